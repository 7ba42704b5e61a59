/*
 * Shows a vertically scrolling list of recommended videos under a header that holds two linked
 * banners, with inline playback through a shared list video helper. A presenter, which hands
 * itself in through setPresenter, loads the banner list and pages of videos; it calls back
 * updateBannerView and updateListView, which fill the header and the adapter. Pull-to-refresh
 * resets paging to page 1, and load-more asks for the next page. The helper's play position and
 * tag are shared state: click, completion, scroll, pause and float handlers reset it to -1,
 * release the player and refresh the rows. Whenever the application holds a floating video, the
 * pause, resume and refresh paths leave playback alone.
 */
package cmj.app_news.ui.video;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import analytics.PageSource;
import analytics.PointTracker;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import cmj.app_news.R;
import cmj.app_news.adapter.VideoRecmdListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import app.video.BannerListContract;

import java.util.ArrayList;
import java.util.List;

import listener.OnDistanceListener;

import widget.CustomLoadMoreView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import app.video2.BannerListPresenter;

import status.StatusLayoutListener;

import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.StatusBarCompat;

import app.overlay.AdListVideoHelper;
import app.overlay.VideoItem;
import app.overlay.VideoType;

public class VideoRecmdListFragment extends BaseFragment implements BannerListContract.View2 {
    private RecyclerView mRecyclerView;
    private HomePageBanner mBanner;
    private HomePageBanner mSpecialBanner;
    private RefreshLayout mRefreshLayout;
    /**
     * Page last requested from the presenter. It starts at 1, is set back to 1 on refresh and is
     * pre-incremented before each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Category id read from the "data" argument. Here it is used only as the label of the banner
     * click tracking event.
     */
    private int cid;
    private VideoRecmdListAdapter mAdapter;
    private BannerListContract.Presenter mPresenter;
    private ShareDialog shareDialog;
    private AdListVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private OnDistanceListener listener;

