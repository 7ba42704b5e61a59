/*
 * Binds like and comment notification rows in a draggable list: avatar, shortened name, relative
 * time, action text, unread dot, a preview of the target content, and the user's own text.
 * getClickableSpan separately builds link text. It appends a full-width colon covered by a
 * link-icon span, then coloured, underline-free text. Tapping that text opens an in-app web page
 * for a given URL through the component router.
 */
package cmj.app_mine.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.data.result.WebMessage;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import app.util.DateUtils2;
import app.util.DrawableSpan;
import util.ImageLoader;

import java.util.List;

public class SquareSupportAdapter extends BaseItemDraggableAdapter<GetSystemMessageResult, BaseViewHolder> {
    public SquareSupportAdapter() {
        this(R.layout.mine_layout_square_support_list_item, null);
    }

    /**
     * Offsets come from oldValue, so the builder must hold exactly oldValue on entry. With
     * oldValue Tom and content link, the icon span covers index 3 to 4 and the link covers 4 to 8.
     * The same builder is returned.
     */
    private SpannableStringBuilder getClickableSpan(SpannableStringBuilder spannableStringBuilder, String oldValue, String content, String url) {
        spannableStringBuilder.append("：");
        //设置drawable
        DrawableSpan drawableSpan = new DrawableSpan(mContext,R.drawable.base_img_link);
        // The drawable span covers only the single colon character just appended.
        spannableStringBuilder.setSpan(
                drawableSpan,
                oldValue.length(),
                oldValue.length() + 1,
                1);
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#00AEEF")),
                oldValue.length() + 1,
                oldValue.length() + 1 + content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //可点击
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The url argument is captured by the span and sent as a serializable WebMessage
                // under the key message to the app host's ZXWebViewVC path.
                Router.with(mContext)
                        .host("app")
                        .path("ZXWebViewVC")
                        .putSerializable("message", new WebMessage(url, 1))
                        .forward();
            }

            // Not calling super skips ClickableSpan's default link colour and underline, so the
            // text keeps the colour set by the ForegroundColorSpan.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(
                clickableSpan,
                oldValue.length() + 1,
                oldValue.length() + 1 + content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#00AEEF")),
                oldValue.length() + 1,
                oldValue.length() + 1 + content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public SquareSupportAdapter(int layoutResId, @Nullable List<GetSystemMessageResult> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, GetSystemMessageResult item) {
        ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), holder.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        // Names longer than eight characters become their first eight plus an ellipsis; null stays
        // null.
        String locke = (item.getLocke() != null && item.getLocke().length() > 8) ? item.getLocke().substring(0, 8) + "..." : item.getLocke();
        holder.setText(R.id.mName, locke);
        holder.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.getDoTime()));
        holder.setText(R.id.tv_support_state, item.getDoWhat());
        // A non-empty userid must be numeric, since parseInt throws otherwise. Ids below -100,
        // such as -101, show the head frame and mark.
        if (!TextUtils.isEmpty(item.getUserid()) && Integer.parseInt(item.getUserid()) < -100) {
            holder.setGone(R.id.iv_head_frame, true);
            holder.setGone(R.id.iv_head_mark, true);
        } else {
            holder.setGone(R.id.iv_head_frame, false);
            holder.setGone(R.id.iv_head_mark, false);
        }
        // An isread of 0 marks an unread notice and shows the dot; any other value hides it.
        if (item.getIsread() == 0) {
            holder.setGone(R.id.v_message_hint, true);
        } else {
            holder.setGone(R.id.v_message_hint, false);
        }
        //评论/点赞的内容
        if (item.getOtherinfo() != null && !item.getOtherinfo().isEmpty() && !TextUtils.isEmpty(item.getOtherinfo().get(0).getListimg())) {
            holder.setGone(R.id.cv_comment_reply_text, false);
            ImageLoader.loadWithFade(mContext, item.getOtherinfo().get(0).getListimg(),
                    holder.getView(R.id.iv_support_image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
            // Link types 2 and 3 get a play button over the image; any other type hides it, which
            // resets recycled rows.
            if (item.getOtherinfo().get(0).getLinktype()==2 || item.getOtherinfo().get(0).getLinktype()==3){
                holder.setGone(R.id.iv_play_btn,true);
            }else {
                holder.setGone(R.id.iv_play_btn,false);
            }
        } else {
            // With a null or empty otherinfo list, or no listimg, the text card is shown with the
            // content title.
            holder.setGone(R.id.cv_comment_reply_text, true);
            holder.setText(R.id.tv_comment_reply_img_title,item.getConntitle());
        }
        // The user's own comment text is shown only when present; empty text removes the view with
        // GONE.
        if (!TextUtils.isEmpty(item.getMyspeakinfo())) {
            holder.setGone(R.id.mContent, true);
            holder.setText(R.id.mContent,item.getMyspeakinfo());
        }else {
            holder.setGone(R.id.mContent,false);
        }
    }

    public SquareSupportAdapter(@Nullable List<GetSystemMessageResult> data) {
        super(data);
    }
}
