/*
 * Shows a live event's host posts as a paged, pull-to-refresh list with inline video and images
 * that open full size when tapped. The presenter arrives through setPresenter, which refreshes
 * straight away. Replies come back through updateView, which replaces or extends the list, and
 * through updateHostItem, which delivers a single new host post. pageIndex is shared by the
 * load-more listener, the refresh listener and updateView, and it decides whether a reply replaces
 * the list or is appended to it. A scroll listener releases the inline player once its row leaves
 * the screen. onPause and onDestroy leave video alone while the application holds a floating
 * video.
 */
package cmj.app_news.ui.live;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.LiveDetailsAdapter;
import cmj.app_news.ui.news.ScanNewsImageActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import live.contract.LiveHostSpeakContract.LiveHostSpeakPresenter;
import live.contract.LiveHostSpeakContract.LiveHostSpeakView;

import app.overlay.AdListVideoHelper;

import g0.LiveDetailsView;

import widget.CustomLoadMoreView;

import live.LiveSpeakPresenter;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class LiveDetailsFragment extends BaseFragment implements LiveDetailsView,
        LiveHostSpeakView{

    private LiveHostSpeakPresenter mPresenter;

    private RefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private LiveDetailsAdapter mAdapter;

    /**
     * One-based page counter; refresh and updateHostItem reset it to 1, so updateView treats the
     * next reply as the first page.
     */
    private int pageIndex = 1;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Becomes true when a fling starts settling and false again when scrolling goes idle; only the
     * scroll listener sets it.
     */
    private boolean isScroll;  //是否滚动

    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    private int mIsshowmaster;
    private String liveid;
    private int state;
    String mNotes;

    /**
     * Every value goes into the arguments, but initData reads these keys back only from
     * savedInstanceState.
     */
    public static LiveDetailsFragment newsIntance(String liveid, int state, String notes,int isshowmaster) {
        LiveDetailsFragment fragment = new LiveDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveid", liveid);
        bundle.putInt("state", state);
        bundle.putString("notes", notes);
        bundle.putInt("isshowmaster", isshowmaster);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int resType) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When there is no saved state, none of these fields are restored and no presenter is
        // created here.
        if (savedInstanceState != null) {

            liveid = savedInstanceState.getString("liveid");
            state = savedInstanceState.getInt("state");
            mNotes = savedInstanceState.getString("notes");

            //state 为 1 时禁用下拉刷新
            if(state == 1){
                mRefreshLayout.setDisableRefresh(true);
            }
            // Registers this fragment with the hosting activity so that it receives single
            // host-post updates through updateHostItem.
            if (mActivity instanceof LiveDetailsActivity) {
                ((LiveDetailsActivity) mActivity).setOnUpdateLiveHost(this);
            }
            // The new presenter is not stored here; mPresenter is assigned only in setPresenter.
            new LiveSpeakPresenter(this, liveid, state);
        }
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        // After the default scroll, a second scroller aligns the target row's top with the list's
        // top whatever the snap preference. For example, a row starting at 300 px in a box
        // starting at 0 gives a delta of -300.
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                super.smoothScrollToPosition(recyclerView, state, position);

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart - viewStart);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The speed is 150 ms per inch. At 480 dpi that is 0.3125 ms per pixel, so
                        // 1000 px takes about 312 ms.
                        return 150f / (float) displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // If there are no arguments, the flag falls back to 0.
        mIsshowmaster = getArguments() != null ? getArguments().getInt("isshowmaster") : 0;
        mAdapter = new LiveDetailsAdapter(null, mRecyclerView,mIsshowmaster);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // The three image views map to indexes 0, 1 and 2 of the tapped post's image list, and
        // that index becomes the viewer's starting page.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.mImageOne) {
                //查看大图
                gotoScanImages(adapter, position, 0);
            } else if (viewId == R.id.mImageTwo) {
                //查看大图
                gotoScanImages(adapter, position, 1);
            } else if (viewId == R.id.mImageThree) {
                //查看大图
                gotoScanImages(adapter, position, 2);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // If the list holds fewer than 10 rows, no next page is requested and pageIndex stays
            // unchanged.
            if (mAdapter.getItemCount() >= 10) {
                pageIndex = pageIndex + 1;
                mPresenter.loadHostSpeakList(pageIndex);
            }
        }, mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                pageIndex = 1;
                mPresenter.onRefresh();

            }
        });
        // The same helper and builder are passed to the adapter, so the rows play through this
        // player; its float button is hidden.
        smallVideoHelper = new AdListVideoHelper(mActivity);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        smallVideoHelper.getGsyVideoPlayer().getFloatButton().setVisibility(View.GONE);
        smallVideoHelper.getGsyVideoPlayer().setShowFloatBtn(false);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisible;
            public int lastVisible;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                if (isScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScroll = false;
                } else if (!isScroll && newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    isScroll = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();

                // A non-negative play position means a player is active. The tag check limits the
                // release to players started by LiveDetailsAdapter. For example, with rows 3 to 7
                // visible and playback at row 9, the player is released unless it is in full
                // screen, and the rows are then redrawn.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (GSYVideoManager.instance().getPlayTag().equals(LiveDetailsAdapter.class.getSimpleName())) {
                        if ((position < firstVisible || position > lastVisible)) {

                            if (!smallVideoHelper.isFull()) {
                                smallVideoHelper.releaseVideoPlayer();
                                GSYVideoManager.releaseAllVideos();
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the helper consumed the back press by leaving full screen.
     */
    public boolean onBack() {
        return smallVideoHelper !=null && smallVideoHelper.backFromFull();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Returning early while a floating video exists keeps that video playing after the
        // fragment is gone.
        if(BaseApplication.getInstance().getFloatVideo() != null){
            return;
        }

        GSYVideoManager.releaseAllVideos();

    }

    @Override
    public void onPause() {
        super.onPause();

        // For the same reason, pausing is skipped while a floating video exists.
        if(BaseApplication.getInstance().getFloatVideo() != null){
            return;
        }

        GSYVideoManager.onPause();
    }

    /**
     * 查看大图
     */
    private void gotoScanImages(BaseQuickAdapter adapter, int parentPosition, int imagePosition) {
        // Each image entry is an array, and its first element is taken as the URL.
        GetLiveHostSpeakResult itemSpeak = (GetLiveHostSpeakResult) adapter.getItem(parentPosition);
        String[] urlImages = new String[itemSpeak.getImage().size()];

        for (int i = 0; i < itemSpeak.getImage().size(); i++) {
            urlImages[i] = itemSpeak.getImage().get(i)[0];
        }
        startActivity(ScanNewsImageActivity.newsIntent(mActivity, urlImages, imagePosition));
    }

    @Override
    public void updateHostItem(GetLiveHostSpeakResult itemSpeak) {
        // Runs through the refresh layout's message queue, so the adapter is changed on the UI
        // thread.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.refreshComplete();
                // If the list already has rows, the new post is not inserted; the list is reloaded
                // from page 1 instead. If the list is empty, the post becomes the only row and
                // load-more is ended.
                if (mAdapter.getItemCount() > 0) {
                    GetLiveHostSpeakResult result = mAdapter.getData().get(0);
                    if (result.getIstop() == 1) {
                        itemSpeak.getIstop();
                    }
                    pageIndex = 1;
                    mPresenter.onRefresh();
                } else {
                    mAdapter.setNewData(new ArrayList<GetLiveHostSpeakResult>() {
                        {
                            add(itemSpeak);
                        }
                    });
                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    mAdapter.loadMoreEnd(true);
                }
                mAdapter.loadMoreComplete();
            }
        });

    }

    @Override
    public void updateView() {
        // A null reply counts as an empty page.
        List<GetLiveHostSpeakResult> list = mPresenter.getHostSpeakList();
        if (list == null) {
            list = new ArrayList<>();
        }
        mRefreshLayout.refreshComplete();
        int length = list.size();
        if (pageIndex == 1) {
            // On page 1, if the adapter holds exactly one row, the posts are appended after that
            // row. Otherwise, a locally built intro row made from the notes is flagged with
            // setDesc and placed first, so 4 posts give 5 rows.
            if (mAdapter.getData() != null && mAdapter.getData().size() == 1) {
                mAdapter.addData(list);
            } else {
                //服务端没有添加简介 在前端手动添加 并标记
                GetLiveHostSpeakResult result = new GetLiveHostSpeakResult();
                result.setSpeakcontent(mNotes);
                result.setDesc(true);
                list.add(0, result);
                mAdapter.setNewData(list);
            }
        } else {
            if (length > 0) {
                mAdapter.addData(list);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
        // length was taken before the intro row was added, so only the server's posts count. A
        // page of 7 ends load-more, while a page of 10 leaves it open.
        if (length < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Assigning the presenter fires the first refresh, which loads page 1 through updateView.
     */
    @Override
    public void setPresenter(LiveHostSpeakPresenter presenter) {
        mPresenter = presenter;
        //自动刷新一次
        mPresenter.onRefresh();
    }
}
