/*
 * Binds comment-and-reply notification rows in a draggable list: avatar, shortened name, relative
 * time, action text, unread dot, the reply text and the user's own text. Each row ends with a
 * preview of the target content. The preview shows the first otherinfo entry's image, with a play
 * button for link types 2 and 3. When there is no such image, it falls back to a text card
 * carrying the content title.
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

public class SquareCommentReplyAdapter extends BaseItemDraggableAdapter<GetSystemMessageResult, BaseViewHolder> {
    public SquareCommentReplyAdapter() {
        this(R.layout.mine_layout_comment_reply_list_item,null);
    }

    public SquareCommentReplyAdapter(int layoutResId, @Nullable List<GetSystemMessageResult> data) {
        super(layoutResId, data);
    }

    public SquareCommentReplyAdapter(@Nullable List<GetSystemMessageResult> data) {
        super(data);
    }

    @Override
    public void convert(BaseViewHolder holder, GetSystemMessageResult item) {
        ImageLoader.loadWithPlaceholderTransform(mContext,item.getHeadimg(),holder.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        // Names longer than eight characters are cut to their first eight plus an ellipsis, so a
        // ten-character name loses its last two. A null name passes through unchanged.
        String locke=(item.getLocke()!=null&&item.getLocke().length()>8)?item.getLocke().substring(0,8)+"...":item.getLocke();
        holder.setText(R.id.mName,locke);
        holder.setText(R.id.mTime,DateUtils2.getTimeAgoDate(item.getDoTime()));
        holder.setText(R.id.tv_support_state, item.getDoWhat());
        // A non-empty userid must parse as an int, or parseInt throws. Values below -100, such as
        // -150, show the head frame and mark.
        if (!TextUtils.isEmpty(item.getUserid()) && Integer.parseInt(item.getUserid()) < -100) {
            holder.setGone(R.id.iv_head_frame, true);
            holder.setGone(R.id.iv_head_mark, true);
        } else {
            holder.setGone(R.id.iv_head_frame, false);
            holder.setGone(R.id.iv_head_mark, false);
        }
        // An isread of 0 marks an unread notice and shows the dot; any other value hides it.
        if(item.getIsread()==0){
            holder.setGone(R.id.v_message_hint,true);
        }else {
            holder.setGone(R.id.v_message_hint,false);
        }
        //回复的内容
        holder.setText(R.id.tv_comment_reply,item.getSpeakinfo());
        //我点赞或回复的内容
        if(TextUtils.isEmpty(item.getMyspeakinfo())){
            //我的评论
            holder.setGone(R.id.mContent,false);
        }else {
            // The user's own liked or replied text is shown only when it is non-empty; otherwise
            // the view is removed with GONE.
            holder.setGone(R.id.mContent,true);
            holder.setText(R.id.mContent,item.getMyspeakinfo());
        }

        // Each check guards the next: a null or empty otherinfo list never reaches get(0), and
        // only a non-empty listimg selects the image preview.
        if (item.getOtherinfo()!=null&&!item.getOtherinfo().isEmpty()&&!TextUtils.isEmpty(item.getOtherinfo().get(0).getListimg())){
            holder.setGone(R.id.cv_comment_reply_text,false);
            ImageLoader.loadWithFade(mContext, item.getOtherinfo().get(0).getListimg(),
                    holder.getView(R.id.iv_comment_reply_image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
            // Link types 2 and 3 get a play button over the preview; any other type hides it,
            // which resets recycled rows.
            if (item.getOtherinfo().get(0).getLinktype()==2 || item.getOtherinfo().get(0).getLinktype()==3){
                holder.setGone(R.id.iv_play_btn,true);
            }else {
                holder.setGone(R.id.iv_play_btn,false);
            }
        }else {
            // Without an image, the text card is shown with the content title instead.
            holder.setGone(R.id.cv_comment_reply_text,true);
            holder.setText(R.id.tv_comment_reply_img_title,item.getConntitle());
        }
    }
}
