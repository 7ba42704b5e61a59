/*
 * Shows auto-complete suggestions and highlights the current search keyword inside each one. It
 * wraps the keyword in a colored HTML font tag and renders the result with Html.fromHtml.
 * setKeyword has to be called before rows are bound.
 */
package cmj.app_news.adapter;

import android.text.Html;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsAutoComplete;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsAutoCompleteAdapter extends BaseQuickAdapter<GetNewsAutoComplete, BaseViewHolder> {
    private String word;

    public NewsAutoCompleteAdapter() {
        this(R.layout.news_layout_news_auto_complete_item);
    }

    public void setKeyword(String word) {
        this.word = word;
    }

    public NewsAutoCompleteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsAutoComplete item) {
        // With a null keyword the row is not bound at all.
        if (word == null) {
            return;
        }
        if (item.getKeyword().contains(word)) {
            // String.replace wraps every occurrence; for example, keyword "ab" in "abcab" yields
            // two colored runs.
            String newStr = item.getKeyword().replace(word, "<font color='#f95f5f'>" + word + "</font>");
            helper.setText(R.ViewId.mName, Html.fromHtml(newStr));
        } else {
            helper.setText(R.ViewId.mName, item.getKeyword());
        }
    }
}
