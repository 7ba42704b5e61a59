/*
 * Lays out the items of a news special as a sequence of cards, each with an image and a title.
 * Item types -1 and -1000 map to a footer layout and bind nothing. Horizontal padding depends on
 * layout position, so the first and last cards get a wider outer edge than the inner gaps.
 */
package cmj.app_news.adapter;

import android.widget.ImageView;

import app.util.DeviceUtils;
import util.ImageLoader;
import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @desc 新闻专题列表
 */

public class NewsListInnerSpecialAdapter extends BaseMultiItemQuickAdapter<GetNewsListResult, BaseViewHolder> {

    {
        // Types -1 and -1000 share the footer layout; every other type falls back to the default
        // card layout.
        addItemType(-1, R.layout.news_layout_special_more_footer);
        setDefaultViewTypeLayout(R.layout.news_layout_news_special_inner_item);
        addItemType(-1000, R.layout.news_layout_special_more_footer);
    }

    public NewsListInnerSpecialAdapter(List<GetNewsListResult> data) {
        super(data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // Footer rows use a static layout, so no data is bound to them.
        if (item.getItemType() == -1000 || item.getItemType() == -1) {
            return;
        } else {
            // Position 0 gets 15dp on the left and 5dp on the right, the last position gets 5dp on
            // the left and 15dp on the right, and all others get 5dp on both sides, so
            // neighbouring cards sit 10dp apart. A list with a single item takes only this first
            // branch.
            if (helper.getLayoutPosition() == 0) {
                //最前面
                helper.itemView.setPadding(DeviceUtils.dp2px(mContext, 15.0F),
                        0,
                        DeviceUtils.dp2px(mContext, 5.0F),
                        0);
            } else if (helper.getLayoutPosition() == mData.size() - 1) {
                //末尾
                helper.itemView.setPadding(DeviceUtils.dp2px(mContext, 5.0F),
                        0,
                        DeviceUtils.dp2px(mContext, 15.0F),
                        0);
            } else {
                helper.itemView.setPadding(DeviceUtils.dp2px(mContext, 5.0F),
                        0,
                        DeviceUtils.dp2px(mContext, 5.0F),
                        0);
            }
            ImageLoader.loadWithFade(mContext, item.breviaryimges, (ImageView) helper.getView(R.ViewId.mImageView), ImageLoader.PlaceholderType.XINWENLIEBIAO);
            helper.setText(R.ViewId.title, item.title);
        }
    }


}
