/*
 * Shows a community feed: a header with three image carousels and a flipping strip of hot topics,
 * above a paged list of posts that can play video inline. initData builds a SquareIndexPresenter
 * with this view, but mPresenter is only set in setPresenter, which also starts the first refresh.
 * The presenter then reports back through updataIndexPlace, updateTopic and updateView, and
 * needLoadTotal counts these three sources down so the empty page appears only when all of them
 * came back empty. Screens opened with request codes 4117 and 4118 send back changes that
 * onActivityResult merges into the adapter's data. The shared smallVideoHelper player is released
 * when its row scrolls away, on refresh and on pause, unless a floating video exists.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSquareIndexPlace;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.data.result.GetSupStateData;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquareListAdapter;
import cmj.convenience.ui.dialog.HorVideoTalkDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;

import app.square.SquareIndexContract;

import app.square2.SquareIndexPresenter;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.PhoneUtil;
import util.ImageLoader;
import app.util.ScrollHelper;
import app.util.StatusBarCompat;

import app.overlay.AdListVideoHelper;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import widget.CustomLoadMoreView;

import status.StatusLayoutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Acts as the View2 side of SquareIndexContract: it draws presenter data and forwards user actions
 * to the presenter.
 */
public class SquareFragment extends BaseFragment implements SquareIndexContract.View2 {
    private RecyclerView mRecyclerView;
    private SquareIndexContract.Presenter mPresenter;
    private SquareListAdapter mAdapter;

    private HomePageBanner mBanner0, mBanner1, mBanner2;
    private LinearLayout mHotTopicLayout;
    private ViewFlipper mNoticeLayout;

    private RefreshLayout mRefreshLayout;

    /**
     * Page number of the post list. 1 means the first page, so updateView replaces the data
     * instead of appending. Load-more raises it before each request, and refresh resets it to 1.
     */
    private int index = 1;//加载更多计数功能

    /**
     * Counts down once for each of the three sources (banners, topics, first post page) that
     * reports in without content. At 0 the empty state is shown. Refresh resets it to 3.
     */
    private int needLoadTotal = 3;//需要加载数据的总数


    /**
     * Kept in a field so the scroll listener can read the visible range and onActivityResult can
     * scroll a new post into view.
     */
    private LinearLayoutManager linearLayoutManager;//线性布局


