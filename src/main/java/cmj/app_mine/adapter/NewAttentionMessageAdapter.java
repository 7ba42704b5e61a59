/*
 * Binds new-follower notifications: avatar, name, the action text joined to a relative time, a
 * head frame and mark for certain user ids, and a follow toggle whose taps reach the hosting code
 * through the adapter's child-click callback.
 */
package cmj.app_mine.adapter;

import android.text.TextUtils;

import cmj.app_mine.R;
import cmj.app_mine.weight.GovernFllowOrangeView;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

/**
 * @Description :新关注消息
 */

public class NewAttentionMessageAdapter extends BaseQuickAdapter<GetSystemMessageResult,BaseViewHolder> {
    public NewAttentionMessageAdapter() {
        this(R.layout.mine_layout_new_attention_message_list_item);
    }

    public NewAttentionMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetSystemMessageResult item) {
        ImageLoader.loadWithPlaceholderTransform(mContext,item.getHeadimg(),helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        helper.setText(R.id.mName,item.getLocke());
        helper.setText(R.id.mTime,item.getDoWhat()+" "+ DateUtils2.getTimeAgoDate(item.getDoTime()));
        // A non-empty userid must be numeric, or parseInt throws. Ids below -100, such as -101,
        // show the frame and mark; -100 and above hide them.
        if (!TextUtils.isEmpty(item.getUserid()) && Integer.parseInt(item.getUserid()) < -100) {
            helper.setGone(R.id.iv_head_frame, true);
            helper.setGone(R.id.iv_head_mark, true);
        } else {
            helper.setGone(R.id.iv_head_frame, false);
            helper.setGone(R.id.iv_head_mark, false);
        }
        GovernFllowOrangeView governFllowOrangeView=helper.getView(R.id.mState);
        // The toggle is checked when the first otherinfo entry's ismyorder is 1. With a null or
        // empty otherinfo list, the toggle keeps whatever state the view already had.
        if(item.getOtherinfo()!=null&&!item.getOtherinfo().isEmpty()){
            governFllowOrangeView.setChecked(item.getOtherinfo().get(0).getIsmyorder()==1?true:false);
        }
        helper.addOnClickListener(R.id.mState);


    }
}
