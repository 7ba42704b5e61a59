/*
 * Binds the specials carousel in the feed: type 0 cards show a special's main image and the type
 * -1000 footer opens the specials list for mGovernType.
 */
package cmj.app_news.ui.goverment.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernNewsList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import util.ImageLoader;

import java.util.List;

/**
 * 专职号专场adapter
 */
public class GovernSpecialListAdapter extends BaseMultiItemQuickAdapter<GetGovernNewsList.ZghspecialBean, BaseViewHolder> {
    public GovernSpecialListAdapter(List<GetGovernNewsList.ZghspecialBean> data, int mGovernType) {
        super(data);
        this.mGovernType = mGovernType;
        addItemType(0, R.layout.news_layout_special_large_list_item);
        addItemType(-1000, R.layout.news_layout_govern_more_footer);
    }

    int mGovernType;

    /**
     * Pixel size of base_dp_15, read on the first card bind; 0 means not read yet.
     */
    private int leftPadding;

    @Override
    public void convert(BaseViewHolder helper, GetGovernNewsList.ZghspecialBean item) {
        if (helper.getItemViewType() == -1000) {
            helper.itemView.setOnClickListener(v -> {
                Router.with(mContext)
                        .host("news")
                        .path("GovernSpecialListActivity")
                        .putInt("type", mGovernType)
                        .forward();
            });
        } else {
            // -1 is MATCH_PARENT, so each card fills the carousel's height.
            helper.itemView.getLayoutParams().height = -1;
            if (leftPadding == 0) {
                leftPadding = (int) mContext.getResources().getDimension(R.dimen.base_dp_15);
            }
            // Outer edges get full padding and inner sides half, so neighbours leave one full
            // padding between them. With leftPadding 45 the first card gets 45 and 22, the card at
            // size-2, last before the footer, 22 and 45, and others 22 and 22.
            if (helper.getAdapterPosition() == 0) {
                helper.itemView.setPadding(leftPadding, 0, leftPadding / 2, 0);
            } else if (helper.getAdapterPosition() == getData().size() - 2) {
                helper.itemView.setPadding(leftPadding / 2, 0, leftPadding, 0);
            } else {
                helper.itemView.setPadding(leftPadding / 2, 0, leftPadding / 2, 0);
            }
            ImageLoader.loadWithPlaceholderNoTransform(mContext, item.getMainimg(), helper.getView(R.id.mImageView), R.drawable.mr_zhuant_lb);
        }

    }
}