    /**
     * 设置Banner数据，点击跳转到对应的目标界面
     */
    private void setBannerData(HomePageBanner banner, List<GetSquareIndexPlace> list) {
        if (list != null && !list.isEmpty()) {
            List<String> imgs = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (GetSquareIndexPlace place : list) {
                imgs.add(place.getMainimg());
                titles.add(place.getTitle());
            }
            banner.update(imgs, titles);
            banner.setVisibility(View.VISIBLE);
            banner.start();
            // The click lambda captures this list, so a click always resolves against the data the
            // banner was last filled with.
            banner.setOnBannerListener(position -> {
                final GetSquareIndexPlace data = list.get(position);
                switch (data.getConntype()) {
                    case -2:
                        break;
                    case -3: //对应话题
                        // Request code 4117 routes the topic screen's follow, like and delete
                        // results back into onActivityResult.
                        Router.with(this.mActivity)
                                .host("convenience")
                                .path("square_topic_details")
                                .putString("tid", data.getConnid())
                                .requestCode(4117)
                                .forward();
                        break;
                    default:
                        GetNewsListResult news = new GetNewsListResult();
                        news.newsid = data.getConnid();
                        news.connid = data.getConnid();
                        news.conntype = data.getConntype();
                        news.veer = data.getVeer();

                        // The news item gets connid as both newsid and connid, because the place
                        // carries only that one id.
                        ChoiceSkip.openNewsList(mActivity, news);
                        BaseApplication.getInstance().filterNewsList(null, 2);
                        break;
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.square_fragment_list;
    }

    @Override
    public View getStatueLayout(int load_type) {
        return null;
    }

    @Override
    public void initData(Bundle arguments) {
        // The presenter is not stored here; mPresenter stays null until setPresenter is called.
        new SquareIndexPresenter(this);
    }

    @Override
    public void initView() {
        AppCompatImageView mPublish = contentView.findViewById(R.id.mPublish);
        // Publishing requires login. Request code 4118 lets onActivityResult insert the new post
        // at the top.
        mPublish.setOnClickListener(v -> {
            if (AppUsageHelper.checkLogin(mActivity)) {
                ActivityNavigator.startActivityForResult(mActivity, null, 4118, PublishActivity.class);
            }
        });

        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets both counters before the request, so the three responses count down from
                // 3 again and the list response is treated as page 1.
                needLoadTotal = 3;
                index = 1;
                mPresenter.onRefresh();//网络请求相关操作

                // The player is stopped only when no floating video exists, so a floating video
                // keeps playing through a refresh.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    //释放所有
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });


        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));//使用线性布局

        // The adapter starts with no data. The header is added after binding and occupies adapter
        // position 0, so later notify calls add getHeaderLayoutCount to data indexes.
        mAdapter = new SquareListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setHeaderView(getHeaderView());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            final GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            if (item != null) {
                // Opens the post details with its id, the post itself and whether the user already
                // liked it (issuport 1). Code 4117 brings back changes made there.
                Router.with(this.mActivity)
                        .host("convenience")
                        .path("square_details")
                        .putString("pid", item.getPid())
                        .putParcelable("data", item)
                        .putBoolean("isSup", item.getIssuport() == 1)
                        .requestCode(4117)
                        .forward();
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final int viewId = view.getId();
            GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            if (item == null) return;
            // On the state button, the user's own post offers deletion after a confirm dialog, and
            // anyone else's post sends a follow request. Both branches require login.
            if (R.id.mState == viewId) {
                if (AppUsageHelper.checkLogin(mActivity)) {
                    if (BaseApplication.getInstance().getLoginUserId().equals(item.getUserid())) {
                        CommonDialog cd = CommonDialog.newsIntent("是否删除", null, "#108EE9", "#108EE9");
                        cd.setOnDialogSureClickListener(view1 -> {
                            // The item is looked up again when the user confirms, and nothing
                            // happens if the position no longer holds an item.
                            GetSquareTalkList item1 = mAdapter.getItem(position);
                            if (item1 == null) return;
                            mPresenter.deleteTalk(item1.getPid(), position);
                        });
                        cd.show(getChildFragmentManager(), SquareFragment.class.getSimpleName());
                    } else {
                        mPresenter.followUser(item.getUserid());
                    }
                }
            } else if (R.id.mViewOne == viewId) {  //查看个人空间
                Router.with(this.mActivity)
                        .host("convenience")
                        .path("square_user")
                        .putString("userid", item.getUserid())
                        .requestCode(4117)
                        .forward();
            } else if (R.id.mNewsLayout == viewId) {
                ChoiceSkip.openNewsList(mActivity, item.getNewsinfo());
            } else if (R.id.layoutContainer == viewId) {
                // Opens the post's video in a separate dialog instead of the inline player.
                HorVideoTalkDialog.getIntance(item.getVideourl()).show(getChildFragmentManager(), SquareFragment.class.getSimpleName());
            } else if (R.id.mShareTV == viewId) {
                // The share payload uses type 14 with the post id, taking title, description,
                // image and link from the post.
                ShareLinkDialog shareDialog = ShareLinkDialog.newsIntent(new ShareData(item.getSharetitle(), item.getSharedesc(), item.getShareimg(), item.getShareurl(), new ShareTypeData(14, item.getPid(), "")));
                shareDialog.show(getChildFragmentManager(), SquareFragment.class.getSimpleName());
            } else if (R.id.mSupportTV == viewId) {
                mPresenter.supportTalk(item.getPid(), position);
            } else if (R.id.vote_share == viewId) {
                // A vote share needs at least one survey. Only the first survey and the link type
                // are passed to the publish screen.
                if (item.getSurveyinfo() == null || item.getSurveyinfo().isEmpty()) return;

                Bundle bundle = new Bundle();
                bundle.putParcelable("survey", item.getSurveyinfo().get(0));
                bundle.putInt("linktype", item.getLinktype());
                ActivityNavigator.startActivity(bundle, PublishActivity.class);
            }
        });

