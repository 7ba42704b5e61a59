/*
 * Shows a vertical pull-to-refresh list of video items that play inline, with like, share,
 * detail-open and float-video actions. Data comes from a presenter. setPresenter stores it and
 * starts the first refresh, and updateListView then replaces the adapter contents with the
 * presenter's list as one page, since onLoadingMore does nothing. The adapter gets both the GSY
 * video helper and its option builder, so rows and this activity act on the same player.
 * Refreshing, item taps, auto-completion, scrolling, pausing and destruction each pause or release
 * that player under their own conditions.
 */
package cmj.app_news.ui.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.VideoSortListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import analytics.PageSource;
import analytics.PointTracker;

import app.overlay.AdListVideoHelper;
import app.overlay.VideoItem;
import app.overlay.VideoType;

import app.util.AppUsageHelper;
import app.util.StatusBarCompat;

import app.video.RecommendListContract;

import app.video2.HotVideoPresenter;

import widget.CustomLoadMoreView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

public class VideoSortListActivity extends BaseTranslucentActivity implements RecommendListContract.View2 {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Kept as a field because the scroll listener reads the first and last visible positions from
     * it.
     */
    private LinearLayoutManager linearLayoutManager;
    private VideoSortListAdapter mAdapter;
    /**
     * Assigned only in setPresenter, not in initData. Every listener below calls it, so they
     * depend on that callback having run first.
     */
    private RecommendListContract.Presenter mPresenter;

