/*
 * Binds each account record into a vertical list row with avatar, name, description, verified
 * badge and a follow toggle whose taps go to the host's item-child click listener. A type label
 * appears only after setApplyTypeVisiable(true); the flag is read on every bind, so it must be set
 * before rows are bound, or the list refreshed afterwards.
 */
package cmj.app_news.ui.goverment.adapter;

import android.view.View;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.data.result.GetGovernList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class GovernVerListAdapter extends BaseQuickAdapter<GetGovernList,BaseViewHolder> {
    /**
     * Shared by all rows; false by default, which hides the type label.
     */
    private boolean visiable;
    /**
     * Title right padding in pixels, resolved lazily; zero means it has not been read from
     * resources yet.
     */
    private int padding ;
    public GovernVerListAdapter(){
        this(R.layout.news_layout_govern_v_item);
    }

    public void setApplyTypeVisiable(boolean visiable){
        this.visiable = visiable;
    }

    public GovernVerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernList item) {
        // The verified badge shows only when isauth is exactly 1.
        helper.setGone(R.id.mAuth, item.getIsauth() == 1);
        ImageLoader.loadWithPlaceholderTransform(mContext,item.getIcon(),(ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        helper.setText(R.id.mTitle,item.getName());
        GovernFllowView view = helper.getView(R.id.mState);
        view.setChecked(item.getIsorder() == 1);
        helper.addOnClickListener(R.id.mState);
        // applytype 0 and 3 each get their own label; every other value falls through to the last
        // label.
        if (item.getApplytype() == 0){
            helper.setText(R.id.mGovernType,"政务");
        }else if (item.getApplytype() == 3){
            helper.setText(R.id.mGovernType,"媒体");
        }else {
            helper.setText(R.id.mGovernType,"观客");
        }
        helper.setGone(R.id.mGovernType,visiable);
        if (visiable){
            View titleView = helper.getView(R.id.mTitle);
            // The dimension is read once and reused for later rows.
            if (padding<=0){
                padding = (int) mContext.getResources().getDimension(R.dimen.base_dp_30);
            }
            // Only the right edge is padded, reserving room at the end of the title while the
            // label is visible.
            titleView.setPadding(0,0,padding,0);

        }
        helper.setText(R.id.mDescription, item.getDescriptions() != null ? item.getDescriptions() : "");
    }
}
