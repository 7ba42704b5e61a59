package widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import cmj.baselibrary.R;

/**
 * The app's load-more row for paging lists: a spinner with "加载中…" while the next page loads,
 * and a line of text once there is nothing more.
 */
public class CustomLoadMoreView extends LoadMoreView {
    private final CharSequence endText;

    public CustomLoadMoreView() {
        this(null);
    }

    /** {@code endText} replaces the layout's "no more" text (null keeps it). */
    public CustomLoadMoreView(CharSequence endText) {
        this.endText = endText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        if (endText != null) holder.setText(R.id.custom_load_more_end, endText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.custom_load_more_loading;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.custom_load_more_end;
    }
}
