/*
 * Binds the profile screen list, using view type 0 for menu entries and type 1 for image adverts.
 * Menu rows use a local icon resource when the id is positive and otherwise load the icon URL.
 * They then show either a message text or an arrow, and adjust the spacer, publish button and
 * arrow by the entry's MineType. The isShowSpace flag is shared across bindings, so the spacer on
 * web-link rows depends on the order in which rows are bound.
 */
package cmj.app_mine.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ImageLoader;
import cmj.app_mine.R;
import cmj.baselibrary.data.MineType;
import cmj.baselibrary.data.result.GetMineListData;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的界面
 */

public class MineFragmentAdapter extends BaseMultiItemQuickAdapter<GetMineListData, BaseViewHolder> {

    /**
     * True until the first OTHER_WEB row is bound; nothing in this class sets it back to true.
     */
    private boolean isShowSpace=true;
    public MineFragmentAdapter() {
        this(null);
    }

    public MineFragmentAdapter(List<GetMineListData> data) {
        super(data);
        addItemType(0, R.layout.mine_layout_mine_fragment_list_item);
        addItemType(1,R.layout.mine_layout_mine_fragment_list_ad_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetMineListData item) {

        switch (item.getItemType()){
            case 0:
                if(item.getIconId()>0){
                    helper.setImageResource(R.id.mMineListIcon, item.getIconId());
                }else {
                    ImageLoader.loadNoTransform(mContext,item.getIcon(),helper.getView(R.id.mMineListIcon));
                }
                helper.setText(R.id.mMIneListTitle, item.getTitle());
                // A non-empty message takes the arrow's place; the type branches below may hide
                // the message or the arrow again.
                if(item.getMessage()!=null&&!item.getMessage().isEmpty()){
                    helper.setVisible(R.id.mMineListMessage, true);
                    helper.setGone(R.id.mMIneListArrow,false);
                    helper.setText(R.id.mMineListMessage, item.getMessage());
                }else {
                    helper.setVisible(R.id.mMineListMessage, false);
                    helper.setGone(R.id.mMIneListArrow,true);
                }
                // Only the first OTHER_WEB binding gets the spacer. Later OTHER_WEB bindings,
                // including a rebind of that same row after the flag is cleared, fall to the last
                // branch and hide it.
                if(item.getType()== MineType.OTHER_WEB&&isShowSpace){
                    helper.setGone(R.id.mMineSpace,true);//第一次其他链接前插入space
                    helper.setGone(R.id.iv_mine_publish,false);
                    isShowSpace=false;
                }else if(item.getType()==MineType.WRITING_CENTER){
                    //智能写作
                    helper.setGone(R.id.mMineSpace,true);
                    helper.setGone(R.id.iv_mine_publish,true);
                    helper.setVisible(R.id.mMineListMessage, false);
                    helper.setGone(R.id.mMIneListArrow,false);
                    // Registering the publish button sends its taps to the hosting code through
                    // the adapter's child-click callback.
                    helper.addOnClickListener(R.id.iv_mine_publish);
                }else if(item.getType()==MineType.CLEAR_CACHE){
                    //清除缓存
                    helper.setGone(R.id.mMIneListArrow,false);
                    helper.setGone(R.id.iv_mine_publish,false);
                }else if (item.getType()==MineType.PUSH_LIST){
                    //推送消息
                    helper.setGone(R.id.mMineSpace,true);
                    helper.setGone(R.id.iv_mine_publish,false);
                }else {
                    helper.setGone(R.id.mMineSpace,false);
                    helper.setGone(R.id.iv_mine_publish,false);
                    helper.setGone(R.id.mMIneListArrow,true);
                }
                break;
            case 1:
                ConstraintLayout.LayoutParams  params=(ConstraintLayout.LayoutParams)helper.getView(R.id.mImageView).getLayoutParams();
                // With the H prefix, ConstraintLayout derives the height from the width. A 750 by
                // 300 image gives H,750:300, so a view 360 wide is 144 high.
                params.dimensionRatio="H,"+item.getAdData().getImgwidth()+":"+item.getAdData().getImgheight();
                ImageLoader.loadArgbImage(mContext,item.getAdData().getImgurl(),helper.getView(R.id.mImageView));
                break;
        }



    }
}
