/*
 * Binds video rows with a title, a relative time and a cover image placed in a container, which
 * the shared GSYVideoHelper can swap for a player. setVideoHelper must be called before any row
 * binds: convert uses the helper, and the play click also uses the builder. Tapping play points
 * the shared player at this row's cover, marks the row as playing, rebinds the list, sets the
 * title and URL on the builder, then starts playback.
 */
package cmj.app_news.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetVideoListResult;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.util.DateUtils2;
import util.ImageLoader;

public class VideoListAdapter extends BaseQuickAdapter<GetVideoListResult, BaseViewHolder> {
	private GSYVideoHelper smallVideoHelper;
	private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

	public VideoListAdapter(int layoutResId) {
		super(layoutResId);
	}

	public GSYVideoHelper getVideoHelper() {
		return smallVideoHelper;
	}

	public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
		this.smallVideoHelper = smallVideoHelper;
		this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
	}

	public VideoListAdapter() {
		this(R.layout.news_layout_video_list_item);
	}

	@Override
	public void convert(BaseViewHolder helper, GetVideoListResult item) {
		helper.setText(R.id.mVideoTitleTV, item.getTitle());
		helper.setText(R.id.mVideoTimeTV, DateUtils2.getTimeAgoDate(item.getTime()));

		FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
		// Recycled rows still hold the previous cover or player, so the container is emptied
		// before the new cover is added.
		layoutContainer.removeAllViews();
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.loadWithFade(mContext, item.getMainimg(), imageView, ImageLoader.PlaceholderType.SHIPIN);
		// Registers this row's cover, container and play button with the helper under the adapter
		// position and this class's tag, so the helper can tell which row owns the player.
		smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), imageView, VideoListAdapter.class.getSimpleName(), layoutContainer, helper.getView(R.id.list_item_btn));
		helper.getView(R.id.list_item_btn).setOnClickListener(v -> {
			// The shared player shows this item's cover while the video loads.
			smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getMainimg());
			((AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getMainimg());
			// The play position is recorded before the rebind, so rows bound again can compare
			// against it. Title and URL go to the builder before startPlay, which then plays this
			// item.
			smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), VideoListAdapter.class.getSimpleName());
			notifyDataSetChanged();
			gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle()).setUrl(item.getVideourl());
			smallVideoHelper.startPlay();
		});
	}
}
