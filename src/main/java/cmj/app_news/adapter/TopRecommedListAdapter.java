/*
 * Recommendation ranking row: the title, the release time formatted by DateUtils2.getTimeAgoDate,
 * and a type label taken from topname.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

/**
 * 推荐榜
 */
public class TopRecommedListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {
    public TopRecommedListAdapter() {
        this(R.layout.news_layout_news_top_recmd_item);
    }

    public TopRecommedListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        helper.setText(R.id.mTitle,item.title);
        helper.setText(R.id.mTime,DateUtils2.getTimeAgoDate(item.releasetime));
        // TextUtils.isEmpty treats null and "" alike, so both hide the label. A non-empty name
        // sets it and makes it visible again, in case a recycled row had it hidden.
        if(TextUtils.isEmpty(item.topname))
            helper.setGone(R.id.mType,false);
        else {
            helper.setText(R.id.mType,item.topname);
            helper.setGone(R.id.mType,true);
        }
    }
}