    /**
     * Created in initView as an AdListVideoHelper. The refresh, item-click, completion, float and
     * scroll handlers all release playback through this one instance.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    private ShareDialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_video_sort_list;
    }

    @Override
    public View getStatueLayout(int headCount) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new presenter is not stored here; mPresenter is set only when setPresenter receives
        // it.
        new HotVideoPresenter(this);
    }

    @Override
    public void initView() {
        // Pads the content by the status bar height so the list starts below the translucent
        // status bar.
        findViewById(R.id.mContentLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
                // Inline playback is stopped only when the application holds no float video. While
                // a float video exists, a refresh leaves the player and the delayed gold task
                // alone.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        // The manager is assigned to the field inline so the scroll listener can query visible
        // positions later.
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new VideoSortListAdapter(null);
        mAdapter.setContractImpl(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Setting the play position to -1 and redrawing every row detaches the player from
            // whichever row held it before the detail screen opens.
            smallVideoHelper.setPlayPositionAndTag(-1, VideoSortListActivity.class.getSimpleName());
            adapter.notifyDataSetChanged();
            smallVideoHelper.releaseVideoPlayer();
            // getItem can return null for a position with no item, so navigation happens only for
            // a real item.
            GetDongguaVideoListResult model = (GetDongguaVideoListResult) adapter.getItem(position);
            if (model != null) {
                ChoiceSkip.openDongguaList(this, model);
            }
            // The tracked index is one-based: tapping the row at position 0 sends 1.
            PointTracker.trackEvent(PageSource.Video, null, "", position + 1);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Handles the like and share buttons inside a row. A missing item ends the handler
            // before any request is built.
            GetDongguaVideoListResult model = mAdapter.getItem(position);
            if (model == null) {
                return;
            }
            if (view.getId() == R.id.mSupportNum) {
                // Items with listtype 2 are treated as live entries: the comment type is LIVE and
                // the connection id is the liveid. Any other listtype uses VIDEO_VER with the vid.
                ReqComments reqComments = new ReqComments(model.getListtype() == 2 ? CommentType.LIVE : CommentType.VIDEO_VER);
                reqComments.setConnid(model.getListtype() == 2 ? model.getLiveid() : model.getVid());
                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                mPresenter.supportItem(reqComments);
            } else if (view.getId() == R.id.mVideoShare) {
                // The share type follows the same split. Listtype 2 sends type 9 with the liveid
                // as a string, and other items send type 4 with the vid.
                ShareData shareData = new ShareData(model.getTitle(), model.getExplain(), model.getShareimges(), model.getMainimg(), model.getShareurl(), model.getListtype() == 2 ? new ShareTypeData(9, String.valueOf(model.getLiveid()), null) : new ShareTypeData(4, model.getVid(), null));
                shareDialog = ShareDialog.newsIntent(shareData);
                shareDialog.show(getSupportFragmentManager(), getClass().getName());
            }
        });

        // The helper must exist before the builder and the float listener below are attached to
        // it. Listeners registered earlier also read it, but only when they fire after initView.
        smallVideoHelper = new AdListVideoHelper(this);

        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // After playback ends, the position is reset to -1 and every row is
                        // redrawn before the player is released.
                        smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
                        mAdapter.notifyDataSetChanged();
                        smallVideoHelper.releaseVideoPlayer();
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        // A tap-to-stop cancels the delayed gold task, as onPause does.
                        AppUsageHelper.cancelDelayedGold();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        // Orientation is requested only when it differs from the current request,
                        // so repeated fullscreen callbacks do not re-request it.
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        StatusBarCompat.setStatusBarTransparentOverlay(VideoSortListActivity.this);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        StatusBarCompat.setTranslucentStatusBar(VideoSortListActivity.this);
                    }
                });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // This cast holds only if the helper's player is an AdStandarGSYVideoPlayer; otherwise it
        // throws ClassCastException.
        AdStandarGSYVideoPlayer gsySmallVideoPlayer = (AdStandarGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer();
        gsySmallVideoPlayer.setOnFloatVideoListener(() -> {
            int playPosition = smallVideoHelper.getPlayPosition();
            // The helper's play position counts adapter rows, including headers, so the header
            // count is subtracted to get the data index. For example, with one header and play
            // position 3, the item read is at index 2.
            GetDongguaVideoListResult videoHotListResult = mAdapter.getItem(playPosition - mAdapter.getHeaderLayoutCount());
            if (videoHotListResult != null) {
                BaseApplication.getInstance().setFloatVideo(new VideoItem(videoHotListResult.getVid(), VideoType.DONG_GUA));
            }
            smallVideoHelper.releaseVideoPlayer();
            // Uses the unadjusted adapter position, because notifyItemChanged addresses rows,
            // headers included.
            mAdapter.notifyItemChanged(playPosition);
        });
        // Hands the same helper and builder to the adapter so rows start playback with the
        // callbacks configured above.
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int firstPosition;
            public int lastPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is recomputed on every scroll step, so the check below always
                // uses the current window.
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Playback is torn down only when all of these hold: a video is playing, its tag
                // matches, its position is outside the visible range, and it is not fullscreen.
                // For example, with rows 4 to 7 visible, a video playing at 2 is released.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals(VideoSortListAdapter.class.getSimpleName())
                            && (position < firstPosition || position > lastPosition)) {
                        //如果滑出了可见范围
                        //是否全屏
                        if (!smallVideoHelper.isFull()) {
                            // Fullscreen playback is exempt, so scrolling the list behind a
                            // fullscreen player does not stop it.
                            smallVideoHelper.releaseVideoPlayer();
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Both the empty and the error state retry with a full refresh. A custom click does
        // nothing.
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // The loading state stays until updateListView switches to the success layout.
        showLoadingState();
        setBackListener(() -> {
            //如果全屏，退出全屏
            if (smallVideoHelper.isFull()) {
                // Returns true when the back press was used to leave fullscreen, and false
                // otherwise.
                smallVideoHelper.backFromFull();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY video, not just this list's player, once the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses shared playback and cancels the delayed gold task whenever the activity leaves
        // the foreground.
        GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void updateListView() {
        // The whole list is read from the presenter each time, and setNewData replaces the
        // previous contents.
        List<GetDongguaVideoListResult> datas = mPresenter.getVideoList();
        showSuccessLayout();
        mRefreshLayout.refreshComplete(true);
        mAdapter.setNewData(datas);
        // Marks the list as having no more pages after every update, consistent with the empty
        // onLoadingMore.
        mAdapter.loadMoreEnd(false);
    }

    @Override
    public void setPresenter(RecommendListContract.Presenter presenter) {
        mPresenter = presenter;
        // Refreshing right after storing means the first load starts as soon as the presenter
        // attaches.
        mPresenter.onRefresh();
    }
}
