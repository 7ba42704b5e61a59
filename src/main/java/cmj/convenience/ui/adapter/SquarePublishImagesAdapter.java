/*
 * Shows picked local media as thumbnails followed by an add tile, which is a LocalMedia whose MIME
 * type is "forAdd" that setNewDatas appends while fewer than the maximum items are present.
 * convert draws that marker as the add button with no delete icon. Every other item is drawn as an
 * image whose delete icon reports to the item-child listener.
 */
package cmj.convenience.ui.adapter;

import android.widget.ImageView;

import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import util.ImageLoader;

import java.util.List;

public class SquarePublishImagesAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public SquarePublishImagesAdapter() {
        this(R.layout.convenience_layout_square_publish_images_item);
    }

    public SquarePublishImagesAdapter(int layoutResId) {
        super(layoutResId);
    }

    private int max;

    public void setMaxImgs(int max) {
        this.max = max;
    }

    public void setNewDatas(List<LocalMedia> newDatas) {
        if (null != newDatas && !newDatas.isEmpty()) {
            // A maximum of zero or below becomes 9 and stays stored. Over the limit, only the last
            // item is dropped, and it is dropped from the caller's own list.
            if (max <= 0) max = 9;
            if (newDatas.size() > max) {
                newDatas.remove(newDatas.size() - 1);
            }
            setNewData(newDatas);
            if (newDatas.size() < max) {
                // The tile is skipped if the last item is null or already the marker, so a list of
                // four picks under max 9 yields five rows.
                if (newDatas.get(newDatas.size() - 1) != null && !"forAdd".equals(newDatas.get(newDatas.size() - 1).getMimeType())) {
                    LocalMedia forAdd = new LocalMedia();
                    forAdd.setMimeType("forAdd");
                    addData(forAdd);
                }
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, LocalMedia item) {
        if ("forAdd".equals(item.getMimeType())) {
            ImageView mImageView = helper.getView(R.id.mImageView);
            mImageView.setImageResource(R.mipmap.conven_publish_img_add);
            helper.setGone(R.id.imgDel, false);
        } else {
            ImageLoader.loadArgbImage(mContext, item.getAvailablePath(), (ImageView) helper.getView(R.id.mImageView));
            helper.addOnClickListener(R.id.imgDel);
            helper.setGone(R.id.imgDel, true);
        }
    }
}
