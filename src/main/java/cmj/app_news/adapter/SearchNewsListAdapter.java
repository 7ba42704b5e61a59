/*
 * Binds news search results from GetNewsListResult, reading its fields directly. Each row shows a
 * thumbnail, a title and notes with the keyword from setKeyword highlighted in a font tag, the
 * release time formatted by DateUtils2, an optional tag label and an ad badge. Then one overlay is
 * chosen by conntype: a mark image, or for conntype 4 a live-state icon and label. The binding
 * follows the type 0 rows of SearchAllListAdapter, except that the divider depends on the row's
 * position and a markname tag is added.
 */
package cmj.app_news.adapter;

import android.text.Html;
import android.widget.ImageView;

import app.util.DateUtils2;
import util.ImageLoader;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchNewsListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {
    private String keyword;

    public SearchNewsListAdapter() {
        this(R.layout.news_layout_search_news_small_image_item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchNewsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // Only the row at adapter position 0 shows the divider. setGone with true shows a view,
        // and false removes it from layout.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.ViewId.v_cut_line, true);
        } else {
            helper.setGone(R.ViewId.v_cut_line, false);
        }

        String breviaryimges = item.breviaryimges;
        if (breviaryimges != null) {
            // Album items (conntype 6) may list several comma-separated URLs, and only the first
            // is loaded; for example, "a.jpg,b.jpg" gives "a.jpg". A null value still reaches the
            // loader, so a recycled row does not keep its previous image.
            if (item.conntype == 6 && breviaryimges.contains(",")) {
                breviaryimges = item.breviaryimges.split(",")[0];
            }
        }
        ImageLoader.loadWithFade(mContext, breviaryimges,
                (ImageView) helper.getView(R.ViewId.image),
                ImageLoader.PlaceholderType.XINWENLIEBIAO);
        //标题高亮显示
        if (keyword != null && item.title.contains(keyword)) {
            String title = item.title;
            title = title.replaceAll(Pattern.quote(keyword),
                    Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
            helper.setText(R.ViewId.title, Html.fromHtml(title));
        } else {
            helper.setText(R.ViewId.title, item.title);
        }
        //内容高亮显示
        if (keyword != null && item.notes.contains(keyword)) {
            String title = item.notes;
            title = title.replaceAll(Pattern.quote(keyword),
                    Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
            helper.setText(R.ViewId.tv_search_news_item_content, Html.fromHtml(title));
        } else {
            helper.setText(R.ViewId.tv_search_news_item_content, item.notes);
        }

        // releasetime is passed to DateUtils2.getTimeAgoDate, the same formatter that the type 0
        // rows of SearchAllListAdapter use for getAddtime.
        helper.setText(R.ViewId.time, DateUtils2.getTimeAgoDate(item.releasetime));

        //标签
        if (item.markname != null && !item.markname.isEmpty()) {
            int viewId = R.ViewId.articletype;
            helper.setGone(viewId, true);
            helper.setText(viewId, item.markname);
        } else {
            helper.setGone(R.ViewId.articletype, false);
        }

        //广告标签
        helper.setVisible(R.ViewId.mAdImg, item.isad == 1);

        // Each branch shows one overlay and hides the other. Types 5, 8, 9 and 14 get the video
        // mark, 6 the album mark, 7 and 16 a third mark, and 4 the live-state badge. Any other
        // type hides both.
        switch (item.conntype) {
            case 5:
            case 8:
            case 9:
            case 14:
                //视频
                helper.setGone(R.ViewId.mMark, true);
                helper.setGone(R.ViewId.lv_live_state, false);
                helper.setImageResource(R.ViewId.mMark, R.drawable.news_list_video_mark);
                break;
            case 6:
                //图集
                helper.setGone(R.ViewId.mMark, true);
                helper.setGone(R.ViewId.lv_live_state, false);
                helper.setImageResource(R.ViewId.mMark, R.drawable.news_list_alts_mark);
                break;
            case 4:
                //直播
                helper.setGone(R.ViewId.lv_live_state, true);
                helper.setGone(R.ViewId.mMark, false);
                // These defaults stay for any livestate other than 1 or 2.
                int resId = R.drawable.sp_yugao_icon;
                String text = "直播预告";
                switch (item.livestate) {
                    case 1:
                        resId = R.drawable.live_state_living;
                        text = "直播中";
                        break;
                    case 2:
                        resId = R.drawable.sp_huifang_icon;
                        text = "直播回放";
                        break;
                }
                // The state icon is loaded from a drawable resource id, not a URL, into the
                // badge's icon view.
                ImageLoader.loadArgbImage(mContext, resId, (ImageView) helper.getView(R.ViewId.mLiveStateIcon));
                helper.setText(R.ViewId.mLiveState, text);
                break;
            case 7:
            case 16:
                helper.setGone(R.ViewId.mMark, true);
                helper.setGone(R.ViewId.lv_live_state, false);
                helper.setImageResource(R.ViewId.mMark, R.drawable.img_tab_project);
                break;
            default:
                helper.setGone(R.ViewId.mMark, false);
                helper.setGone(R.ViewId.lv_live_state, false);
                break;
        }
    }
}
