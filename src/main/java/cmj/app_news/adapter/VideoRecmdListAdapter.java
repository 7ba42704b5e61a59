/*
 * Binds a mixed recommended-video feed, where each item's type picks one of five layouts. Type 0
 * is a video with inline playback, likes, duration and share. Type 1 is a pair of short videos,
 * type 2 a column of topic banners, type 3 a single hot-entry image and type 4 a live entry with
 * likes and share. setVideoHelper must be called before type 0 rows bind. setContractImpl supplies
 * the ToastView that is passed along when playback starts. Like taps update the item locally and
 * are then forwarded to the item-child click listener.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import cmj.app_news.R;
import cmj.app_news.ui.video.HorizontalVideoListActivity;
import cmj.app_news.ui.video.VideoSortListActivity;
import cmj.app_news.ui.video.VideoSpecialListActivity;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetSpecialListRsp;
import cmj.baselibrary.data.result.GetVideoListResult;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.util.List;

public class VideoRecmdListAdapter extends BaseMultiItemQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {
	private GSYVideoHelper smallVideoHelper;
	private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
	/**
	 * Passed to AppUsageHelper.addGoldDelayed when a type 0 video starts; stays null until
	 * setContractImpl is called.
	 */
	ToastView mView;
	public VideoRecmdListAdapter(List<GetDongguaVideoListResult> data) {
		super(data);
		// The number given by each item's getItemType chooses the layout registered here, and
		// convert switches on the same numbers.
		addItemType(0, R.layout.news_layout_video_vertical_list_item);
		addItemType(1, R.layout.news_layout_video_small_item);
		addItemType(2, R.layout.news_layout_video_special_item);
		addItemType(3, R.layout.news_layout_video_hot_enter_item);
		addItemType(4, R.layout.news_layout_live_list_item);
	}

	public GSYVideoHelper getVideoHelper() {
		return smallVideoHelper;
	}
	public void setContractImpl(ToastView view){
		mView = view;
	}

	public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
		this.smallVideoHelper = smallVideoHelper;
		this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
	}

	@Override
	public void convert(BaseViewHolder helper, GetDongguaVideoListResult item) {
		switch ( item.getItemType() ) {
			case 0:
				helper.setText(R.id.mVideoTitleTV, item.getTitle());
				helper.setText(R.id.mVideoType, item.getName());
				// Zero counts show as blank text rather than "0".
				helper.setText(R.id.mVideoCommentTV, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "");
				AppCompatCheckedTextView support = helper.getView(R.id.mSupportNum);
				support.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
				ImageLoader.loadWithPlaceholderTransform(mContext, item.getIconimg(), helper.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);

				FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
				// Emptied because recycled rows still hold the previous cover or player.
				layoutContainer.removeAllViews();
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.loadWithFade(mContext, item.getMainimg(), imageView, ImageLoader.PlaceholderType.SHIPIN);
				// Registers this row with the shared helper under its adapter position and this
				// class's tag, so the helper knows which row owns the player.
				smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), imageView, VideoRecmdListAdapter.class.getSimpleName(), layoutContainer, helper.getView(R.id.list_item_btn));
				helper.getView(R.id.list_item_btn).setOnClickListener(v -> {
					smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getMainimg());
					((AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getMainimg());
					// The play position is set before the rebind so that rebound rows can see
					// which row now plays. The builder gets title and URL before startPlay reads
					// them.
					smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), VideoRecmdListAdapter.class.getSimpleName());
					notifyDataSetChanged();
					gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle()).setUrl(item.getVideourl());
					smallVideoHelper.startPlay();
					// Reports the started play with this video's id and the ToastView from
					// setContractImpl.
					AppUsageHelper.addGoldDelayed(mView, 13, 8, item.getVid(), 0);
				});

				// The like state is restored on every bind, since a recycled view may carry
				// another item's checked state and color.
				support.setChecked(item.isSupport());
				support.setTextColor(item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
				support.setOnClickListener(v -> {
					// Liking only goes one way here: a second tap shows a toast and changes
					// nothing.
					if ( item.isSupport() ) {
						ToastUtils.showErrorToast("您已经点过赞了", true);
						return;
					}
					// The item is updated as well as the view, so a later rebind keeps the liked
					// state; a count of 4 becomes 5 and shows "5".
					item.setSupport(true);
					item.setSupportnum(item.getSupportnum() + 1);
					support.setChecked(true);
					support.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
					support.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
					// Forwards the tap to the item-child listener so the host can act on the like.
					if ( getOnItemChildClickListener() != null ) {
						getOnItemChildClickListener().onItemChildClick(VideoRecmdListAdapter.this, v, helper.getClickPosition());
					}
				});

				// The duration badge appears only when the duration is positive and the play
				// button is visible; setGone with true makes the badge visible.
				if ( item.getDuration() > 0 && helper.getView(R.id.list_item_btn).getVisibility() == View.VISIBLE ) {
					helper.setGone(R.id.mVideoDucationLayout, true);
					helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
				} else {
					helper.setGone(R.id.mVideoDucationLayout, false);
				}

				helper.addOnClickListener(R.id.mVideoShare);
				break;
			case 2:
				// The More button opens the full topic list.
				helper.getView(R.id.mMore).setOnClickListener(v -> ActivityNavigator.startActivity(VideoSpecialListActivity.class));
				LinearLayout layout = helper.getView(R.id.mImgsLayout);
				// The banner width is the screen width minus the 30dp dimension.
				int screenW = (int) (ScreenUtils.getScreenWidth() - mContext.getResources().getDimension(R.dimen.base_dp_30));
				if ( item.getVideospeciallist() != null ) {
					// The banners are rebuilt on each bind so that recycled rows do not pile up
					// images. When the list is null, the previous bind's banners stay.
					layout.removeAllViews();
					for ( GetSpecialListRsp rsp : item.getVideospeciallist() ) {
						ImageView mImageView = new ImageView(mContext);
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// The view is added before its layout params are touched, because the
						// parent supplies those params when the view is added.
						layout.addView(mImageView);
						mImageView.getLayoutParams().width = screenW;
						// The height keeps a 690:146 aspect with integer division; a width of 1050
						// gives 1050 * 146 / 690 = 222.
						mImageView.getLayoutParams().height = screenW * 146 / 690;
						((LinearLayout.LayoutParams) mImageView.getLayoutParams()).topMargin = (int) mContext.getResources().getDimension(R.dimen.base_dp_20);
						mImageView.invalidate();
						ImageLoader.loadWithPlaceholderNoTransform(mContext, rsp.getMainimg(), mImageView, R.drawable.mr_zhuant_lb);
						mImageView.setOnClickListener(v -> {
							// Routes to the news topic page with the topic id and isVideo set to
							// true.
							Router.with(mContext).host("news").path("NewsSpecialVC").putString("id", rsp.getSid()).putBoolean("isVideo", true).forward();
						});
					}
				}
				break;
			case 4:
				ImageLoader.loadWithFade(mContext, item.getMainimg(), (ImageView) helper.getView(R.id.mLiveImageView), ImageLoader.PlaceholderType.XINWENDATU);
				helper.setText(R.id.mLiveTitleTV, item.getTitle());
				// With no release time the subtitle is the name alone. Otherwise it is name, then
				// " | ", then the formatted time, and the separator is dropped if formatting
				// returns an empty string.
				if ( TextUtils.isEmpty(item.getReleasetime()) ) {
					helper.setText(R.id.mVideoType, item.getName());
				} else {
					String releaseTime = DateUtils2.formatString(item.getReleasetime(), "yyyy-MM-dd HH:mm");
					helper.setText(R.id.mVideoType, item.getName() + (releaseTime.isEmpty() ? "" : " | " + releaseTime));
				}
				String title;
				// Live state 1 gets the live icon, 2 gets the replay icon, and any other value
				// keeps this default preview icon and label.
				int img = R.drawable.sp_yugao_icon;
				switch ( item.getLivestate() ) {
					case 1:
						img = R.drawable.live_state_living;
						title = "直播中";
						break;
					case 2:
						img = R.drawable.sp_huifang_icon;
						title = "直播回顾";
						break;
					default:
						title = "直播预告";
						break;
				}
				ImageLoader.loadArgbImage(mContext, img, (ImageView) helper.getView(R.id.mLiveStateIcon));
				helper.setText(R.id.mLiveState, title);
				helper.setText(R.id.mVideoCommentTV, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "");
				AppCompatCheckedTextView supportNum = helper.getView(R.id.mSupportNum);
				supportNum.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
				ImageLoader.loadWithPlaceholderTransform(mContext, item.getIconimg(), helper.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);
				supportNum.setChecked(item.isSupport());
				supportNum.setTextColor(item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
				// Same one-way like handling as for type 0, including forwarding to the item-child
				// listener.
				supportNum.setOnClickListener(v -> {
					if ( item.isSupport() ) {
						ToastUtils.showErrorToast("您已经点过赞了", true);
						return;
					}
					item.setSupport(true);
					item.setSupportnum(item.getSupportnum() + 1);
					supportNum.setChecked(true);
					supportNum.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
					supportNum.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
					if ( getOnItemChildClickListener() != null ) {
						getOnItemChildClickListener().onItemChildClick(VideoRecmdListAdapter.this, v, helper.getClickPosition());
					}
				});
				// Share taps go to the host through the item-child click listener.
				helper.addOnClickListener(R.id.mVideoShare);
				break;
			case 3:
				ImageLoader.loadWithPlaceholderNoTransform(mContext, item.getHotimg(), helper.getView(R.id.mImageView), R.drawable.mr_zhuant_lb);
				// Tapping the hot image opens the video category list.
				helper.getView(R.id.mImageView).setOnClickListener(v -> ActivityNavigator.startActivity(VideoSortListActivity.class));
				break;
			case 1:
				helper.getView(R.id.mMore).setOnClickListener(v -> ActivityNavigator.startActivity(HorizontalVideoListActivity.class));
				// When the list is null, both halves keep whatever the previous bind left in them.
				if ( item.getTvideolist() != null ) {
					View rightLayout = helper.getView(R.id.mRight);
					View leftLayout = helper.getView(R.id.mLeft);
					// The first video fills the left half; an empty list hides the left half.
					if ( !item.getTvideolist().isEmpty() ) {
						leftLayout.setVisibility(View.VISIBLE);
						GetVideoListResult childItem = item.getTvideolist().get(0);
						TextView mVideoTitleTV0 = leftLayout.findViewById(R.id.mVideoTitleTV);
						mVideoTitleTV0.setText(childItem.getTitle());
						ImageLoader.loadWithPlaceholder(mContext, childItem.getMainimg(), leftLayout.findViewById(R.id.mImageView), R.drawable.mr_xiaosp);
						leftLayout.setOnClickListener(v -> {
							// Opens the short-video list at position 0 with the tapped video's id;
							// the right half does the same with its own video.
							Router.with(mContext).host("news").path("ShortVideoListActivity").
									putInt("position", 0).putString("vid", childItem.getVid()).forward();
						});
					} else {
						leftLayout.setVisibility(View.GONE);
					}
					if ( item.getTvideolist().size() >= 2 ) {
						rightLayout.setVisibility(View.VISIBLE);
						GetVideoListResult childItem = item.getTvideolist().get(1);
						TextView mVideoTitleTV1 = rightLayout.findViewById(R.id.mVideoTitleTV);
						mVideoTitleTV1.setText(childItem.getTitle());
						ImageLoader.loadWithPlaceholder(mContext, childItem.getMainimg(), rightLayout.findViewById(R.id.mImageView), R.drawable.mr_xiaosp);
						rightLayout.setOnClickListener(v -> {
							Router.with(mContext).host("news").path("ShortVideoListActivity").
									putInt("position", 0).putString("vid", childItem.getVid()).forward();
						});
					} else {
						// With exactly one video the right half becomes INVISIBLE, so it still
						// takes its space in the layout. With an empty list it is GONE.
						rightLayout.setVisibility(item.getTvideolist().size() == 1 ? View.INVISIBLE : View.GONE);
					}
				}
				break;
		}
	}
}
