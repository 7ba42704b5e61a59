/*
 * Binds one service cell of a section grid: its icon, faded in with the MR_CRICLE placeholder, and
 * its title. ConvenienceMoreSerAdapter and ConvenienceIndexCityEasyDoAdapter both fill their
 * nested grids with it, and their click listeners read its items.
 */
package cmj.convenience.ui.adapter;

import android.widget.ImageView;

import util.ImageLoader;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConvenienceMoreSerItemAdapter extends BaseQuickAdapter<GetConvenienSerItemResult, BaseViewHolder> {

    public ConvenienceMoreSerItemAdapter() {
        // ConvenienceIndexTitleAdapter uses this same default layout.
        this(R.layout.convenience_layout_conven_more_ser_item);
    }

    public ConvenienceMoreSerItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienSerItemResult getConvenienSerItemResult) {
        ImageLoader.loadWithFade(mContext, getConvenienSerItemResult.getIcon(), ((ImageView) holder.getView(R.ViewId.mImageView)), ImageLoader.PlaceholderType.MR_CRICLE);
        holder.setText(R.ViewId.mTitle, getConvenienSerItemResult.getTitle());
    }


}
