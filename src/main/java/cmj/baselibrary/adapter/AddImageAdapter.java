/*
 * Backs an image-picking grid in which each UploadFileData is either a picked image or, when its
 * path is empty, the trailing add button. addFileData turns picked LocalMedia into items and
 * inserts them ahead of that button, dropping the button once the limit is reached. convert draws
 * either the image with upload progress and a delete control, or the padded plus icon.
 */
package cmj.baselibrary.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.UploadFileData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseQuickAdapter<UploadFileData, BaseViewHolder> {

    /**
     * A value of 0 means the dimension has not been read yet; convert loads it once on the first
     * bind and reuses it afterwards.
     */
    private int padding = 0;

    /**
     * The limit is read only by addFileData, so setMaxImgNum affects later additions and does not
     * trim items already present.
     */
    private int maxImgNum = 4;

    public AddImageAdapter() {
        this(R.layout.base_layout_add_img_item);
    }

    /**
     * 添加文件数据
     *
     * @param result 选择的图片
     */
    public void addFileData(List<LocalMedia> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        List<UploadFileData> data = new ArrayList<>();
        for (LocalMedia localMedia : result) {
            data.add(new UploadFileData(localMedia.getPath(), false));
        }
        //如果添加后的数量超过最大数量，则移除末尾的添加按钮,再添加返回的数据
        if (getData().size() + result.size() >= maxImgNum + 1) {
            remove(getData().size() - 1);
            addData(getData().size(), data);
        } else {
            //如果集合中是空的，则插入到0,否则插入到末尾的添加按钮之前
            addData(getData().isEmpty() ? 0 : getData().size() - 1, data);
        }
    }

    public int getMaxImgNum() {
        return maxImgNum;
    }

    public void setMaxImgNum(int maxImgNum) {
        this.maxImgNum = maxImgNum;
    }

    public AddImageAdapter(@Nullable List<UploadFileData> data) {
        super(data);
    }

    public AddImageAdapter(int layoutResId, @Nullable List<UploadFileData> data) {
        super(layoutResId, data);
    }

    public AddImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, UploadFileData item) {
        //图片填充控件
        if (padding == 0) {
            padding = (int) mContext.getResources().getDimension(R.dimen.base_dp_10);
        }
        AppCompatImageView mImageView = helper.getView(R.id.mImageView);
        //图片为空就显示加号
        if (!item.getPath().isEmpty()) {
            //图片
            ImageLoader.loadAsBitmap(mContext,
                    item.getPath(),
                    mImageView,
                    ImageLoader.PlaceholderType.SQUARE);
            // Padding is reset on every bind because a recycled view may previously have shown the
            // padded plus icon.
            mImageView.setPadding(0, 0, 0, 0);
            //进度条
            helper.setVisible(R.id.mProgress, !item.isUploadFinish());
            //删除按钮
            helper.setVisible(R.id.mDel, item.isUploadFinish());
            helper.addOnClickListener(R.id.mDel);
        } else {
            mImageView.setImageResource(R.drawable.base_add_img);
            // The plus icon is inset by the cached padding, so it sits smaller inside the cell
            // than a loaded image does.
            mImageView.setPadding(padding, padding, padding, padding);
            //进度条
            helper.setVisible(R.id.mProgress, false);
            helper.setVisible(R.id.mDel, false);
        }
    }
}
