/*
 * Fills draggable list rows for comment replies from message results. Each row shows the sender's
 * avatar, a shortened name, the relative time and the action text. It also shows an unread hint,
 * the reply, the user's own commented text when there is any, and a tappable title. Both branches
 * of every visibility check set the same view, so a recycled row never keeps a previous item's
 * visibility.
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

public class UserCommentReplyAdapter extends BaseItemDraggableAdapter<GetSystemMessageResult, BaseViewHolder> {

    public UserCommentReplyAdapter() {
        // The no-argument form uses the reply-list layout and starts with no data.
        this(R.layout.mine_layout_user_comment_reply_list_item, null);
    }

    public UserCommentReplyAdapter(int layoutResId,
                                   @Nullable List<GetSystemMessageResult> data) {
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
        // A name longer than 8 characters keeps its first 8 plus an ellipsis, so "abcdefghij"
        // shows as "abcdefgh...". A null name passes through to setText unchanged.
        if (userName != null && userName.length() > 8) {
            userName = userName.substring(0, 8) + "...";
        }
        holder.setText(R.id.mName, userName);
        holder.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.getDoTime()));
        holder.setText(R.id.tv_support_state, item.getDoWhat());
        // Ids below -100 pass true to setGone for both the head frame and the mark, which in this
        // adapter library makes them visible. A non-empty userid must parse as an int, or parseInt
        // throws NumberFormatException out of convert.
        if (!TextUtils.isEmpty(item.getUserid()) && Integer.parseInt(item.getUserid()) < -100) {
            holder.setGone(R.id.iv_head_frame, true);
            holder.setGone(R.id.iv_head_mark, true);
        } else {
            holder.setGone(R.id.iv_head_frame, false);
            holder.setGone(R.id.iv_head_mark, false);
        }
        // An isread of 0 shows the unread hint, and any other value hides it.
        if (item.getIsread() == 0) {
            holder.setGone(R.id.v_message_hint, true);
        } else {
            holder.setGone(R.id.v_message_hint, false);
        }

        //评论列表显示
        holder.setText(R.id.tv_comment_reply, item.getSpeakinfo());
        //提问内容，就是自己的那个评论
        if (TextUtils.isEmpty(item.getMyspeakinfo())) {
            // A null or empty own comment hides the content view and leaves its old text
            // untouched. Text is written only when there is some to show.
            holder.setGone(R.id.mContent, false);
        } else {
            holder.setGone(R.id.mContent, true);
            holder.setText(R.id.mContent, item.getMyspeakinfo());
        }
        int resId = R.id.mTitle;
        holder.setText(resId, item.getConntitle());
        // Registers the title as a child click target, so taps on it reach the listener set
        // through setOnItemChildClickListener.
        holder.addOnClickListener(resId);
    }

    public UserCommentReplyAdapter(@Nullable List<GetSystemMessageResult> data) {
        super(data);
    }
}
