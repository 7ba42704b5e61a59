/*
 * Binds user rows with an avatar, a name, a follow toggle and intro text. The logged-in user's id
 * is read once at construction and compared with each row's uid to hide the toggle on the user's
 * own row.
 */
package cmj.convenience.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import util.ImageLoader;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.convenience.R;
import cmj.convenience.weight.FollowView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FollowFunListAdapter extends BaseQuickAdapter<GetConvenFollowData, BaseViewHolder> {

    String userid;

    public FollowFunListAdapter() {
        this(R.layout.conven_layout_follow_fun_list_item);
        // Only this constructor sets userid. The layout-id constructor leaves it null, so every
        // row then shows the toggle.
        userid = BaseApplication.getInstance().getLoginUserId();
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenFollowData data) {

        ImageLoader.loadWithPlaceholderType(mContext, data.getHeadimg(), ((ImageView) holder.getView(R.ViewId.mImageView)), ImageLoader.PlaceholderType.USER_HEAD_B);

        holder.setText(R.ViewId.mTitle, data.getLocke());
        int mState = R.ViewId.mState;
        FollowView mFollowView = holder.getView(mState);
        // INVISIBLE keeps the toggle's space, so the user's own row stays aligned with the others.
        // The checked state is true when isorder is 1.
        if (!data.getUid().equals(userid)) {
            mFollowView.setChecked(data.getIsorder() == 1);
            mFollowView.setVisibility(View.VISIBLE);
        } else {
            mFollowView.setVisibility(View.INVISIBLE);
        }
        // Taps on the toggle go to whatever item child click listener is set on this adapter.
        holder.addOnClickListener(mState);
        //个人简介

        holder.setText(R.ViewId.mDescription, data.getIntro() != null ? data.getIntro() : "");
    }


    public FollowFunListAdapter(int layoutResId) {
        super(layoutResId);
    }
}
