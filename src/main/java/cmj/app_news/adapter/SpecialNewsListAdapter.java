/*
 * Column article list with three row kinds chosen by item type. Type -1 is a group header showing
 * the title, -2 is a more row with no bound data, and any other type is a small-image article row.
 * setSmallImageLayout fills that row with a cover image, title, relative time, an optional
 * duration badge, and a mark or live-state indicator picked by conntype.
 */
package cmj.app_news.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

/**
 * 专栏文章列表适配器
 */
public class SpecialNewsListAdapter extends BaseMultiItemQuickAdapter<GetNewsListResult, BaseViewHolder> {

    public SpecialNewsListAdapter(List<GetNewsListResult> data) {
        super(data);
        addItemType(-1, R.layout.news_layout_special_group_item);
        addItemType(-2, R.layout.news_layout_special_more_item);
        setDefaultViewTypeLayout(R.layout.news_layout_news_small_image_item);
    }

    /**
     * Sets every view in the small-image row on each call, so nothing carries over from a recycled
     * holder.
     */
    private void setSmallImageLayout(BaseViewHolder helper, GetNewsListResult item) {
        // A null image string is passed to the loader as is, so the view does not keep whatever
        // the recycled holder showed.
        if (item.breviaryimges != null) {
            // For conntype 6 with comma-separated images, only the first is loaded, e.g. "a,b,c"
            // loads "a". Any other string is passed whole.
            String imageUrl = item.conntype == 6 && item.breviaryimges.contains(",") ? item.breviaryimges.split(",")[0] : item.breviaryimges;
            ImageLoader.loadWithFade(mContext, imageUrl, (ImageView) helper.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
        } else {
            ImageLoader.loadWithFade(mContext, null, (ImageView) helper.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
        }
        helper.setText(R.id.title, item.title);
        // Release time shown relative to now, with yyyy-MM-dd passed as the date pattern.
        helper.setText(R.id.time, DateUtils2.getTimeAgo(item.releasetime, "yyyy-MM-dd"));
        // The article type view is hidden on every row of this adapter.
        helper.setGone(R.id.articletype, false);
        // The badge appears only for a positive duration; 0 or less hides it.
        if (item.duration > 0) {
            helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.duration));
            helper.setVisible(R.id.mVideoDucationLayout, true);
        } else helper.setVisible(R.id.mVideoDucationLayout, false);
        // conntype 6 shows the news_list_alts_mark icon; 5, 8, 9 and 14 show the video mark; 4
        // shows the live-state view instead of a mark; any other value hides both.
        switch (item.conntype) {
            case 6:
                helper.setVisible(R.id.mMark, true);
                helper.setImageResource(R.id.mMark, R.drawable.news_list_alts_mark);
                helper.setVisible(R.id.lv_live_state, false);
                break;
            case 5:
            case 8:
            case 9:
            case 14:
                helper.setVisible(R.id.mMark, true);
                helper.setImageResource(R.id.mMark, R.drawable.news_list_video_mark);
                helper.setVisible(R.id.lv_live_state, false);
                break;
            case 4:
                helper.setVisible(R.id.lv_live_state, true);
                helper.setVisible(R.id.mMark, false);
                ImageLoader.loadSimple(mContext, R.drawable.live_state_liveing, (ImageView) helper.getView(R.id.mLiveStateIcon));
                break;
            default:
                helper.setVisible(R.id.mMark, false);
                helper.setVisible(R.id.lv_live_state, false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // The row kind comes from the item's own type, matching the types registered in the
        // constructor.
        switch (item.getItemType()) {
            case -1:
                helper.setText(R.id.mTitle, item.title);
                break;
            case -2:
                break;
            default:
                setSmallImageLayout(helper, item);
                break;
        }
    }
}
