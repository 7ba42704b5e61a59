/*
 * Binds nested replies, building the comment text as one spannable. It holds the author name in
 * red, a colon, an optional mark image, an optional red @ target with its own mark, and then the
 * body. Like and reply clicks are registered by id and handled by the item-child listener that
 * CommentAdapter attaches.
 */
package cmj.app_news.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetCommentListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import app.util.DrawableSpan;

import java.util.List;

/**
 * 二级评论列表适配器
 */
public class CommentDoubleDeckAdapter extends BaseQuickAdapter<GetCommentListResult, BaseViewHolder> {
    private int size;

    public CommentDoubleDeckAdapter() {
        this(R.layout.news_layout_comment_list_double_item);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
    public CommentDoubleDeckAdapter(int layoutResId, @Nullable List<GetCommentListResult> data) {
        super(layoutResId, data);
    }

    public CommentDoubleDeckAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final GetCommentListResult item) {
        viewHolder.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()));
        viewHolder.setText(R.id.mSupportNum, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "");
        String userName = TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(userName);
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("：");
        // start is where the @ target begins. For the name "ab", the text is "ab：" and start is 3.
        int start = userName.length() + 1;
        //userid 小于 -100 时在用户名后加标记图标
        if (!TextUtils.isEmpty(item.getUserid()) && Integer.parseInt(item.getUserid()) < -100) {
            // A second colon is appended, and the mark image is spanned over the first colon at
            // index name length, so the image takes its place and the new colon follows. For "ab",
            // the text becomes "ab：：", the image covers index 2, and start moves to 4.
            ssb.append("：");
            ssb.setSpan(new DrawableSpan(mContext, R.drawable.img_head_mark), userName.length(), userName.length() + 1, 1);
            start = userName.length() + 2;
        }
        if (!TextUtils.isEmpty(item.getHdlocke())) {

            String hd_name = "@" + item.getHdlocke();
            ssb.append(hd_name);
            // The red span covers exactly "@" plus the target name, for example [4, 7) for "@cd"
            // after the example above.
            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), start, hd_name.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A target userid below -100 appends a colon right after the @ name and covers it with
            // the mark image.
            if (Integer.parseInt(item.getHduserid()) < -100) {
                ssb.append("：");
                ssb.setSpan(new DrawableSpan(mContext, R.drawable.img_head_mark), start + hd_name.length(), start + hd_name.length() + 1, 1);
            }
            // A space separates the @ part from the body.
            ssb.append(" ");
        }
        ssb.append(item.getBodys());
        viewHolder.setText(R.id.mCommentTV, ssb);
        viewHolder.setChecked(R.id.mSupportNum, item.isSupport());
        if (item.isSupport()) {
            viewHolder.setTextColor(R.id.mSupportNum, mContext.getResources().getColor(R.color.base_red_light));
        } else {
            viewHolder.setTextColor(R.id.mSupportNum, mContext.getResources().getColor(R.color.base_title_lightGray));
        }
        viewHolder.addOnClickListener(R.id.mSupportNum);
        //二级评论回复
        viewHolder.addOnClickListener(R.id.tv_comment_reply);
    }
}
