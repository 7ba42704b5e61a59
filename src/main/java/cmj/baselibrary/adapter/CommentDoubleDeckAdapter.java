/*
 * Binds GetCommentListResult items as single-line nested replies. Each row holds one styled text
 * made of the name, a "：" separator, an optional @-mention and the body. The row also shows a
 * relative time and a like count whose checked state and colour follow isSupport. Like and reply
 * clicks go to the adapter's child click listener.
 */
package cmj.baselibrary.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.GetCommentListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

import java.util.List;

public class CommentDoubleDeckAdapter extends BaseQuickAdapter<GetCommentListResult, BaseViewHolder> {
    private int size;


    public CommentDoubleDeckAdapter(int layoutResId, @Nullable List<GetCommentListResult> data) {
        super(layoutResId, data);
    }

    public CommentDoubleDeckAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CommentDoubleDeckAdapter() {
        this(R.layout.news_layout_comment_list_double_item);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void convert(BaseViewHolder helper, final GetCommentListResult item) {

        helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()));
        // A zero or negative count clears the label rather than showing 0.
        helper.setText(R.id.mSupportNum, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "");
        // An empty name falls back to "游客", so the red span has at least one character to cover.
        String name = TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(name);
        stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("：");
        if (!TextUtils.isEmpty(item.getHdlocke())){
            String s = "@" + item.getHdlocke()+"  ";
            stringBuilder.append(s);
            // The mention starts after the name and the one-character "：". For name "Ann" (3) and
            // s "@Bob  " (6), the red span covers 4–10, leaving the separator and the body
            // uncoloured.
            stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), name.length()+1, name.length()+1+s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stringBuilder.append(item.getBodys());
        helper.setText(R.id.mCommentTV, stringBuilder);
        helper.setChecked(R.id.mSupportNum, item.isSupport());
        helper.setTextColor(R.id.mSupportNum, item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));

        helper.addOnClickListener(R.id.mSupportNum);
        helper.addOnClickListener(R.id.tv_comment_reply);
    }
}
