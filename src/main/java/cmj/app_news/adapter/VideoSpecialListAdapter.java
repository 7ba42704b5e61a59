/*
 * Binds special-topic rows that show only the item's recommended image in mImageView; the
 * no-argument constructor uses the default special list item layout.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetVideoSpecialListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class VideoSpecialListAdapter extends BaseQuickAdapter<GetVideoSpecialListResult, BaseViewHolder> {

    public VideoSpecialListAdapter(int layoutResId) {
        super(layoutResId);
    }
    public VideoSpecialListAdapter() {
        this(R.layout.news_layout_special_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoSpecialListResult item) {
        ImageLoader.loadArgbImage(mContext,item.getRecmdimg(),helper.getView(R.id.mImageView));
    }
}
