/*
 * Binds the message-centre entry rows: icon, title, a spacer view shown only at positions 0 and 3,
 * and an unread-count badge.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetMessageListData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @Description :消息列表界面adapter
 */
public class MessageAdapter extends BaseQuickAdapter<GetMessageListData, BaseViewHolder> {


    /**
     * @param layoutResId The layout resource id of each item.
     */
    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MessageAdapter() {
        this(R.layout.mine_layout_message_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetMessageListData item) {
        // The spacer depends on the row's adapter position, not on the item's data, so moving an
        // item changes whether it gets the spacer.
        if(helper.getAdapterPosition()==0||helper.getAdapterPosition()==3){
            helper.setGone(R.id.v_message_space,true);
        }else {
            helper.setGone(R.id.v_message_space,false);
        }
        helper.setImageResource(R.id.iv_message_icon,item.getIcon());
        helper.setText(R.id.tv_message_title,item.getMsgname());
        // Counts above 99 use the second badge with the fixed text 99+, so 120 shows 99+. Counts
        // from 1 to 99 use the first badge with the number itself, and zero or negative hides
        // both. Each branch sets both badges, so a recycled row never shows two.
        if (item.getNum()>0){
           if (item.getNum()>99){
               helper.setGone(R.id.rv_message_list_item_hint_2,true);
               helper.setGone(R.id.rv_message_list_item_hint,false);
               helper.setText(R.id.tv_message_list_item_hint_2,"99+");
           }else {
               helper.setGone(R.id.rv_message_list_item_hint,true);
               helper.setGone(R.id.rv_message_list_item_hint_2,false);
               helper.setText(R.id.tv_message_list_item_hint,item.getNum()+"");
           }
        }else {
            helper.setGone(R.id.rv_message_list_item_hint,false);
            helper.setGone(R.id.rv_message_list_item_hint_2,false);
        }
    }
}
