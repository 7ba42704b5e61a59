/*
 * Shows draft items with the same state badge, cover, title and date as the center list. Rows with
 * an unknown state collapse the badge completely instead. Each row reports taps on its content and
 * on its delete button back through the adapter. The custom holder implements
 * WeSwipeHelper.SwipeMenuCallback, so the content layout can be swiped to reveal a 70dp menu.
 */
package cmj.app_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.weight.swipehelper.WeSwipeHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import app.util.DeviceUtils;
import util.ImageLoader;

public class DraftsListAdapter extends BaseQuickAdapter<GetCenterListInfoBean, DraftsListAdapter.DraftsListViewHolder> {

    public DraftsListAdapter() {
        this(R.layout.mine_layout_drafts_list_item);
    }

    public DraftsListAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    public void convert(DraftsListViewHolder viewHolder, GetCenterListInfoBean item) {
        ImageView stateImg = viewHolder.getView(R.id.iv_center_list_item_state);
        TextView stateTv = viewHolder.getView(R.id.tv_center_list_item_state);
        TextView deleteText = viewHolder.getView(R.id.tv_slide_delete);
        // Recycled rows may have been collapsed by the last branch, so both badge views are made
        // visible again before the state is checked.
        stateImg.setVisibility(View.VISIBLE);
        stateTv.setVisibility(View.VISIBLE);
        if(item.getReleasestate() == 3) { // 发布
            ImageLoader.loadSimple(mContext, R.drawable.mine_center_list_published,stateImg);
            stateTv.setText("已发布");
            stateTv.setTextColor(mContext.getResources().getColor(R.color.base_orange));
        }else if(item.getReleasestate() == 2){  //2-待审核（审核中）
            ImageLoader.loadSimple(mContext, R.drawable.mine_center_list_audit,stateImg);
            stateTv.setText("审核中");
            stateTv.setTextColor(mContext.getResources().getColor(R.color.base_green));
        } else if(item.getReleasestate() == 1){ //审核不通过
            ImageLoader.loadSimple(mContext, R.drawable.mine_center_list_not_pass,stateImg);
            stateTv.setText("未通过");
            stateTv.setTextColor(mContext.getResources().getColor(R.color.base_title_gray));
        } else {
            // GONE removes the badge's space entirely, unlike INVISIBLE, so the remaining views
            // close the gap.
            stateImg.setVisibility(View.GONE);
            stateTv.setVisibility(View.GONE);
        }

        ImageLoader.loadWithRadius(mContext,item.getMainimg(), viewHolder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO,1);
        viewHolder.setText(R.id.title,item.getTitle());
        viewHolder.setText(R.id.articletype, DateUtils2.getTimeAgo(item.getAddtime(),"yyyy-MM-dd"));
        // Both ids go to the adapter's item-child click listener. The host can then tell opening a
        // draft apart from deleting it by the clicked view's id.
        viewHolder.addOnClickListener(R.id.mContent);
        viewHolder.addOnClickListener(R.id.tv_slide_delete);
    }
    /**
     * This holder is the adapter's second generic type, so rows are built with it. Its views are
     * looked up once here, not on every bind.
     */
    public static class DraftsListViewHolder extends BaseViewHolder
            implements WeSwipeHelper.SwipeMenuCallback {
        public ConstraintLayout contentLayout;
        public RelativeLayout slideLayout;
        public TextView deleteText;
        public DraftsListViewHolder(View view) {
            super(view);
            slideLayout = view.findViewById(R.id.rv_slide);
            deleteText = view.findViewById(R.id.tv_slide_delete);
            contentLayout =view.findViewById(R.id.mContent);
        }

        @Override
        public float getSwipeMenuWidth() {
            // Converts 70dp to pixels with the application context, so the menu width scales with
            // screen density. For example, at density 3 it is 210px.
            return DeviceUtils.dp2px(BaseApplication.getInstance(), 70.0F);
        }
        @Override
        public View getSwipeTarget() {
            // The same content layout is returned as both the swipe target and the content view,
            // so the one view that moves is also treated as the row's content.
            return contentLayout;
        }
        @Override
        public View getContentView() {
            return contentLayout;
        }
    }
}