    /**
     * 自己监听自己的高度
     */
    private int mDistanceY = 0;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Inflates the list header against mRecyclerView without attaching it, so the adapter can add
     * it with proper layout params. It also stores both banners in fields that updateBannerView
     * later fills. Both banners use the video placeholder; only the special banner's loader gets
     * the extra true flag.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.news_layout_video_header_common, mRecyclerView, false);
        mBanner = (HomePageBanner) headerView.findViewById(R.id.mBanner);
        mBanner.setBannerStyle(4);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN));
        mBanner.setIndicatorGravity(7);
        mBanner.setPageTransformer(false, new ZoomOutSlideTransformer(0.75f));
        mSpecialBanner = headerView.findViewById(R.id.mSpecialBanner);
        mSpecialBanner.setBannerStyle(1);
        mSpecialBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.SHIPIN, true));
        mSpecialBanner.setIndicatorGravity(7);
        return headerView;
    }

    /**
     * Carries the category id in the "data" argument, which initData reads back into cid.
     */
    public static VideoRecmdListFragment newInstance(int data) {
        VideoRecmdListFragment fragment = new VideoRecmdListFragment();
        Bundle args = new Bundle();
        args.putInt("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null && bundle.containsKey("data")) {
            cid = bundle.getInt("data");
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each dy is added to the running total. Only the visible fragment reports it, so
                // a hidden page in a pager does not drive the listener.
                mDistanceY += dy;
                if (listener != null && getUserVisibleHint()) {
                    listener.OnDistance(mDistanceY, 0);
                }
            }
        });
        // The instance is not kept here. mPresenter is assigned only through setPresenter, which
        // also starts the first refresh.
        new BannerListPresenter(this, 0);
        mAdapter.setHeaderView(getHeaderView());

    }

    @Override
    public void initView() {

        mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            // When a floating video exists, the in-list player is left running. Otherwise the
            // player is paused and released and any delayed gold timer is cancelled before new
            // data arrives.
            @Override
            public void onRefreshing() {
                pageIndex = 1;
                mPresenter.onRefresh();
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }

            @Override
            public void onLoadingMore() {

            }
        });
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new VideoRecmdListAdapter(null);
        mAdapter.setContractImpl(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Pre-increment: right after a refresh the first load-more asks for page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++pageIndex), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Sets the play position to -1 and redraws every row before releasing, so no row still
            // shows the inline player when the detail list opens.
            smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
            adapter.notifyDataSetChanged();
            smallVideoHelper.releaseVideoPlayer();
            GetDongguaVideoListResult item = (GetDongguaVideoListResult) adapter.getItem(position);
            ChoiceSkip.openDongguaList(mActivity, item);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetDongguaVideoListResult item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }

            if (view.getId() == R.id.mSupportNum) {
                // Items with listtype 2 are treated as live entries: the LIVE comment type with
                // their liveid. All others use VIDEO_VER with their vid.
                ReqComments reqComments = new ReqComments(item.getListtype() == 2 ? CommentType.LIVE : CommentType.VIDEO_VER);
                reqComments.setConnid(item.getListtype() == 2 ? item.getLiveid() : item.getVid());
                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                mPresenter.supportItem(reqComments);
            } else if (view.getId() == R.id.mVideoShare) {
                // Builds share data from the item. Live items (listtype 2) pass share type 9 with
                // the liveid as a string, and other items pass type 4 with the vid.
                ShareData data = new ShareData(item.getTitle(), item.getExplain(), item.getShareimges(),
                        item.getMainimg(), item.getShareurl(), item.getListtype() == 2 ?
                        new ShareTypeData(9, String.valueOf(item.getLiveid()), null) :
                        new ShareTypeData(4, item.getVid(), null));
                shareDialog = ShareDialog.newsIntent(data);
                if (getActivity() != null) {
                    shareDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
                }
            }
        });

        smallVideoHelper = new AdListVideoHelper(this.mActivity);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Builder options are shared with the adapter through setVideoHelper below. Playback
        // caches while it plays.
        gsySmallVideoHelperBuilder.setCacheWithPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String s, Object... objects) {
                        super.onAutoComplete(s, objects);
                        // On natural completion, resets the position, redraws all rows and
                        // releases the player, so the list goes back to its covers.
                        smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
                        mAdapter.notifyDataSetChanged();
                        smallVideoHelper.releaseVideoPlayer();
                    }

                    @Override
                    public void onClickStop(String s, Object... objects) {
                        AppUsageHelper.cancelDelayedGold();
                    }

                    @Override
                    public void onEnterFullscreen(String s, Object... objects) {
                        // Orientation is requested only when it differs, which avoids a needless
                        // change request on the activity.
                        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
                    }

                    @Override
                    public void onQuitFullscreen(String s, Object... objects) {
                        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        StatusBarCompat.setTranslucentStatusBar(mActivity);
                    }
                });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        ((AdStandarGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).setOnFloatVideoListener(() -> {
            // The helper's play position is an adapter position that counts header rows, so the
            // header count is subtracted to index the data. For example, with one header and
            // playPosition 3, item 2 becomes the floating video. notifyItemChanged then uses the
            // raw position 3. Any exception here is only printed.
            int playPosition = smallVideoHelper.getPlayPosition();
            try {
                GetDongguaVideoListResult data = mAdapter.getItem(playPosition - (mAdapter.getHeaderLayoutCount()));
                if (data != null) {
                    BaseApplication.getInstance().setFloatVideo(new VideoItem(data.getVid(), VideoType.DONG_GUA));
                }
                smallVideoHelper.releaseVideoPlayer();
                mAdapter.notifyItemChanged(playPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisibleItem;
            public int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visible bounds are refreshed on every scroll, before the early returns, so they
                // stay current even when nothing is playing.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (smallVideoHelper.getPlayPosition() < 0) {
                    return;
                }
                int position = smallVideoHelper.getPlayPosition();
                // Only a player tagged with the adapter's simple name is handled here. Any other
                // tag ends the check.
                if (!smallVideoHelper.getPlayTAG().equals(VideoRecmdListAdapter.class.getSimpleName())) {
                    return;
                }
                // 滑出可见范围
                if (position < firstVisibleItem || position > lastVisibleItem) {
                    // A player in full screen or small-window mode keeps playing after its row
                    // scrolls away. Only an inline player is released and its row redrawn.
                    if (!smallVideoHelper.isFull() && !smallVideoHelper.isSmall()) {
                        smallVideoHelper.releaseVideoPlayer();
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        // Empty and error states both retry with a full refresh. The custom action does nothing.
        initStatusLayout(contentView.findViewById(R.id.mRecyclerView), Color.TRANSPARENT, "", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onCustomClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {

                mPresenter.onRefresh();
            }
        });


        showLoadingState();

        if (mActivity instanceof BaseTranslucentActivity) {
            ((BaseTranslucentActivity) mActivity).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A floating video keeps playing across pause, so none of the teardown below runs.
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        if (smallVideoHelper != null) {
            // Sets the play position to -1 before releasing and redrawing, so no row rebinds with
            // the player attached.
            smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
            smallVideoHelper.releaseVideoPlayer();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the stored distance again on resume, so the listener matches this page's scroll
        // offset when it becomes visible.
        if (listener != null && getUserVisibleHint()) {
            listener.OnDistance(mDistanceY, 0);
        }
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        // A resumed fragment that is not the visible page pauses playback and cancels the delayed
        // gold timer.
        if (!getUserVisibleHint()) {
            AppUsageHelper.cancelDelayedGold();
            GSYVideoManager.onPause();
            return;
        }

    }


    public void setListener(OnDistanceListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateBannerView() {
        List<GetDongguaVideoListResult> bannerList = mPresenter.getBannerList();
        if (bannerList == null || bannerList.isEmpty()) {
            mDistanceY = (int) getResources().getDimension(R.dimen.base_dp_237);
        } else {
            mBanner.setVisibility(View.VISIBLE);

            List<String> titleList = new ArrayList<>();
            for (GetDongguaVideoListResult item : bannerList) {
                titleList.add(item.getTitle());
            }

            mBanner.update(bannerList, titleList);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
            mBanner.setOnBannerListener(position -> {
                // The click position indexes bannerList as captured when the banner was updated.
                // The tracking event records it as 1-based (position + 1).
                GetDongguaVideoListResult item = bannerList.get(position);
                Router.with(mActivity).host("news").path("donggua_xq").putString("vid", item.getVid()).forward();
                PointTracker.trackEvent(PageSource.Video, String.valueOf(cid), "", position + 1);

            });

            mSpecialBanner.setVisibility(View.VISIBLE);
            mSpecialBanner.update(bannerList);

            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the special banner one item ahead of the main banner, without
                    // animation. For example, main page 0 shows special item 1.
                    mSpecialBanner.getViewPager().setCurrentItem(position + 1, false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void updateListView(int pageIndex) {
        List<GetDongguaVideoListResult> videoList = mPresenter.getVideoList();
        int dataSize = videoList != null ? videoList.size() : 0;
        mAdapter.loadMoreComplete();
        if (pageIndex == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(videoList);
        } else {
            if (dataSize > 0) {
                mAdapter.addData(videoList);
            }
        }
        //不足每页数量或者没有数据，标记为没有更多数据
        if (dataSize < BannerListPresenter.PAGE_SIZE) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(BannerListContract.Presenter presenter) {
        // Assigning the presenter also triggers the first refresh at once, which loads the banners
        // and page 1.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
