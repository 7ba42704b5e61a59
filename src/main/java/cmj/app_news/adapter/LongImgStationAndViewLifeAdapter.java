/*
 * Binds news items to big-image rows with a thumbnail, a title, a relative time, an optional label
 * and a corner mark picked by content type. Type 4 shows a live badge, types 5, 8, 9 and 14 a
 * video mark, type 6 the alts mark, and all other types neither.
 */
package cmj.app_news.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

/**
 * Describe:长图相关的adapter
 */

public class LongImgStationAndViewLifeAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {
    public LongImgStationAndViewLifeAdapter() {
        this(R.layout.news_layout_news_big_image_item);
    }

    public LongImgStationAndViewLifeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult result) {
        // For conntype 6 the thumbnail string may list several comma-separated URLs, and only the
        // first is loaded: "a.jpg,b.jpg" loads "a.jpg". Other types and null values pass through
        // unchanged.
        String breviaryimges = result.breviaryimges;
        if (breviaryimges != null) {
            if (result.conntype == 6 && breviaryimges.contains(",")){
                breviaryimges = result.breviaryimges.split(",")[0];
            }
        }
        ImageLoader.loadWithFade(mContext, breviaryimges, helper.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
        helper.setText(R.id.title, result.title);
        helper.setText(R.id.time, DateUtils2.getTimeAgo(result.releasetime, "yyyy-MM-dd"));
        // The label appears only when markname is non-null and non-empty and is collapsed
        // otherwise.
        if (result.markname != null && !result.markname.isEmpty()) {
            helper.setGone(R.id.articletype, true);
            helper.setText(R.id.articletype, result.markname);
        } else {
            helper.setGone(R.id.articletype, false);
        }
        // A recycled row may still show an earlier mark or live badge, so all three views are
        // hidden before the type switch turns the right one back on.
        helper.setVisible(R.id.mTips, false);
        helper.setVisible(R.id.mMark, false);
        helper.setVisible(R.id.lv_live_state, false);

        switch (result.conntype) {
            case 4:
                helper.setVisible(R.id.lv_live_state,true);
                ImageView mLiveStateIcon = helper.getView(R.id.mLiveStateIcon);
                ImageLoader.loadSimple(mContext,R.drawable.live_state_liveing,mLiveStateIcon);
                break;
            case 5:
            case 8:
            case 9:
            case 14:
                helper.setVisible(R.id.mMark,true);
                helper.setImageResource(R.id.mMark, R.drawable.news_list_video_mark);
                break;
            case 6:
                helper.setVisible(R.id.mMark,true);
                helper.setImageResource(R.id.mMark, R.drawable.news_list_alts_mark);
                break;
            default:
                helper.setVisible(R.id.mMark,false);
                helper.setVisible(R.id.lv_live_state,false);
                break;
        }
    }
}
