/*
 * Horizontal strip of column cover images. View types -1 and -1000 inflate the more footer, and
 * every other type uses the image item layout. Only the -1000 footer is clickable: it routes to
 * news/special_list. The -1 footer gets no binding. Image items fill the strip's height and get
 * wider padding at the two outer ends.
 */
package cmj.app_news.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import util.ImageLoader;

import java.util.List;

/**
 * 专栏列表适配器
 */
public class SpecialHorListAdapter extends BaseMultiItemQuickAdapter<GetNewsListResult, BaseViewHolder> {

    /**
     * 15dp in pixels. It is read on the first image bind, and 0 means it has not been read yet.
     */
    private int leftPadding;

    public SpecialHorListAdapter(List<GetNewsListResult> data) {
        super(data);
        // -1 and -1000 share the footer layout but are bound differently below.
        addItemType(-1, R.layout.news_layout_more_footer);
        setDefaultViewTypeLayout(R.layout.news_layout_special_list_item);
        addItemType(-1000,R.layout.news_layout_more_footer);
    }


    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        switch (helper.getItemViewType()) {
            case -1:
                break;
            case -1000:
                helper.itemView.setOnClickListener(v -> Router.with(mContext).host("news").path("special_list").forward());
                break;
            default:
                helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (leftPadding == 0)
                    leftPadding = (int)mContext.getResources().getDimension(R.dimen.base_dp_15);
                // Position 0 gets the full padding on the left, position size - 2 gets it on the
                // right, and all others get half on each side. E.g. with 45px, position 0 gets 45
                // left and 22 right, since 45 / 2 is 22 in integer division.
                if (helper.getAdapterPosition() == 0)
                    helper.itemView.setPadding(leftPadding, 0, leftPadding / 2, 0);
                else if (helper.getAdapterPosition() == getData().size() - 2)
                    helper.itemView.setPadding(leftPadding / 2, 0, leftPadding, 0);
                else helper.itemView.setPadding(leftPadding / 2, 0, leftPadding / 2, 0);
                ImageLoader.loadWithPlaceholderNoTransform(mContext,item.breviaryimges,(ImageView) helper.getView(R.id.mImageView),R.drawable.mr_zhuant_lb);
        }
    }
}
