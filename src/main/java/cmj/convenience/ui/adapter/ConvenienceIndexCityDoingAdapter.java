/*
 * Fills a two-column grid of service cells: an icon loaded without transform, a title coloured by
 * position, and an HTML subtitle. Every cell gets top padding, and cells in the last row also get
 * double bottom padding, worked out from the total item count.
 */
package cmj.convenience.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;

import util.ImageLoader;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConvenienceIndexCityDoingAdapter extends BaseQuickAdapter<GetConvenienSerItemResult, BaseViewHolder> {

    public ConvenienceIndexCityDoingAdapter() {
        this(R.layout.convenience_layout_conven_index_city_doing_item);
    }
    /**
     * Title colours cycle by layout position. Example: position 5 gives 5 % 4 = 1, which is
     * "#E89C24".
     */
    private String[] colors = new String[]{"#F17474", "#E89C24", "#25AFF1", "#E3711F"};


    public ConvenienceIndexCityDoingAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Ten-dp padding in pixels, read from resources on the first bind while it is still 0 and
     * reused afterwards.
     */
    private int padding;


    /**
     * Matches the two-column grid. With 6 items, positions 4 and 5 are last; with 5 items, only
     * position 4 is, since 4 > 3.
     */
    private boolean isLastLine(int count, int position) {
        if (count % 2 == 0) {//偶数个
            return position >= count - 2;
        } else {//奇数个
            return position > count - 2;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienSerItemResult getConvenienSerItemResult) {
        ImageLoader.loadNoTransform(mContext, getConvenienSerItemResult.getIcon(), ((ImageView) holder.getView(R.ViewId.mImageView)));
        holder.setText(R.ViewId.mTitle, getConvenienSerItemResult.getTitle());
        holder.setTextColor(R.ViewId.mTitle, Color.parseColor(colors[holder.getLayoutPosition() % 4]));
        // The subtitle is parsed as compact-mode HTML, so markup tags render as styling.
        holder.setText(R.ViewId.mDesc, HtmlCompat.fromHtml(getConvenienSerItemResult.getSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        if (padding <= 0) {
            padding = (int) mContext.getResources().getDimension(R.dimen.base_dp_10);
        }
        View itemView = holder.itemView;
        // Padding is set on every bind, so a recycled cell drops bottom padding left over from a
        // previous last-row position.
        itemView.setPadding(0, padding, 0, isLastLine(getItemCount(), holder.getLayoutPosition()) ? padding * 2 : 0);
    }

}
