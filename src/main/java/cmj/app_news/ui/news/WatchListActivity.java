/*
 * Shows a paged vertical list of video entries from a presenter, with inline playback in the rows.
 * initData builds the presenter. setPresenter stores it and starts the first refresh. Results come
 * back through updateListView, which replaces the list on status 1 and appends otherwise. One
 * GSYVideoHelper and its option builder are shared with the adapter, and its play position and tag
 * mark which row is playing. Refresh, item clicks, playback callbacks and scrolling all clear that
 * state and release the player before the list is redrawn. The static accessors let the anonymous
 * listeners reach the activity's fields.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.DongguaListAdapter;
import cmj.app_news.adapter.WatchListAdapter;
import cmj.app_news.ui.video.VerticalVideoListFragment;
import cmj.app_news.ui.video.VideoRecmdListFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.StatusBarCompat;

import app.overlay.AdListVideoHelper;
import app.overlay.VideoItem;
import app.overlay.VideoType;

import widget.CustomLoadMoreView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import app.news.contract.DongguaVideoListContract;
import app.news.presenter.DongguaListPresenter;

import status.StatusLayoutListener;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

@RouterAnno(path = "watch_list")
public class WatchListActivity extends BaseTranslucentActivity implements DongguaVideoListContract.DongguaVideoListView{

    private AppCompatImageButton mBackIB;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private DongguaVideoListContract.DongguaVideoListPresenter mPresenter;
    private WatchListAdapter mAdapter;
    /**
     * Page number for the presenter: reset to 1 on pull-to-refresh and pre-incremented before each
     * load-more request, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * The single inline player helper for the whole list; a play position of -1 means no row is
     * playing.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private Context mContext;

    private LinearLayoutManager linearLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_watch_list;
    }

    /**
     * 有继承这个类的Activity自定义状体布局
     */
    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        // mPresenter is assigned only in setPresenter, so every listener below that calls
        // mPresenter relies on setPresenter having run first.
        new DongguaListPresenter(this);
    }

    @Override
    public void initView() {
        mContext=this;
        View toolbar = findViewById(R.id.toolbar);
        // Pushes the toolbar down by the status bar height so it does not sit under the status
        // bar.
        int height = StatusBarCompat.getStatusBarHeight(this);
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.topMargin = height;
        toolbar.invalidate();

        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> onBackPressed());

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                // Paging is reset before the presenter reloads page 1. The inline player is paused
                // and released only when no floating video is registered in BaseApplication, so a
                // video handed off to the floating player keeps playing.
                pageIndex = 1;
                getPresenter(WatchListActivity.this).onRefresh();

                if (BaseApplication.getInstance().getFloatVideo() == null){
                    GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                }

            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new WatchListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setContractImpl(this);
        // Pre-increment: the field is updated before the call, so the presenter gets the new page
        // number.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Clears the play position and releases the player before navigating, so the row's
            // video stops and the redraw shows the row without a player.
            smallVideoHelper.setPlayPositionAndTag(-1, VerticalVideoListFragment.class.getSimpleName());
            adapter.notifyDataSetChanged();
            smallVideoHelper.releaseVideoPlayer();


            GetDongguaVideoListResult dongguaResult = (GetDongguaVideoListResult) adapter.getItem(position);
            if (dongguaResult != null) {

                // Opens the news host's video detail route, passing the entry's vid; a null item
                // does nothing.
                Router.with(mContext)
                        .host("news")
                        .path("watchvideo_xq")
                        .putString("vid", dongguaResult.getVid())
                        .forward();
            }

        });




        // Built before the builder because the callbacks below call smallVideoHelper when they
        // fire.
        smallVideoHelper = new AdListVideoHelper(mContext);
        //配置
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
                .setVideoAllCallBack(new GSYSampleCallBack(){
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // When a video plays to the end, the play position is cleared, the list is
                        // redrawn and the player is released, so the row returns to its idle look.
                        super.onAutoComplete(url, objects);
                        smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
                        getAdapter(WatchListActivity.this).notifyDataSetChanged();
                        smallVideoHelper.releaseVideoPlayer();
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        // Same call as in onPause, so stopping playback by hand and leaving the
                        // screen both cancel it.
                        AppUsageHelper.cancelDelayedGold();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        // Orientation is set only when it differs, avoiding a redundant request;
                        // onQuitFullscreen mirrors this with portrait.
                        if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        StatusBarCompat.setStatusBarTransparentOverlay(WatchListActivity.this);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        StatusBarCompat.setTranslucentStatusBar(WatchListActivity.this);
                    }
                });

        // The helper and the adapter get the same builder, so rows started by the adapter use
        // these callbacks.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        ((AdStandarGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).setOnFloatVideoListener(() -> {
            // The playing row is mapped to a data index, and the lookup subtracts the header count
            // again; with no headers, play position 4 reads item 4. getItem returns null for an
            // index out of range, which the check below skips.
            int position = smallVideoHelper.getPlayPosition() - mAdapter.getHeaderLayoutCount();

            GetDongguaVideoListResult getDongguaVideoListResult = mAdapter.getItem(position - mAdapter.getHeaderLayoutCount());

            if (getDongguaVideoListResult != null) {
                VideoItem videoItem = new VideoItem(getDongguaVideoListResult.getVid(), VideoType.DONG_GUA);
                // Registering the floating video is what makes onRefreshing skip releasing the
                // player.
                BaseApplication.getInstance().setFloatVideo(videoItem);
            }
            smallVideoHelper.releaseVideoPlayer();
            mAdapter.notifyItemChanged(position);
        });

        // Stops inline playback once the playing row scrolls fully out of view.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisible;
            int lastVisible;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisible = getLinearLayoutManager(WatchListActivity.this).findFirstVisibleItemPosition();
                lastVisible = getLinearLayoutManager(WatchListActivity.this).findLastVisibleItemPosition();

                // A play position of -1 (set on click and on completion) skips the check, since
                // nothing is playing.
                if (getSmallVideoHelper(WatchListActivity.this).getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = getSmallVideoHelper(WatchListActivity.this).getPlayPosition();
                    //对应的播放列表TAG
                    if (getSmallVideoHelper(WatchListActivity.this).getPlayTAG().equals(DongguaListAdapter.class.getSimpleName())
                            && (position < firstVisible || position > lastVisible)) {

                        // Fullscreen playback is left running while the list scrolls underneath
                        // it.
                        if (!getSmallVideoHelper(WatchListActivity.this).isFull()) {


                            getSmallVideoHelper(WatchListActivity.this).releaseVideoPlayer();
                            GSYVideoManager.releaseAllVideos();

                            getAdapter(WatchListActivity.this).notifyDataSetChanged();

                        }
                    }
                }


            }
        });


        // Error and custom-view taps retry by refreshing; taps on the empty view do nothing.
        initStatusLayout(mRecyclerView, 0,
                "数据请求失败~", new StatusLayoutListener() {
                    @Override
                    public void onEmptyClick(View view) {

                    }

                    @Override
                    public void onErrorClick(View view) {
                        getPresenter(WatchListActivity.this).onRefresh();
                    }

                    @Override
                    public void onCustomClick(View view) {
                        getPresenter(WatchListActivity.this).onRefresh();
                    }
                });

        // The loading view stays until updateListView receives status 1 and calls
        // showSuccessLayout.
        showLoadingState();


        // Returning true consumes the back press: in fullscreen it only leaves fullscreen,
        // otherwise the activity handles back normally.
        setBackListener(() -> {
            if (smallVideoHelper.isFull()) {
                smallVideoHelper.backFromFull();
                return true;
            }
            return false;
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player so no video keeps playing while the activity is not in the
        // foreground.
        GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void updateListView(int status) {
        // A null list counts as zero items, which also ends load-more below.
        List<GetDongguaVideoListResult> datas = mPresenter.getDongguaVideoList();
        int mDataCount = 0;
        if (datas != null) {
            mDataCount = datas.size();
        }
        // Called first so the load-more footer stops spinning whatever the status is.
        mAdapter.loadMoreComplete();
        // Status 1 is a fresh first page: it shows content, ends the refresh animation and
        // replaces the list. Any other status appends the page, and an empty page adds nothing.
        if (status == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(datas);
        } else {
            if (mDataCount > 0) {
                mAdapter.addData(datas);
            }
        }

        // A page with fewer than 10 items is treated as the last one: 7 items ends load-more,
        // while 10 allows another request.
        if (mDataCount < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(DongguaVideoListContract.DongguaVideoListPresenter presenter) {
        // Storing the presenter and refreshing immediately is what starts the first page load.
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * Static accessors so the anonymous listeners and other code holding the activity can reach
     * its private fields.
     */
    public static LinearLayoutManager getLinearLayoutManager(WatchListActivity activity) {
        return activity.linearLayoutManager;
    }

    public static WatchListAdapter getAdapter(WatchListActivity activity) {
        return activity.mAdapter;
    }

    public static DongguaVideoListContract.DongguaVideoListPresenter getPresenter(WatchListActivity activity) {
        return activity.mPresenter;
    }

    public static GSYVideoHelper getSmallVideoHelper(WatchListActivity activity) {
        return activity.smallVideoHelper;
    }

    public static void setPageIndex(WatchListActivity activity, int index) {
        activity.pageIndex = index;
    }
}
