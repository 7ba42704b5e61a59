/*
 * Binds news rows with a title, a relative release time and a thumbnail. A search keyword set
 * through setKeyword is highlighted in the title; it is read at bind time, so a new keyword
 * affects only rows bound after the change.
 */
package cmj.convenience.ui.adapter;

import android.text.Html;
import android.widget.ImageView;

import app.util.DateUtils2;
import util.ImageLoader;

import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SquareNewsListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {

    /**
     * Null means no highlighting.
     */
    private String keyword;

    public SquareNewsListAdapter() {
        this(R.layout.convenience_layout_news_item);
    }

    public void setKeyword(String k) {
        keyword = k;
    }

    public SquareNewsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // Every literal occurrence of the keyword is wrapped in a colored font tag, and the title
        // is rendered as HTML. For example, keyword "rain" in "rain and rain" gives two
        // highlighted spans. A title without the keyword is set as plain text.
        if (keyword!=null && item.title.contains(keyword)) {
            helper.setText(R.id.title,Html.fromHtml(item.title.replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"))));
        } else {
            helper.setText(R.id.title, item.title);
        }

        helper.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.releasetime));
        ImageLoader.loadWithPlaceholderType(mContext, item.breviaryimges, (ImageView) helper.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
    }
}
