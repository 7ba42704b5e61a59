/*
 * Binds one nested reply into a row whose comment text is a single spannable line. The line holds
 * the author's name in red, an optional role icon, an optional red "@target" with its own optional
 * icon, and finally the content. The row also shows the time and like count and registers the like
 * and reply children, whose clicks LiveCommentAdapter handles.
 */
package cmj.app_news.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetLiveDiscussResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import app.util.DrawableSpan;

import java.util.List;

public class LiveCommentDoubleDeckAdapter extends BaseQuickAdapter<GetLiveDiscussResult, BaseViewHolder> {

    public LiveCommentDoubleDeckAdapter() {
        this(R.layout.news_layout_comment_list_double_item);
    }

    public LiveCommentDoubleDeckAdapter(int layoutResId, @Nullable List<GetLiveDiscussResult> data) {
        super(layoutResId, data);
    }

    public LiveCommentDoubleDeckAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void convert(BaseViewHolder helper, GetLiveDiscussResult item) {
        helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getSpeaktime()));
        // An empty support count clears the text; otherwise parseInt drops leading zeros and
        // throws on non-numeric text.
        if (!TextUtils.isEmpty(item.getSupport())){
            helper.setText(R.id.mSupportNum, Integer.parseInt(item.getSupport())+"");
        }else{
            helper.setText(R.id.mSupportNum, "");
        }

        //拼接评论信息
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String replyName = "";
        // A positive mid makes the name mlocker followed by " ：", all coloured red. For mroletype
        // 1 or 2, a role DrawableSpan covers the final character of that suffix. Any other author
        // shows locke, or "游客" when locke is empty.
        if (!TextUtils.isEmpty(item.getMid()) && Integer.parseInt(item.getMid())> 0){
            replyName = item.getMlocker() + " ：";
            builder.append(replyName);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(item.getMroletype() == 1){
                builder.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_compere), replyName.length()-1, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(item.getMroletype() == 2){
                builder.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_guest), replyName.length()-1, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            if (TextUtils.isEmpty(item.getLocke())){
                replyName = "游客";
            }else{
                replyName = item.getLocke();
            }
            builder.append(replyName);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // This separator follows the name in both branches, so any reply target is appended after
        // it.
        builder.append(": ");

        // A reply target appears only when hdlocke is non-empty; a positive hdismaster selects the
        // form with a role icon.
        if (!TextUtils.isEmpty(item.getHdlocke())){
            String reply = "";
            if (!TextUtils.isEmpty(item.getHdismaster()) && Integer.parseInt(item.getHdismaster()) > 0){
                reply = "@" + item.getHdlocke() + " ：";
                builder.append(reply);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), replyName.length()+1, replyName.length()+1+reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The role icon span starts at replyName.length() + 1 + reply.length() and covers
                // one character. The space appended afterwards keeps the line's length past that
                // span's end.
                int startIndex = replyName.length() + 1 + reply.length();

                if(item.getHdroletype() == 1){
                    builder.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_compere), startIndex, startIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if(item.getHdroletype() == 2){
                    builder.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_guest), startIndex, startIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(" ");
            }else{
                // When hdismaster is empty or not positive, the target gets only the red "@name "
                // text with no icon.
                reply = "@" + item.getHdlocke() + " ";
                builder.append(reply);
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), replyName.length()+1, replyName.length()+1+reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Every span above uses SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after it, including
        // this content, is not coloured.
        builder.append(item.getSpeakcontent());
        helper.setText(R.id.mCommentTV, builder);

        helper.setChecked(R.id.mSupportNum, item.isBoolSupport());
        helper.setTextColor(R.id.mSupportNum, item.isBoolSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
        // Clicks on the like count and the reply button go to the item-child click listener that
        // LiveCommentAdapter sets on this adapter.
        helper.addOnClickListener(R.id.mSupportNum);
        helper.addOnClickListener(R.id.tv_comment_reply);

    }
}
