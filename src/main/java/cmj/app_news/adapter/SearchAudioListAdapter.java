/*
 * Binds audio search results. Each row shows a cover image with a square placeholder, a title and
 * notes with the search keyword highlighted, and the audio's formatted duration. convert reads the
 * keyword on every bind, so setKeyword affects only rows bound after it is called.
 */
package cmj.app_news.adapter;

import android.text.Html;
import android.widget.ImageView;

import app.util.DateUtils2;
import util.ImageLoader;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetAudioListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAudioListAdapter extends BaseQuickAdapter<GetAudioListResult, BaseViewHolder> {
    private String keyword;

    public SearchAudioListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * This is the default layout for audio rows. The int constructor lets a caller supply another
     * layout with the same view ids.
     */
    public SearchAudioListAdapter() {
        this(R.layout.news_layout_audio_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetAudioListResult item) {
        String breviary = item.getMainimg();
        ImageLoader.loadWithFade(mContext, breviary,
                (ImageView) helper.getView(R.ViewId.image),
                ImageLoader.PlaceholderType.SQUARE);
        //标题高亮显示
        if (keyword != null && item.getTitle().contains(keyword)) {
            String title = item.getTitle();
            title = title.replaceAll(Pattern.quote(keyword),
                    Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
            helper.setText(R.ViewId.title, Html.fromHtml(title));
        } else {
            helper.setText(R.ViewId.title, item.getTitle());
        }
        //内容高亮显示
        if (keyword != null && item.getNotes().contains(keyword)) {
            String title = item.getNotes();
            title = title.replaceAll(Pattern.quote(keyword),
                    Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
            helper.setText(R.ViewId.tv_search_news_item_content, Html.fromHtml(title));
        } else {
            helper.setText(R.ViewId.tv_search_news_item_content, item.getNotes());
        }
        // The time slot shows the audio's length through DateUtils2.formatDuration, not a publish
        // date.
        helper.setText(R.ViewId.time, DateUtils2.formatDuration(item.getAudiotime()));

    }
}
