/*
 * Vertical list of column cover images. Each row spans the full width with 15dp side padding and
 * 5dp bottom padding; its top padding is 10dp on the first row and 5dp on the rest. Images load
 * with a placeholder and no transform.
 */
package cmj.app_news.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

/**
 * 专栏列表适配器
 */
public class SpecialListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {

    public SpecialListAdapter() {
        this(R.layout.news_layout_special_list_item);
    }

    public SpecialListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // Width is forced to MATCH_PARENT on each bind, whatever the layout file sets.
        helper.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Position 0 gets 10dp on top. Later rows get 5dp, which together with the 5dp bottom
        // padding gives 10dp between rows.
        if (helper.getAdapterPosition() == 0)
            helper.itemView.setPadding((int) mContext.getResources().getDimension(R.dimen.base_dp_15),
                    (int) mContext.getResources().getDimension(R.dimen.base_dp_10),
                    (int) mContext.getResources().getDimension(R.dimen.base_dp_15),
                    (int) mContext.getResources().getDimension(R.dimen.base_dp_5));
        else helper.itemView.setPadding((int) mContext.getResources().getDimension(R.dimen.base_dp_15),
                (int) mContext.getResources().getDimension(R.dimen.base_dp_5),
                (int) mContext.getResources().getDimension(R.dimen.base_dp_15),
                (int) mContext.getResources().getDimension(R.dimen.base_dp_5));

        // The image spans the row's width as well.
        helper.getView(R.id.mImageView).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // breviaryimges is passed as it is; mr_zhuant_lb is the placeholder.
        ImageLoader.loadWithPlaceholderNoTransform(mContext,item.breviaryimges,(ImageView) helper.getView(R.id.mImageView),R.drawable.mr_zhuant_lb);
    }
}
