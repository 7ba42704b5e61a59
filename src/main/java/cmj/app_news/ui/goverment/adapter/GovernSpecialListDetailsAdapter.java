/*
 * Binds a full-width list of specials, each row a main image with 15dp side padding.
 */
package cmj.app_news.ui.goverment.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernSpecialBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

/**
 * 专区专栏列表
 */
public class GovernSpecialListDetailsAdapter extends BaseQuickAdapter<GetGovernSpecialBean, BaseViewHolder> {

    public GovernSpecialListDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public GovernSpecialListDetailsAdapter() {
        this(R.layout.news_layout_govern_special_list_details_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernSpecialBean item) {
        // -1 is MATCH_PARENT, so rows and their images span the list width.
        helper.itemView.getLayoutParams().width = -1;
        // Padding is read from dimens on every bind. The first row gets 10dp above and the others
        // 5dp, each with 5dp below, so rows sit 10dp apart, the same as the space above the first.
        if (helper.getAdapterPosition() == 0) {
            helper.itemView.setPadding((int) mContext.getResources().getDimension(R.dimen.base_dp_15), (int) mContext.getResources().getDimension(R.dimen.base_dp_10), (int) mContext.getResources().getDimension(R.dimen.base_dp_15), (int) mContext.getResources().getDimension(R.dimen.base_dp_5));
        } else {
            helper.itemView.setPadding((int) mContext.getResources().getDimension(R.dimen.base_dp_15), (int) mContext.getResources().getDimension(R.dimen.base_dp_5), (int) mContext.getResources().getDimension(R.dimen.base_dp_15), (int) mContext.getResources().getDimension(R.dimen.base_dp_5));
        }
        helper.getView(R.id.mImageView).getLayoutParams().width = -1;


        ImageLoader.loadWithPlaceholderNoTransform(mContext, item.getMainimg(), helper.getView(R.id.mImageView), R.drawable.mr_zhuant_lb);
    }
}
