/*
 * Binds a horizontal row of governance accounts with icon, name, an auth badge and a follow
 * toggle; taps on the toggle go to the adapter's child-click listener.
 */
package cmj.app_news.ui.goverment.adapter;

import cmj.app_news.R;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.data.result.GetGovernList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class GovernListAdapter extends BaseQuickAdapter<GetGovernList, BaseViewHolder> {
    public GovernListAdapter() {
        this(R.layout.news_layout_govern_h_item);
    }

    public GovernListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public void convert(BaseViewHolder helper, GetGovernList item) {

        // mAuth is shown only when isauth is 1 and removed from layout otherwise.
        helper.setGone(R.id.mAuth, item.getIsauth() == 1);

        ImageLoader.loadWithPlaceholderTransform(mContext, item.getIcon(), helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);

        helper.setText(R.id.mTitle, item.getName());

        GovernFllowView mState = helper.getView(R.id.mState);
        // Checked means followed, that is, isorder equal to 1.
        mState.setChecked(item.getIsorder() == 1);

        helper.addOnClickListener(R.id.mState);
    }
}
