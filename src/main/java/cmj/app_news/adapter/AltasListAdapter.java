/*
 * Binds atlas results to rows with a cover image, title, notes, relative time and click count.
 * When a keyword is set, every literal occurrence of it in the title and notes is wrapped in a red
 * font tag and rendered as HTML. Rows whose text lacks the keyword, and every row while the
 * keyword is null, show plain text.
 */
package cmj.app_news.adapter;

import android.text.Html;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetAltasListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AltasListAdapter extends BaseQuickAdapter<GetAltasListResult, BaseViewHolder> {

    private String keyword;


    public AltasListAdapter() {
        this(R.layout.news_layout_altas_list_item);
    }

    public AltasListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Takes effect for rows bound afterwards. Rows already on screen keep their text until they
     * are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, GetAltasListResult item) {

        // The divider's visibility depends only on whether this row is at adapter position 0.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.v_cut_line, true);
        } else {
            helper.setGone(R.id.v_cut_line, false);
        }


        ImageLoader.loadWithFade(mContext, item.getMainimg(), helper.getView(R.id.mAltasImageView), ImageLoader.PlaceholderType.ZHUANTILIEBIAO);
        if (keyword != null) {

            if (item.getTitle().contains(keyword)) {
                // Pattern.quote makes the keyword match literally, so characters like '.' or '('
                // aren't treated as regex syntax; keyword "a.b" only matches the exact text "a.b".
                // quoteReplacement keeps '$' or '\' in the keyword from being read as group
                // references.
                helper.setText(R.id.mAltasTitleTV, Html.fromHtml(item.getTitle().replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"))));
            } else {
                helper.setText(R.id.mAltasTitleTV, item.getTitle());
            }

            if (item.getNotes().contains(keyword)) {
                helper.setText(R.id.tv_search_news_item_content, Html.fromHtml(item.getNotes().replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"))));
            } else {
                helper.setText(R.id.tv_search_news_item_content, item.getNotes());
            }
        } else {
            helper.setText(R.id.mAltasTitleTV, item.getTitle()).setText(R.id.tv_search_news_item_content, item.getNotes());
        }
        // The time is shown relative to now through DateUtils2, and the click count as a plain
        // number.
        helper.setText(R.id.mAltasTimeTV, DateUtils2.getTimeAgoDate(item.getTime()));
        helper.setText(R.id.mAltasScanTV, String.valueOf(item.getClicknum()));

    }
}
