/*
 * Renders the entries of a nested rolling-project list, choosing one of two row layouts from each
 * bean's item type. Type 1 rows show the relative release time, an optional mark label and the
 * title, and they hide their divider on the bean flagged as last. Type 2 rows show only the title.
 * Data arrives later through setNewData, so the constructor starts with no list.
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

public class SearchProjectListRollingAdapter extends BaseMultiItemQuickAdapter<GetRollingProjectBean, BaseViewHolder> {


    public SearchProjectListRollingAdapter() {
        super(null);
        addItemType(1, R.layout.news_layout_rolling_project_2_item_1);
        addItemType(2, R.layout.news_layout_search_rolling_project_2_item_2);

    }

    // Indents the first line so the text starts after the label
    private SpannableString getSpannableString(String order, String text) {
        SpannableString spannableString = new SpannableString(text);
        float firstFontSize = mContext.getResources().getDimension(R.dimen.base_sp_12);
        // The indent is the mark's character count times the 12sp text size in pixels, plus 9dp. A
        // two-character mark at density 3 gives 2*36 + 27 = 99 px. Only the first line is indented
        // (the rest margin is 0), and the span covers the whole text.
        int indent = (int) (order.length() * firstFontSize + DeviceUtils.dp2px(mContext, 9.0F));
        spannableString.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void convert(BaseViewHolder helper, GetRollingProjectBean item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_rolling_project_2_item_time, DateUtils2.getTimeAgoDate(item.getReleasetime()));
                if (item.isLast()) {
                    helper.setGone(R.id.v_line, false);
                }

                // Without a mark the label is hidden and the title is shown plain, without an
                // indent.
                if (TextUtils.isEmpty(item.getMark())) {
                    helper.setGone(R.id.tv_rolling_project_2_label, false);
                    helper.setText(R.id.tv_rolling_project_2_content, item.getTitle());

                } else {
                    helper.setGone(R.id.tv_rolling_project_2_label, true);
                    helper.setText(R.id.tv_rolling_project_2_label, item.getMark());
                    helper.setText(R.id.tv_rolling_project_2_content, getSpannableString(item.getMark(), item.getTitle()));

                }
                break;
            case 2:
                helper.setText(R.id.tv_rolling_project_2_item, item.getTitle());
                break;
        }
    }

}
