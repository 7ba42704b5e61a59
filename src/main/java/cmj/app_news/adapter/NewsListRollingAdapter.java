/*
 * Binds rolling-bar news in two row styles. Type 1 shows the time, an optional label and a
 * divider; type 2 shows only the title. For a labelled type-1 row, the title's first line is
 * indented by a width computed from the label's length, which leaves room for the label. The
 * adapter starts with null data, so items must be supplied later through the base adapter.
 */
package cmj.app_news.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;

import app.util.DateUtils2;
import app.util.DeviceUtils;
import cmj.app_news.R;
import cmj.baselibrary.data.result.GetRollingProjectBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 新闻模板 滚动条 1 带标签  2 不带标签
 */
public class NewsListRollingAdapter extends BaseMultiItemQuickAdapter<GetRollingProjectBean, BaseViewHolder> {
    {
        addItemType(1, R.layout.news_layout_rolling_project_2_item_1);
        addItemType(2, R.layout.news_layout_rolling_project_2_item_2);
    }

    public NewsListRollingAdapter() {
        super(null);
    }

    /**
     * 显示位置
     * | 有标签 |
     * | 没标签 |
     */
    private SpannableString getSpannableString(String label, String content) {
        // The width is the label's character count times the 12sp dimension, plus 9dp. For
        // example, at 36px per 12sp and 27px per 9dp, a 2-character label gives 2*36+27 = 99px.
        // Only the first line gets the margin (the rest get 0), and the span covers the whole
        // content.
        SpannableString ss = new SpannableString(content);
        int width = (int) (label.length() * mContext.getResources().getDimension(R.dimen.base_sp_12) + DeviceUtils.dp2px(mContext, 9.0F));
        LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(width, 0);
        ss.setSpan(what, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void convert(BaseViewHolder helper, GetRollingProjectBean item) {
        // Item types other than 1 and 2 leave the row unbound.
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.ViewId.tv_rolling_project_2_item_time, DateUtils2.getTimeAgoDate(item.getReleasetime()));
                // In this library setGone(id, true) makes a view visible, so the divider is hidden
                // on the last item and shown on all others.
                if (item.isLast()) {
                    helper.setGone(R.ViewId.v_line, false);
                } else {
                    helper.setGone(R.ViewId.v_line, true);
                }
                // A null or empty mark hides the label and shows the plain title. Otherwise the
                // label text is set and the title gets the matching indent.
                if (TextUtils.isEmpty(item.getMark())){
                    helper.setGone(R.ViewId.tv_rolling_project_2_label,false);
                    helper.setText(R.ViewId.tv_rolling_project_2_content, item.getTitle());
                }else {
                    helper.setGone(R.ViewId.tv_rolling_project_2_label,true);
                    helper.setText(R.ViewId.tv_rolling_project_2_label, item.getMark());
                    helper.setText(R.ViewId.tv_rolling_project_2_content, getSpannableString(item.getMark(), item.getTitle()));
                }
                break;
            case 2:
                helper.setText(R.ViewId.tv_rolling_project_2_item, item.getTitle());
                break;
        }
    }
}
