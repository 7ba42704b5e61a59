/*
 * Shows category titles, colouring the row at the selected position orange and the rest black;
 * each row's colour is decided on every bind by comparing selectPosition with that row's layout
 * position.
 */
package cmj.app_news.ui.goverment.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernCateList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GovernCateAdapter extends BaseQuickAdapter<GetGovernCateList, BaseViewHolder> {



    public GovernCateAdapter() {
        this(R.layout.news_layout_govern_cate_item);
    }

    private int selectPosition = 0;

    public void setSelectPosition(int selectPosition) {
        // Only the old and new rows are redrawn, e.g. moving from 0 to 3 rebinds rows 0 and 3;
        // choosing the current row again does nothing.
        if (selectPosition != this.selectPosition) {
            int oldPosition = this.selectPosition;
            this.selectPosition = selectPosition;
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.selectPosition);
        }
    }

    public GovernCateAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernCateList item) {
        helper.setText(R.id.mTitle, item.getCname());
        helper.setTextColor(R.id.mTitle, mContext.getResources().getColor(selectPosition == helper.getLayoutPosition() ? R.color.base_orange : R.color.base_title_black));
    }
}
