/*
 * Binds news items into a hot-news row: thumbnail, title, a numbered rank badge, a type mark
 * chosen by conntype, a divider and an ad marker. The rank is counted from the first data row
 * after any header views, and the badge background is picked from that rank.
 */
package cmj.app_news.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

/**
 * 热点新闻列表适配器
 */
public class HotNewsListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder>{
    public HotNewsListAdapter() {
        super(R.layout.news_layout_hot_news_item);
    }
    public HotNewsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        //加载缩略图
        if(item.breviaryimges != null){
            String url = item.breviaryimges;
            // For conntype 6 the thumbnail field can hold several comma-separated URLs and only
            // the first is loaded, so "a.jpg,b.jpg" loads "a.jpg". Every other case loads the
            // whole string.
            if(item.conntype == 6 && item.breviaryimges.contains(",")){
                url = item.breviaryimges.split(",")[0];
            }
            // View type 0 gets the XINWENLIEBIAO placeholder and any other view type gets
            // XINWENDATU. The null branch makes the same choice, so an item without a thumbnail
            // still shows a placeholder.
            ImageLoader.loadWithFade(mContext,url,
                    (ImageView) helper.getView(R.id.image),
                    helper.getItemViewType() == 0 ? ImageLoader.PlaceholderType.XINWENLIEBIAO:ImageLoader.PlaceholderType.XINWENDATU
            );
        } else {
            ImageLoader.loadWithFade(mContext, null, (ImageView) helper.getView(R.id.image), helper.getItemViewType() == 0 ? ImageLoader.PlaceholderType.XINWENLIEBIAO:ImageLoader.PlaceholderType.XINWENDATU);
        }
        helper.setText(R.id.title, item.title);
        // Header rows take adapter positions before the data, so they are subtracted: with one
        // header, the first item sits at position 1 and gets num 1.
        int num = helper.getAdapterPosition() + 1 - getHeaderLayoutCount();
        int viewId = R.id.mTips;
        helper.setText(viewId, String.valueOf(num));
        // Ranks 1, 2 and 3 get the red, yellow and blue icons, and rank 4 onward gets the gray
        // one.
        helper.setBackgroundRes(viewId,num == 1?R.drawable.news_hot_icon_red:num==2?R.drawable.news_hot_icon_yellow:num==3?R.drawable.news_hot_icon_blue:R.drawable.news_hot_icon_gray);
        switch (item.conntype){
            case 6://组图
                helper.setVisible(R.id.lv_live_state, false);
                helper.setVisible(R.id.mMark,true);
                helper.setImageResource(R.id.mMark,R.drawable.news_list_alts_mark);
                break;
            case 4:
                //显示直播状态
                helper.setVisible(R.id.mMark,false);
                helper.setVisible(R.id.lv_live_state, true);
                ImageView mLiveStateIcon = helper.getView(R.id.mLiveStateIcon);
                ImageLoader.loadSimple(mContext, R.drawable.live_state_liveing, mLiveStateIcon);
                break;
            //视频类型
            case 8:
            case 9:
            case 14:
            case 5:
                helper.setVisible(R.id.lv_live_state, false);
                helper.setVisible(R.id.mMark,true);
                helper.setImageResource(R.id.mMark,R.drawable.news_list_video_mark);
                break;
            default:
                helper.setVisible(R.id.mMark,false);
                helper.setVisible(R.id.lv_live_state, false);
                break;
        }
        // The divider is hidden only on the row whose layout position equals getItemCount() - 1.
        helper.setVisible(R.id.mLine,helper.getLayoutPosition() != getItemCount() - 1);
        helper.setVisible(R.id.mAdImg,item.isad == 1);
    }
}
