/*
 * Makes a non-empty news list look endless by reporting FAKE_COUNT rows and mapping each position
 * back onto the real data with modulo. An empty or null list falls back to the base adapter's
 * count, item and view type. Each row shows only the title.
 */
package cmj.app_news.adapter;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WbbNewsAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {

    public WbbNewsAdapter() {
        this(R.layout.news_layout_wbb_news_item);
    }

    public WbbNewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        helper.setText(R.id.title, item.title);
    }

    /**
     * Half of Integer.MAX_VALUE, so the count stays in range. With 3 items, position 7 maps to 7 %
     * 3 = 1.
     */
    public static final int FAKE_COUNT = Integer.MAX_VALUE / 2;

    @Override
    @Nullable
    public GetNewsListResult getItem(int position) {
        if (null == mData || mData.isEmpty()) {
            return null;
        } else {
            // Wrapping keeps every fake position in range, so any position below FAKE_COUNT
            // returns a real item.
            return mData.get(position % mData.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (null == mData || mData.isEmpty()) {
            return super.getItemViewType(position);
        }
        // The view type also comes from the wrapped position, so the type matches the item getItem
        // returns.
        return getDefItemViewType(position % mData.size());
    }

    @Override
    public int getItemCount() {
        return null == mData || mData.isEmpty() ? super.getItemCount() : FAKE_COUNT;
    }
}
