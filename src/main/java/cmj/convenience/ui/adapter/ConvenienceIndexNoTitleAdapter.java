/*
 * Binds a grid cell of an untitled index section: the item's icon, faded in with the MR_CRICLE
 * placeholder, and its title. ConvenienceIndexAdapter uses it for type 0 sections.
 */
package cmj.convenience.ui.adapter;

import android.widget.ImageView;

import util.ImageLoader;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConvenienceIndexNoTitleAdapter extends BaseQuickAdapter<GetConvenienSerItemResult, BaseViewHolder> {

    public ConvenienceIndexNoTitleAdapter() {
        // The default layout is the notile item layout. The other constructor accepts any layout
        // with the same view ids.
        this(R.layout.convenience_layout_conven_index_notile_item);
    }

    public ConvenienceIndexNoTitleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienSerItemResult getConvenienSerItemResult) {
        ImageLoader.loadWithFade(mContext, getConvenienSerItemResult.getIcon(), ((ImageView) holder.getView(R.ViewId.mImageView)), ImageLoader.PlaceholderType.MR_CRICLE);
        holder.setText(R.ViewId.mTitle, getConvenienSerItemResult.getTitle());
    }


}
