/*
 * Binds guest entries to rows that show an avatar, a nickname and an intro that can collapse to
 * three lines behind an expand button. Intros longer than ten characters are set up for
 * ellipsizing, and the button switches between the full text and three lines while rotating its
 * arrow.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetLiveDetailsResult;
import cmj.baselibrary.weight.EllipsizeTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

import java.util.List;

/**
 * Describe:直播嘉宾
 */
public class LiveGuestAdapter extends BaseQuickAdapter<GetLiveDetailsResult.GuestBean, BaseViewHolder> {

    public LiveGuestAdapter(int layoutResId, @Nullable List<GetLiveDetailsResult.GuestBean> data) {
        super(layoutResId, data);
    }

    public LiveGuestAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Falls back to the default guest row layout.
     */
    public LiveGuestAdapter() {
        this(R.layout.news_layout_live_guest_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetLiveDetailsResult.GuestBean item) {
        ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        helper.setText(R.id.mName, item.getNickname());
        EllipsizeTextView mTextView = helper.getView(R.id.mContent);
        View expandButton = helper.getView(R.id.expandButton);
        // 只折叠有内容的
        if (!TextUtils.isEmpty(item.getIntro().trim())) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(item.getIntro());
            // Only intros longer than ten characters get the three-line ellipsis tied to the
            // button; an eight-character intro, for example, is shown whole.
            if (item.getIntro().length() > 10) {
                mTextView.setEllipsizeVisibility(3, expandButton);
            }
            expandButton.setOnClickListener(v -> {
                // Each tap reads the view's current state and flips it. Full text goes back to
                // three lines with the arrow at 0 degrees, and collapsed text expands with the
                // arrow turned 180.
                if (mTextView.isShowAll()) {
                    mTextView.showEllipsis(3);
                    expandButton.setRotation(0);
                } else {
                    mTextView.showAll();
                    expandButton.setRotation(180);
                }
            });
        } else {
            mTextView.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }
    }
}
