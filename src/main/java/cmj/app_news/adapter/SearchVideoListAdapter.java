/*
 * Binds video search results to a list row. Each row shows the title and notes with the keyword
 * highlighted, a relative time, a cover image, and either a live-state badge or a duration/mark
 * overlay. A non-negative livestate marks a live broadcast and selects the badge. A negative
 * livestate marks a recorded video, whose duration then decides between the time label and the
 * mark icon. The keyword comes from the Lombok setter and is read on each bind.
 */
package cmj.app_news.adapter;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DateUtils2;
import util.ImageLoader;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import lombok.Setter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Setter
public class SearchVideoListAdapter extends BaseQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {

    public SearchVideoListAdapter() {
        this(R.layout.news_layout_video_list_item);
    }

    public SearchVideoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    private String keyword;

    @Override
    public void convert(BaseViewHolder helper, GetDongguaVideoListResult item) {
        // The cut line is shown only on the row at adapter position 0 and hidden on every other
        // row. Both branches are needed because rows are recycled.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.v_cut_line, true);
        } else {
            helper.setGone(R.id.v_cut_line, false);
        }
        if (keyword != null && item.getTitle().contains(keyword)) {
            // Pattern.quote makes the search literal, and only the keyword inside the font tag is
            // escaped for the replacement string.
            helper.setText(R.id.mVideoTitleTV, Html.fromHtml(item.getTitle().replaceAll(Pattern.quote(keyword), "<font color=\"#f95f5f\">" + Matcher.quoteReplacement(keyword) + "</font>")));
        } else {
            helper.setText(R.id.mVideoTitleTV, item.getTitle());
        }

        if (keyword != null && item.getNotes().contains(keyword)) {
            helper.setText(R.id.tv_search_news_item_content, Html.fromHtml(item.getNotes().replaceAll(Pattern.quote(keyword), "<font color=\"#f95f5f\">" + Matcher.quoteReplacement(keyword) + "</font>")));
        } else {
            helper.setText(R.id.tv_search_news_item_content, item.getNotes());
        }

        if (item.getLivestate() >= 0) {
            helper.setGone(R.id.mVideoDucationLayout, false);
            helper.setGone(R.id.lv_live_state, true);
            // A livestate of 0, or any value above 2, keeps this default icon and label; values 1
            // and 2 replace them below.
            int state = R.drawable.sp_yugao_icon;
            String stateText = "直播预告";
            switch (item.getLivestate()) {
                case 1:
                    state = R.drawable.live_state_living;
                    stateText = "直播中";
                    break;
                case 2:
                    state = R.drawable.sp_huifang_icon;
                    stateText = "直播回放";
                    break;
                default:
                    break;
            }
            ImageLoader.loadArgbImage(mContext, state, helper.getView(R.id.mLiveStateIcon));
            helper.setText(R.id.mLiveState, stateText);
        } else {
            helper.setGone(R.id.lv_live_state, false);
            ImageView mMark = helper.getView(R.id.mMark);
            // A positive duration shows the formatted length and hides the mark; a zero or
            // negative duration shows the mark instead.
            if (item.getDuration() > 0) {
                mMark.setVisibility(View.GONE);
                helper.setGone(R.id.mVideoDucationLayout, true);
                helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
            } else {
                mMark.setVisibility(View.VISIBLE);

                helper.setGone(R.id.mVideoDucationLayout, false);
                mMark.setImageResource(R.drawable.news_list_video_mark);
            }
        }
        helper.setText(R.id.mVideoTimeTV, DateUtils2.getTimeAgoDate(item.getTime()));
        FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
        // The cover ImageView is rebuilt on every bind after the container is cleared, so a
        // recycled row never keeps the previous item's image view.
        layoutContainer.removeAllViews();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(mContext, item.getMainimg(), imageView, ImageLoader.PlaceholderType.SHIPIN);
        layoutContainer.addView(imageView);

    }
}
