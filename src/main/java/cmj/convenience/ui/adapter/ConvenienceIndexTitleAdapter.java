/*
 * Binds a grid cell of a titled index section with its faded-in icon and its title.
 * ConvenienceIndexAdapter uses it for type 1 sections.
 */
package cmj.convenience.ui.adapter;

import android.widget.ImageView;

import util.ImageLoader;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConvenienceIndexTitleAdapter extends BaseQuickAdapter<GetConvenienSerItemResult, BaseViewHolder> {

    public ConvenienceIndexTitleAdapter() {
        // Shares its default layout with ConvenienceMoreSerItemAdapter, so both cells look alike
        // and bind the same views.
        this(R.layout.convenience_layout_conven_more_ser_item);
    }

    public ConvenienceIndexTitleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienSerItemResult getConvenienSerItemResult) {
        ImageLoader.loadWithFade(mContext, getConvenienSerItemResult.getIcon(), ((ImageView) holder.getView(R.ViewId.mImageView)), ImageLoader.PlaceholderType.MR_CRICLE);
        holder.setText(R.ViewId.mTitle, getConvenienSerItemResult.getTitle());
    }

}
