/*
 * Shows a paged video feed with pull-to-refresh, load-more and inline playback through a GSY video
 * helper. `initData` builds the presenter with this view. `setPresenter` keeps it and calls
 * `onRefresh`, and `updateVideoListView` reads the presenter's list for the page just loaded.
 * `pageIndex` is shared by refresh, which resets it to 1, and load-more, which increments it. The
 * scroll listener and lifecycle callbacks release or pause playback, and the host activity's back
 * key first leaves fullscreen.
 */
package cmj.app_news.ui.news;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.VideoListAdapter;
import cmj.app_news.ui.video.VideoRecmdListFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetVideoListResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.StatusBarCompat;

import app.overlay.AdListVideoHelper;

import widget.CustomLoadMoreView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import app.news.contract.VideoListContract;
import app.news.presenter.VideoListPresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class VideoListFragment extends BaseFragment implements VideoListContract.VideoListView{

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private VideoListAdapter mAdapter;
    private VideoListContract.VideoListPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int state) {
        return null;
    }

    @Override
    public void initData(Bundle mSavedInstanceState) {
        new VideoListPresenter(this);
    }

    /**
     * The helper is an `AdListVideoHelper`. `regMultiApi` must fill `gsySmallVideoHelperBuilder`
     * before it is handed to the helper and adapter below.
     */
    private GSYVideoHelper smallVideoHelper;
    private LinearLayoutManager linearLayoutManager;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    @Override
    public void initView() {

        // Keeps the host window's screen on while this list is in use.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);

        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new VideoListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Increments `pageIndex` before the request, so after the first page the next load asks
        // for page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);
        // A row with a scheme path routes to that URL. Otherwise it opens `news/videodetails` with
        // the row's vid.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetVideoListResult result = (GetVideoListResult) adapter.getItem(position);
            if(result.getSchemepath()!=null){
                Router.with(mActivity).url(result.getSchemepath()).forward();
            }else{
                Router.with(mActivity).host("news")
                        .path("videodetails")
                        .putString("vid", result.getVid())
                        .forward();
            }

        });

        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets `pageIndex` to 1 and reloads the first page. When there is no floating
                // video, it also pauses and releases the inline player and cancels the delayed
                // reward.
                mPresenter.loadPage(pageIndex = 1);

                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });

        smallVideoHelper = new AdListVideoHelper(mActivity);
        regMultiApi();

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // If this list's player is playing a row outside the visible range and not in
                // fullscreen, the player is released. `notifyDataSetChanged` then redraws the rows
                // without it.
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals(VideoListAdapter.class.getSimpleName())
                            && (position < firstVisiblePosition || position > lastVisiblePosition)) {
                        //不可视的时候如果不是全屏，不需要滚动时暂停，在播放前就及时的回收
                        if (!smallVideoHelper.isFull()) {
                            //小屏释放
                            smallVideoHelper.releaseVideoPlayer();
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // The local copy is used for the `instanceof` test and cast; the back listener consumes
        // back presses only in fullscreen, which it exits.
        Activity mActivity = this.mActivity;
        if (mActivity instanceof BaseTranslucentActivity) {
            ((BaseTranslucentActivity) mActivity).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    /**
     * Configures playback to cache while playing. Entering fullscreen forces landscape with a
     * transparent status bar, and leaving it restores portrait with a translucent status bar. When
     * a video ends, the play position is set to -1 so no row counts as playing, then the list is
     * redrawn and the player released.
     */
    private void regMultiApi() {
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setCacheWithPlay(true);
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Requests a new orientation only if the current request differs.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(mActivity);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);

                smallVideoHelper.setPlayPositionAndTag(-1,VideoRecmdListFragment.class.getSimpleName());
                mAdapter.notifyDataSetChanged();
                smallVideoHelper.releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                AppUsageHelper.cancelDelayedGold();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared `GSYVideoManager`, not only this list's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and cancels the delayed reward whenever the fragment leaves the
        // foreground.
        GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    /**
     * Starts at 1; refresh resets it and load-more increments it.
     */
    private int pageIndex = 1;

    /**
     * Page 1 replaces the data and ends the refresh, while later pages append only when they
     * return items. A result shorter than 15 ends load-more, so page 3 with 9 items is appended
     * and then marked as the end. Null data counts as zero items.
     */
    @Override
    public void updateVideoListView(int page) {
        List<GetVideoListResult> data = mPresenter.getVideoList();

        int count = 0;
        if (data != null) count = data.size();

        if (page == 1) {
            mAdapter.setNewData(data);
            mRefreshLayout.refreshComplete();
        } else if (count > 0) {
            mAdapter.addData(data);
        }

        if (count < 15) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(VideoListContract.VideoListPresenter presenter) {
        // Storing the presenter and calling `onRefresh` starts the first load.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

}
