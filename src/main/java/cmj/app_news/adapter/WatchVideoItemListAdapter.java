/*
 * Binds a horizontal strip of watch videos. Item types 0, 1, 11, 2, 5, 12, 13, 14 and 21 share one
 * card layout, and type -1000 is a footer that opens the news watch_list route when tapped. Cards
 * get edge-dependent horizontal padding computed from two dimension resources.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetWatchVideoList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

public class WatchVideoItemListAdapter extends BaseMultiItemQuickAdapter<GetWatchVideoList, BaseViewHolder> {

    public WatchVideoItemListAdapter(List<GetWatchVideoList> data) {
        super(data);
        addItemType(0, R.layout.news_layout_watch_video_item_item);
        addItemType(1, R.layout.news_layout_watch_video_item_item);
        addItemType(11, R.layout.news_layout_watch_video_item_item);
        addItemType(2, R.layout.news_layout_watch_video_item_item);
        addItemType(5, R.layout.news_layout_watch_video_item_item);
        addItemType(12, R.layout.news_layout_watch_video_item_item);
        addItemType(13, R.layout.news_layout_watch_video_item_item);
        addItemType(14, R.layout.news_layout_watch_video_item_item);
        addItemType(21, R.layout.news_layout_watch_video_item_item);
        addItemType(-1000, R.layout.news_layout_more_footer_large);
    }

    /**
     * Filled lazily on the first card bind from the 15dp and 7dp dimensions, then reused.
     */
    private int left;
    private int right;

    @Override
    public void convert(BaseViewHolder helper, GetWatchVideoList item) {
        int type=helper.getItemViewType();
        if (type!=-1000){
            // The recompute runs while left is zero or negative, so the dimensions are read only
            // until left holds a positive value.
            if(left==0||left<0) {
                left=(int)mContext.getResources().getDimension(R.dimen.base_dp_15);
                right=(int)mContext.getResources().getDimension(R.dimen.base_dp_7);
            }
            // For example, the first card gets 15dp left and 7dp right, the last 7dp left and 15dp
            // right, and middle cards 7dp on each side. Adjacent cards are then 14dp apart.
            if(helper.getLayoutPosition()==0){
                helper.itemView.setPadding(left, 0, right, 0);
            }else if(helper.getLayoutPosition()==getItemCount()-1){
                helper.itemView.setPadding(right,0, left,0);
            }else{
                helper.itemView.setPadding(right,0, right,0);
            }
            helper.setText(R.id.mVideoTitleTV, item.getTitle());
            ImageLoader.loadWithPlaceholder(mContext, item.getListimg(), helper.getView(R.id.mImageView),R.drawable.mr_xiaosp);
            helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
        }else{
            // The footer shows no item data; its whole view routes to host news, path watch_list.
            helper.itemView.setOnClickListener(view -> {
                Router.with(mContext)
                        .host("news")
                        .path("watch_list").forward();
            });

        }

    }
}
