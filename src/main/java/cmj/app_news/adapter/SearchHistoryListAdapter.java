/*
 * Shows each past search string as a title row, setting the raw string verbatim with no
 * highlighting or formatting.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchHistoryListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SearchHistoryListAdapter() {
        this(R.layout.news_layout_search_history_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.ViewId.mTitle, item);
    }
}
