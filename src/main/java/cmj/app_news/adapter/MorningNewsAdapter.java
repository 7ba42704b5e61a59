/*
 * Binds a list of GetNewsListResult items to a single row layout that shows only each item's
 * title. The no-argument constructor supplies the default layout, and the other constructor lets a
 * caller pass its own.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MorningNewsAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {
    public MorningNewsAdapter() {
        this(R.layout.news_layout_morning_news_item);
    }

    public MorningNewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        helper.setText(R.ViewId.title, item.title);
    }
}
