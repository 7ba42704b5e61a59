/*
 * Binds news from followed accounts into rows of one fixed layout: cover image, account avatar,
 * headline, account name and a relative publish time.
 */
package cmj.app_news.ui.goverment.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernNewsList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

public class GovernWatchListAdapter extends BaseQuickAdapter<GetGovernNewsList,BaseViewHolder> {

    public GovernWatchListAdapter(){
        this(R.layout.news_layout_govern_watch_item);
    }

    public GovernWatchListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernNewsList item) {
        // The cover goes through loadArgbImage with no placeholder type, unlike the avatar below,
        // which falls back to the user-head placeholder.
        ImageLoader.loadArgbImage(mContext, item.getBreviaryimges(), (ImageView) helper.getView(R.id.mImageView));
        ImageLoader.loadWithPlaceholderTransform(mContext, item.getIcon(),(ImageView) helper.getView(R.id.iv_govern_watch_icon),ImageLoader.PlaceholderType.USER_HEAD_B);
        helper.setText(R.id.tv_govern_watch_title,item.getTitle());
        helper.setText(R.id.tv_govern_watch_name,item.getName());
        // addtime is turned into an elapsed-time string by DateUtils2.getTimeAgoDate instead of
        // being shown raw.
        helper.setText(R.id.tv_govern_watch_time, DateUtils2.getTimeAgoDate(item.getAddtime()));

    }


}
