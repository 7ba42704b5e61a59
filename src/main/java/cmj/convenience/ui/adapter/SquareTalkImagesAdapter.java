/*
 * Binds image URL strings to grid cells, loading each into the cell's image view with a fade and a
 * square placeholder. It serves the multi-image grid of feed rows and holds no state of its own.
 */
package cmj.convenience.ui.adapter;

import android.widget.ImageView;

import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class SquareTalkImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SquareTalkImagesAdapter() {
        this(R.layout.convenience_layout_square_talk_images_item);
    }

    public SquareTalkImagesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView mImageView = helper.getView(R.id.mImageView);
        ImageLoader.loadWithFade(mContext, item, mImageView, ImageLoader.PlaceholderType.SQUARE);
    }
}
