/*
 * Binds video items into rows that each show a title and a main image, loaded with a fixed
 * placeholder. Padding sizes are read from dimension resources on the first bind and cached in
 * fields for later rows.
 */
package cmj.app_news.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class ZGVideoListAdapter extends BaseQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {
    /**
     * Pixel paddings that stay zero until the first convert fills them; left being zero or less
     * marks them as not yet read.
     */
    private int topbootom;
    private int left;
    private int right;

    public ZGVideoListAdapter(){
        // The default constructor uses the video list item layout.
        this(R.layout.news_layout_zg_video_list_item);
    }

    public ZGVideoListAdapter(int resId) {
        super(resId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetDongguaVideoListResult getDongguaVideoListResult) {
        if(left <= 0){
            left = (int) mContext.getResources().getDimension(R.dimen.base_dp_15);
            right = topbootom = (int) mContext.getResources().getDimension(R.dimen.base_dp_5);
        }
        // Even and odd items mirror their horizontal padding
        int i = holder.getClickPosition() % 2;
        if(i == 0){
            holder.itemView.setPadding(left,topbootom,right,topbootom);
        }else{
            holder.itemView.setPadding(right,topbootom,left,topbootom);
        }
        int id = R.id.mVideoTitleTV;
        holder.setText(id,getDongguaVideoListResult.getTitle());
        ImageView iv = holder.getView(R.id.mImageView);
        ImageLoader.loadWithPlaceholder(mContext,getDongguaVideoListResult.getMainimg(),iv,   R.drawable.mr_xiaosp);
    }
}
