/*
 * Binds each row of a ranked headline list: the row's layout position sets both the rank number
 * shown and its color, and the item supplies only the title.
 */
package cmj.convenience.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HotNewsListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {
    public HotNewsListAdapter() {
        this(R.layout.convenience_layout_hot_news_item);
    }

    public HotNewsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        TextView mSortTV = helper.getView(R.id.mSortTV);
        int  postion = helper.getLayoutPosition();
        // Positions 0, 1 and 2 each get their own color, and every later row shares one fallback
        // color. Every case sets a color, so a recycled row never keeps the color of an earlier
        // position.
        switch (postion) {
            case 0:
                mSortTV.setTextColor(Color.parseColor("#FC360F"));
                break;
            case 1:
                mSortTV.setTextColor(Color.parseColor("#FD7407"));
                break;
            case 2:
                mSortTV.setTextColor(Color.parseColor("#FDAD05"));
                break;
            default:
                mSortTV.setTextColor(Color.parseColor("#87888A"));
                break;
        }
        // The rank is the zero-based position plus one, so position 0 shows "1".
        mSortTV.setText(String.valueOf(postion + 1));
        helper.setText(R.id.mTitle, item.title);
    }

}