        // Raises the page before requesting, e.g. index 1 becomes 2 and loadTalkList(2) is asked
        // for. updateView then appends because index is no longer 1.
        mAdapter.setOnLoadMoreListener(() -> {
            index++;
            mPresenter.loadTalkList(index);
        }, mRecyclerView);//加载更多


        // One player helper and one option builder are shared by every video row. The adapter
        // receives both, so playing a new row moves the same player.
        smallVideoHelper = new AdListVideoHelper(mActivity);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(final String url, final Object... objects) {
                super.onAutoComplete(url, objects);
                // When a video finishes, the play position is reset to -1 and all rows are redrawn
                // so they show covers again before the player is released.
                getSmallVideoHelper(SquareFragment.this).setPlayPositionAndTag(-1, SquareFragment.class.getSimpleName());
                getListAdapter(SquareFragment.this).notifyDataSetChanged();
                getSmallVideoHelper(SquareFragment.this).releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                // Stopping a video by tap cancels the delayed gold task, as pause and refresh also
                // do.
                AppUsageHelper.cancelDelayedGold();
            }

            @Override
            public void onEnterFullscreen(final String url, final Object... objects) {
                // Fullscreen forces landscape only if the activity is not already landscape, which
                // avoids setting the same orientation again.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                StatusBarCompat.setStatusBarTransparentOverlay(mActivity);
            }

