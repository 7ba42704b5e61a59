/*
 * Binds news rows in two layouts, small image for item type 0 and big image for type 1, filling
 * each with thumbnail, title and a relative time.
 */
package cmj.app_news.ui.goverment.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernItemNewsList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

public class GovernDetailsNewsListAdapter extends BaseMultiItemQuickAdapter<GetGovernItemNewsList, BaseViewHolder> {
    public GovernDetailsNewsListAdapter(List<GetGovernItemNewsList> data) {
        super(data);
        addItemType(0, R.layout.news_layout_news_small_image_item);
        addItemType(1, R.layout.news_layout_news_big_image_item);
    }

    @Override
    public void convert(BaseViewHolder holder, GetGovernItemNewsList item) {
        // The placeholder follows the row's view type, XINWENLIEBIAO for type 0 and XINWENDATU
        // otherwise, so each layout gets its own default image.
        ImageLoader.loadWithFade(mContext, item.getBreviaryimges(), holder.getView(R.id.image), holder.getItemViewType() == 0 ? ImageLoader.PlaceholderType.XINWENLIEBIAO : ImageLoader.PlaceholderType.XINWENDATU);
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.time, DateUtils2.getTimeAgo(item.getAddtime(), "yyyy-MM-dd"));
        // mTips is made invisible and articletype removed, so these rows show neither label.
        holder.setVisible(R.id.mTips, false);
        holder.setGone(R.id.articletype, false);
    }
}
