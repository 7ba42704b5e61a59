/*
 * Binds hot-comment rows with avatar, name, comment body, title and a support counter. The row
 * does not handle support taps; it registers mSupportNum as a child-click view so the host's
 * item-child listener handles them.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetWatcherComments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

public class WatcherHotCommentsListAdapter extends BaseQuickAdapter<GetWatcherComments, BaseViewHolder> {

    public WatcherHotCommentsListAdapter() {
        this(R.layout.news_layout_watcher_hot_comments_list_item);
    }

    public WatcherHotCommentsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetWatcherComments item) {
        ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        helper.setText(R.id.mName, item.getLocke());
        helper.setText(R.id.mComments, item.getBodys());
        helper.setText(R.id.mTitle, item.getTitle());

        final int id = R.id.mSupportNum;
        // A count of zero shows empty text, and the checked state and the red or gray color both
        // follow isSupport.
        helper.setText(id, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "");
        helper.setChecked(id, item.isSupport());
        helper.setTextColor(id, item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
        helper.addOnClickListener(id);
    }
}
