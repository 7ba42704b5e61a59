/*
 * Binds watch-list rows that each hold an inline video slot managed by a shared GSYVideoHelper.
 * Tapping the play button moves the single player into that row, starts the item's video and
 * schedules a reward call. setVideoHelper must run before any bind, and setContractImpl supplies
 * the ToastView for the reward call. Registration and play position both use DongguaListAdapter's
 * simple name as the tag, so the helper files these rows under that tag.
 */
package cmj.app_news.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmj.app_news.R;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;

public class WatchListAdapter  extends BaseQuickAdapter<GetDongguaVideoListResult,BaseViewHolder> {
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public WatchListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    ToastView mView;

    public void setContractImpl(ToastView view){
        mView = view;
    }

    public void setVideoHelper(GSYVideoHelper helper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        smallVideoHelper = helper;
        gsySmallVideoHelperBuilder = builder;
    }
    public WatchListAdapter() {
        this(R.layout.news_layout_watch_list_item);
    }
    @Override
    public void convert(BaseViewHolder helper, GetDongguaVideoListResult item) {
        FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
        // The container is cleared each bind because recycled holders would otherwise keep an old
        // cover image.
        layoutContainer.removeAllViews();
        final ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(mContext, item.getMainimg(), image, ImageLoader.PlaceholderType.SHIPIN);
        // The tag must match the one passed to setPlayPositionAndTag below, or the helper cannot
        // match the playing row.
        smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), image, DongguaListAdapter.class.getSimpleName(), layoutContainer, helper.getView(R.id.list_item_btn));
        // Sequence: set the thumbnail, record position and tag, then notifyDataSetChanged so
        // rebinding places the player in this container. The builder then gets the title and URL
        // before startPlay.
        helper.getView(R.id.list_item_btn).setOnClickListener(view -> {
            smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getMainimg());
            ((AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getMainimg());
            smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), DongguaListAdapter.class.getSimpleName());
            notifyDataSetChanged();
            gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle()).setUrl(item.getVideourl());
            smallVideoHelper.startPlay();
            // Uses codes 13 and 14 for this list, with the vid of the tapped item.
            AppUsageHelper.addGoldDelayed(mView,13,14,item.getVid(),0);
        });
        ((TextView)(helper.getView(R.id.tv_watch_list_item_title))).setText(item.getTitle());
        helper.setText(R.id.mVideoDucation,DateUtils2.formatDuration(item.getDuration()));
    }
}
