/*
 * Binds recommended news items to a single layout. Each row shows a thumbnail loaded through
 * ImageLoader.loadArgbImage, the title, and a time line built from the category name and a
 * relative time derived from the release time.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.DateUtils2;
import util.ImageLoader;
import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsDetailsRecommendAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {

    public NewsDetailsRecommendAdapter(@Nullable List<GetNewsListResult> data) {
        super(R.layout.news_layout_news_details_recommend_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        ImageLoader.loadArgbImage(
                mContext,item.breviaryimges,
                (ImageView) helper.getView(R.ViewId.iv_recommend_item));
        helper.setText(R.ViewId.tv_recommend_item_title,item.title);
        // Without a category name only the relative time is shown. Otherwise the name and the time
        // are joined by three spaces; for example, category "Sports" and time text T give "Sports
        // T".
        if (TextUtils.isEmpty(item.catename))
            helper.setText(R.ViewId.tv_recommend_item_time, DateUtils2.getTimeAgoDate(item.releasetime));
        else
            helper.setText(R.ViewId.tv_recommend_item_time, item.catename+"   "+DateUtils2.getTimeAgoDate(item.releasetime));
    }

}
