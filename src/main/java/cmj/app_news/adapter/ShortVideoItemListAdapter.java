/*
 * Binds a horizontal strip of short-video cards plus a trailing "more" footer. Every listed type
 * code except -1000 maps to the same card layout. Type -1000 uses the footer layout and opens the
 * horizontal video list when clicked.
 */
package cmj.app_news.adapter;

import android.widget.ImageView;

import util.ImageLoader;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetShortVideoList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

public class ShortVideoItemListAdapter extends BaseMultiItemQuickAdapter<GetShortVideoList, BaseViewHolder> {
    /**
     * Cached pixel paddings, loaded on the first card bind; a value of 0 means they are not loaded
     * yet.
     */
    private int left;
    private int right;

    public ShortVideoItemListAdapter(List<GetShortVideoList> data) {
        super(data);
        addItemType(0, R.layout.news_layout_short_video_item_item);
        addItemType(1, R.layout.news_layout_short_video_item_item);
        addItemType(11, R.layout.news_layout_short_video_item_item);
        addItemType(2, R.layout.news_layout_short_video_item_item);
        addItemType(5, R.layout.news_layout_short_video_item_item);
        addItemType(12, R.layout.news_layout_short_video_item_item);
        addItemType(13, R.layout.news_layout_short_video_item_item);
        addItemType(14, R.layout.news_layout_short_video_item_item);
        addItemType(21, R.layout.news_layout_short_video_item_item);
        addItemType(-1000, R.layout.news_layout_more_footer_short_large);

    }

    @Override
    public void convert(BaseViewHolder helper, GetShortVideoList item) {
        if (helper.getItemViewType() == -1000) {
            helper.itemView.setOnClickListener(v -> {
                Router.with(mContext).host("news").path("HorizontalVideoListActivity").forward();
            });
        } else {

            if (left <= 0) {
                left = (int) mContext.getResources().getDimension(R.dimen.base_dp_15);
                right = (int) mContext.getResources().getDimension(R.dimen.base_dp_7);
            }

            // The first card gets the wide padding (15dp) on its outer left and the narrow padding
            // (7dp) on its right, and the last card gets the mirror image. Middle cards get 7dp on
            // each side, so adjacent cards sit 14dp apart. If the list ends with a -1000 footer
            // item, that item holds the last position and the card before it gets middle padding.
            if (helper.getLayoutPosition() == 0) {
                helper.itemView.setPadding(left, 0, right, 0);
            } else if (helper.getLayoutPosition() == getItemCount() - 1) {
                helper.itemView.setPadding(right, 0, left, 0);
            } else {
                helper.itemView.setPadding(right, 0, right, 0);
            }

            helper.setText(R.id.mVideoTitleTV, item.getTitle());
            ImageLoader.loadWithPlaceholder(mContext, item.getBreviaryimges(), (ImageView) helper.getView(R.id.mImageView), R.drawable.mr_xiaosp);
        }
    }

}
