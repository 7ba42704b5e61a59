/*
 * Binds each city-area item to a list row. The name is rendered from HTML and the icon loads with
 * a circular placeholder. Rows at positions 0–3 get an extra top padding, and every row gets the
 * same bottom padding.
 */
package cmj.app_news.adapter;

import android.text.Html;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetCityAreaResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class CityAreaListAdapter extends BaseQuickAdapter<GetCityAreaResult, BaseViewHolder> {
    private int padding;//每项布局的 下边距
    private int paddingFirstTop;//第一行布局的 上边距

    public CityAreaListAdapter() {
        this(R.layout.news_layout_city_area_item);
    }

    public CityAreaListAdapter(int layoutEesId) {
        super(layoutEesId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetCityAreaResult item) {
        int position = helper.getLayoutPosition();
        // Both paddings are read from resources only on the first bind, while padding is still 0.
        if (padding <= 0) {
            paddingFirstTop = (int) mContext.getResources().getDimension(R.dimen.base_dp_32);
            padding = (int) mContext.getResources().getDimension(R.dimen.base_dp_20);
        }
        // Positions 0 to 3 count as the first row. For example, position 2 gets paddingFirstTop on
        // top, while position 4 gets 0.
        helper.itemView.setPadding(0, position < 4 ? paddingFirstTop : 0, 0, padding);
        helper.setText(R.id.mTitle, Html.fromHtml(item.getName()));
        ImageLoader.loadWithPlaceholderTransform(mContext, item.getIcon(),
                helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.MR_CRICLE);
    }
}