            @Override
            public void onQuitFullscreen(final String url, final Object... objects) {
                // Leaving fullscreen restores portrait and the translucent status bar that
                // fullscreen replaced with a transparent overlay.
                if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                StatusBarCompat.setTranslucentStatusBar(mActivity);
            }
        });

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // Both the float button view and the player's float option are turned off, so inline
        // videos cannot be detached into a floating window from this list.
        smallVideoHelper.getGsyVideoPlayer().getFloatButton().setVisibility(View.GONE);
        smallVideoHelper.getGsyVideoPlayer().setShowFloatBtn(false);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visible range in layout positions, which include the header. This is the same
                // numbering as the helper's play position.
                firstVisiblePosition = getLinearLayoutManager(SquareFragment.this).findFirstVisibleItemPosition();
                lastVisiblePosition = getLinearLayoutManager(SquareFragment.this).findLastVisibleItemPosition();
                // A play position of -1, as set on completion and pause, means nothing is playing
                // and skips the check.
                if (getSmallVideoHelper(SquareFragment.this).getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = getSmallVideoHelper(SquareFragment.this).getPlayPosition();
                    //对应的播放列表TAG
                    if (getSmallVideoHelper(SquareFragment.this).getPlayTAG().equals(SquareListAdapter.class.getSimpleName())
                            && (position < firstVisiblePosition || position > lastVisiblePosition)) {

                        // A fullscreen video keeps playing even though its row scrolled out of
                        // view.
                        if (!getSmallVideoHelper(SquareFragment.this).isFull()) {
                            getSmallVideoHelper(SquareFragment.this).releaseVideoPlayer();
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                            getListAdapter(SquareFragment.this).notifyItemChanged(position);
                        }
                    }
                }
            }
        });

        // Empty and error taps both reload all three sources through onRefresh. needLoadTotal and
        // index are not reset here.
        initStatusLayout(mRecyclerView, R.drawable.wu_guanzhu, "数据请求失败~", new StatusLayoutListener() {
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

        // The loading state stays until updateView calls showSuccessLayout.
        showLoadingState();

        //设置当前Activity全屏监听回调
        if (mActivity instanceof BaseTranslucentActivity) {
            ((BaseTranslucentActivity) (mActivity)).setBackListener(() -> {
                if (smallVideoHelper.isFull()) {
                    smallVideoHelper.backFromFull();
                    return true;
                }
                return false;
            });
        }
    }


    private View getHeaderView() {
        // Inflated against the RecyclerView without attaching, so the header gets list layout
        // params and the adapter adds it.
        final View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.square_layout_index_place, mRecyclerView, false);
        mHotTopicLayout = mHeaderView.findViewById(R.id.mHotTopicLayout);
        mNoticeLayout = mHeaderView.findViewById(R.id.mNoticeLayout);
        // Each topic stays 2600 ms before the flipper shows the next one.
        mNoticeLayout.setFlipInterval(2600);//轮播时间间隔2.6秒

        //查看全部话题
        mHotTopicLayout.setOnClickListener(v ->
                ActivityNavigator.startActivityForResult(mActivity, null, 4117, TopicListActivity.class)
        );


        mBanner0 = mHeaderView.findViewById(R.id.mBanner0);
        mBanner1 = mHeaderView.findViewById(R.id.mBanner1);
        mBanner2 = mHeaderView.findViewById(R.id.mBanner2);

        // All three banners get the same style, indicator position, rounded-corner loader and
        // zoom-out page transformer.
        mBanner0.setBannerStyle(4)
                .setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU).setRadius((int) getResources().getDimension(R.dimen.base_dp_7_5)))
                .setIndicatorGravity(7)
                .setPageTransformer(false, new ZoomOutSlideTransformer());

        mBanner1.setBannerStyle(4)
                .setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU).setRadius((int) getResources().getDimension(R.dimen.base_dp_7_5)))
                .setIndicatorGravity(7)
                .setPageTransformer(false, new ZoomOutSlideTransformer());

        mBanner2.setBannerStyle(4)
                .setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU).setRadius((int) getResources().getDimension(R.dimen.base_dp_7_5)))
                .setIndicatorGravity(7)
                .setPageTransformer(false, new ZoomOutSlideTransformer());

        return mHeaderView;
    }


    //视频播放器
    private AdListVideoHelper smallVideoHelper;
    //视频播放器设置
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;


    @Override
    public void setPresenter(SquareIndexContract.Presenter presenter) {
        // Attaching the presenter immediately triggers the first load of banners, topics and page
        // 1.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void removeActiveItem(int position) {
        // Removes by data index. The adapter accounts for the header itself.
        mAdapter.remove(position);
    }


    @Override
    public void updataIndexPlace() {
        // Exactly three lists are expected, one per banner. Any other count, including null,
        // counts as one empty source.
        List<ArrayList<GetSquareIndexPlace>> arrayList = mPresenter.getIndexPlaces();
        if (arrayList != null && arrayList.size() == 3) {
            try {
                for (ArrayList<GetSquareIndexPlace> data : arrayList) {
                    // If any of the three lists is null or empty, no banner is updated and
                    // needLoadTotal is not decremented either.
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                }
                setBannerData(mBanner0, arrayList.get(0));
                setBannerData(mBanner1, arrayList.get(1));
                setBannerData(mBanner2, arrayList.get(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Example: on a fresh refresh, 3 becomes 2 here. It becomes 1 after empty topics and 0
            // after an empty first page, which shows the empty state.
            needLoadTotal--;
            if (needLoadTotal == 0) {
                showEmptyState();
            }
        }
    }

    @Override
    public void updateFollowUserState(GetSquareTalkList item) {
        // Copies the new follow flag to every post by the same user, not just the clicked one.
        // Only rows whose flag differs are redrawn.
        List<GetSquareTalkList> list = mAdapter.getData();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                GetSquareTalkList talk = list.get(i);
                if (item.getUserid().equals(talk.getUserid())) {
                    if (item.getIsorder() != talk.getIsorder()) {
                        mAdapter.getData().get(i).setIsorder(item.getIsorder());
                        // The mState payload lets the adapter rebind only the follow button. The
                        // header count converts the data index to an adapter position.
                        mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i, R.id.mState);
                    }
                }
            }
        }
    }

    @Override
    public void updateSupView(int position, int supNum) {
        try {
            // Position is a data index. A bad index or a null count is caught and logged, and the
            // row is left as it was.
            GetSquareTalkList item = mAdapter.getData().get(position);
            // Only plain integer counts are compared. The larger value is kept, so a stored 12
            // with supNum 11 stays 12, while a non-numeric count is left unchanged but still
            // redrawn.
            if (PhoneUtil.isMatch("^-?[0-9]\\d*$", item.getSupportnum())) {
                int num = Integer.parseInt(item.getSupportnum());
                mAdapter.getData().get(position).setSupportnum(String.valueOf(Math.max(supNum, num)));
            }
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), R.id.mSupportTV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTopic() {
        // Rebuilds the flipper from scratch on every call so topics from an earlier refresh do not
        // pile up.
        List<GetSquareTopicList> topicList = mPresenter.getTopicList();
        if (topicList != null && !topicList.isEmpty()) {
            mHotTopicLayout.setVisibility(View.VISIBLE);
            mNoticeLayout.removeAllViews();
            for (GetSquareTopicList code : topicList) {
                //跳转到话题广场详情
                View childView = getLayoutInflater().inflate(R.layout.convenience_layout_homepage_top_view, mNoticeLayout, false);
                TextView mTitleTV = childView.findViewById(R.id.mTitle);
                mTitleTV.setText(code.getTname());
                // Each topic opens its details under code 4117 with tid as an int, while banner
                // topics pass tid as a string.
                childView.setOnClickListener(v -> Router.with(this.mActivity)
                        .host("convenience")
                        .path("square_topic_details")
                        .putInt("tid", code.getTid())
                        .requestCode(4117)
                        .forward());
                mNoticeLayout.addView(childView);
            }

            // Flipping starts only with at least two topics. A single topic stays static.
            if (mNoticeLayout.getChildCount() > 1) {
                mNoticeLayout.startFlipping();
            }
        } else {
            needLoadTotal--;
            if (needLoadTotal == 0) {
                showEmptyState();
            }
        }
    }

    @Override
    public void updateView() {
        // Called before the size check so the loading or error layout is replaced even when the
        // page turns out empty.
        showSuccessLayout();
        List<GetSquareTalkList> announcementEntities = mPresenter.getTalkList();
        int size = announcementEntities != null ? announcementEntities.size() : 0;
        // Page 1 always uses up one of the three countdown slots, even when it has items, and ends
        // the pull-to-refresh animation.
        if (index == 1) {
            needLoadTotal--;
            mRefreshLayout.refreshComplete();
            // The empty page is shown only if this page is empty and both header sources were
            // already counted as empty. Otherwise the possibly empty list replaces the old data.
            if (size == 0 && needLoadTotal == 0) {
                showEmptyState();
            } else {
                showSuccessLayout();
                mAdapter.setNewData(announcementEntities);
            }
        } else {
            // Later pages append only when they returned something. An empty page just ends
            // loading more below.
            if (size > 0) {
                mAdapter.addData(announcementEntities);
            }
        }

        // A page with fewer than 10 posts is treated as the last one, e.g. 7 items end loading
        // more. Exactly 10 items leave it open for the next page.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The publish screen must answer with code 4118 and a data extra. The new post goes to
        // data index 0, just below the header, and the list scrolls there.
        if (requestCode == 4118 && resultCode == 4118) {
            GetSquareTalkList item = data.getParcelableExtra("data");
            mAdapter.addData(0, item);
            ScrollHelper.scrollToItem(0, linearLayoutManager, mRecyclerView);
        } else if (requestCode == 4117 && resultCode == 4117) {
            // Detail screens may return any mix of follow changes, like changes and one deleted
            // post id inside a SerializableMap.
            if (!data.hasExtra("data")) return;
            SerializableMap serializableMap = (SerializableMap) data.getSerializableExtra("data");

            HashMap<String, GetConvenFollowData> map = serializableMap.getTalkMap();
            if (map != null && !map.isEmpty() && mAdapter != null) {
                // Each follow result updates every post by that user whose follow flag differs, in
                // the same way as updateFollowUserState.
                for (GetConvenFollowData follow : map.values()) {
                    List<GetSquareTalkList> list = mAdapter.getData();
                    if (!list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            GetSquareTalkList talk = list.get(i);
                            if (follow.getUid().equals(talk.getUserid())) {
                                if (follow.getIsorder() != talk.getIsorder()) {
                                    mAdapter.getData().get(i).setIsorder(follow.getIsorder());
                                    mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i, R.id.mState);
                                }
                            }
                        }
                    }
                }
            }

            HashMap<String, GetSupStateData> supMap = serializableMap.getSupMap();
            if (supMap != null && !supMap.isEmpty() && mAdapter != null) {
                // Each like result sets the returned count, marks the post as liked and stops at
                // the first post with that id.
                for (GetSupStateData sup : supMap.values()) {
                    List<GetSquareTalkList> list = mAdapter.getData();
                    if (!list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            GetSquareTalkList talk = list.get(i);
                            if (sup.getId().equals(talk.getPid())) {
                                mAdapter.getData().get(i).setSupportnum(sup.getSupNum());
                                mAdapter.getData().get(i).setIssuport(1);
                                mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount(), R.id.mSupportTV);
                                break;
                            }
                        }
                    }
                }
            }


            //删除动态
            final String talkId = serializableMap.getTalkId();
            // A deleted post is removed at its first match, and the method returns because nothing
            // follows in this branch.
            if (!TextUtils.isEmpty(talkId)) {
                List<GetSquareTalkList> talkList = mAdapter.getData();
                if (!talkList.isEmpty()) {
                    for (int i = 0; i < talkList.size(); i++) {
                        if (talkId.equals(talkList.get(i).getPid())) {
                            mAdapter.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoginStatusInvalidate(boolean isLogin) {
        // Any login change reloads through the refresh layout, so follow and like flags are
        // fetched again for the new user.
        mRefreshLayout.forceRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With a floating video present, playback and its state are left running on pause.
        if (BaseApplication.getInstance().getFloatVideo() != null) return;

        //当页面不可见或释放的时候，清除该列表之前的播放等信息
        if (smallVideoHelper != null) {
            // Clears the play position before release, so the scroll listener's position check (>=
            // 0) no longer matches a row.
            smallVideoHelper.setPlayPositionAndTag(-1, SquareFragment.class.getSimpleName());
            smallVideoHelper.releaseVideoPlayer();
        }

        if (mAdapter != null) {
            // Redraws all rows so the row that held the player shows its cover again.
            mAdapter.notifyDataSetChanged();
        }

        //释放所有
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    /**
     * Static accessors read the fragment's fields from the anonymous listener classes through
     * SquareFragment.this.
     */
    public static SquareListAdapter getListAdapter(SquareFragment fragment) {
        return fragment.mAdapter;
    }

    public static AdListVideoHelper getSmallVideoHelper(SquareFragment fragment) {
        return fragment.smallVideoHelper;
    }

    public static SquareIndexContract.Presenter getPresenter(SquareFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * Writes the page counter directly, without the reset that a refresh performs.
     */
    public static void setIndex(SquareFragment fragment, int index) {
        fragment.index = index;
    }

    /**
     * Writes the countdown directly. Empty state appears when later empty responses bring it to 0.
     */
    public static void setNeedLoadTotal(SquareFragment fragment, int total) {
        fragment.needLoadTotal = total;
    }

    public static LinearLayoutManager getLinearLayoutManager(SquareFragment fragment) {
        return fragment.linearLayoutManager;
    }


}
