/*
 * Binds read-later entries to rows showing the title and a relative time parsed with the
 * "yyyy-MM-dd HH:mm" pattern. Clicks on the delete view go to the adapter's child click listener.
 */
package cmj.baselibrary.adapter;

import cmj.baselibrary.R;
import cmj.baselibrary.data.NewsReadLaterData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

public class ReadLaterListAdapter extends BaseQuickAdapter<NewsReadLaterData, BaseViewHolder> {
    public ReadLaterListAdapter() {
        super(R.layout.news_layout_read_later_item);
    }

    @Override
    public void convert(BaseViewHolder helper, NewsReadLaterData item) {
        helper.setText(R.id.read_later_item_title, item.getTitle());
        helper.setText(R.id.read_later_item_time, DateUtils2.getTimeAgo(item.getTime(), "yyyy-MM-dd HH:mm"));
        // The divider is hidden only on the row whose layout position equals the last data index.
        helper.setVisible(R.id.read_later_item_line, helper.getLayoutPosition() != getData().size() - 1);
        helper.addOnClickListener(R.id.read_later_item_del);
    }
}
