/*
 * Binds message results to draggable rows of the comment-support list. Each row shows the actor's
 * avatar and shortened name, an unread hint, the user's own comment when present, the relative
 * time, the action text and a tappable title. The row layout differs from the reply list. The
 * rules for names, ids, read state and title clicks are the same as in the reply adapter in this
 * package.
 */
package cmj.app_mine.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

public class UserCommentSupportAdapter extends BaseItemDraggableAdapter<GetSystemMessageResult, BaseViewHolder> {


    public UserCommentSupportAdapter() {
        // The no-argument form uses the support-list layout and starts with no data.
        this(R.layout.mine_layout_comment_support_list_item, null);
    }

    public UserCommentSupportAdapter(int layoutResId, @Nullable List<GetSystemMessageResult> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, GetSystemMessageResult item) {
        ImageLoader.loadWithPlaceholderTransform(
                mContext,
                item.getHeadimg(),
                holder.getView(R.id.mImageView),
                ImageLoader.PlaceholderType.USER_HEAD_B);

        String userName = item.getLocke();
        // A 12-character name keeps its first 8 characters followed by "...". Names of 8 or fewer
        // characters, and null, are shown as given.
        if (userName != null && userName.length() > 8) {
            userName = userName.substring(0, 8) + "...";
        }
        holder.setText(R.id.mName, userName);
        // A userid below -100 makes the head frame and mark visible, and any other id hides them.
        // A non-empty userid that is not an integer makes parseInt throw.
        if (!TextUtils.isEmpty(item.getUserid()) && Integer.parseInt(item.getUserid()) < -100) {
            holder.setGone(R.id.iv_head_frame, true);
            holder.setGone(R.id.iv_head_mark, true);
        } else {
            holder.setGone(R.id.iv_head_frame, false);
            holder.setGone(R.id.iv_head_mark, false);
        }

        // An unread item (isread 0) shows the hint view. Every other value hides it, so a recycled
        // row never keeps a stale hint.
        if (item.getIsread() == 0) {
            holder.setGone(R.id.v_message_hint, true);
        } else {
            holder.setGone(R.id.v_message_hint, false);
        }

        // The own-comment view is shown and filled only for non-empty text. Otherwise it is hidden
        // and keeps whatever text it had before.
        if (!TextUtils.isEmpty(item.getMyspeakinfo())) {
            holder.setGone(R.id.mContent, true);
            holder.setText(R.id.mContent, item.getMyspeakinfo());
        } else {
            holder.setGone(R.id.mContent, false);
        }

        holder.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.getDoTime()));
        holder.setText(R.id.tv_support_state, item.getDoWhat());
        int resId = R.id.mTitle;
        holder.setText(resId, item.getConntitle());
        // Title taps are registered as child clicks, so the item-child click listener can handle
        // them by view id.
        holder.addOnClickListener(resId);
    }

    public UserCommentSupportAdapter(@Nullable List<GetSystemMessageResult> data) {
        super(data);
    }
}
