/*
 * Shows the user's square posts as a paged list with inline video playback, and routes taps to
 * details, news links, video, voting and deletion. initView must run before initData, which needs
 * the RecyclerView; initData wires the adapter, the AdListVideoHelper and a scroll listener, then
 * creates a MySquarePresenter last. Results come back through updateSquareView, updateSupView and
 * removeActiveItem, and pageIndex decides whether loaded items replace or extend the list. The
 * helper's play position and tag are shared by the scroll listener, the playback callbacks and
 * onPause, which release the player when a video scrolls away, ends or the page pauses.
 */
package cmj.convenience.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquareTalkListAdapter;
import cmj.convenience.ui.dialog.HorVideoTalkDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.Router;

import app.square.SquareTalkContract;

import app.util.AppUsageHelper;

import app.util.StatusBarCompat;

import app.util.PhoneUtil;

import app.util.ActivityNavigator;

import app.overlay.AdListVideoHelper;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import widget.CustomLoadMoreView;

import app.square2.MySquarePresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

/**
 * The annotation registers the fragment with the component router under "TALK_LIST_FRAGMENT".
 */
@FragmentAnno("TALK_LIST_FRAGMENT")
public class SquareTalkListFragment extends BaseFragment implements SquareTalkContract.View2 {

    private RecyclerView mRecyclerView;
    private SquareTalkListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int pageIndex = 1;
    private SquareTalkContract.Presenter mPresenter;
    private RefreshLayout mRefreshLayout;
    /**
     * Shared list player; its play position is set to -1 after a video ends or on pause, and a
     * negative value is read as nothing playing.
     */
    private AdListVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int viewid) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //列表
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty; rows arrive through setNewData in updateSquareView.
        mAdapter = new SquareTalkListAdapter(null);
        mAdapter.setFromUserDynamic(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Pre-increment, so the requested page and the pageIndex that updateSquareView later
        // checks are the same value.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadTalkList(++pageIndex), mRecyclerView);
        //详情
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            if (item != null){
                // Opens the details page with the post id and whether it is already supported
                // (getIssuport() == 1); request code 4117 lets the outcome come back to the
                // activity.
                Router.with(mActivity)
                        .host("convenience")
                        .path("square_details")
                        .putString("pid", item.getPid())
                        .putBoolean("isSup",item.getIssuport() == 1)
                        .requestCode(4117)
                        .forward();
            }
        });
        //子控件点击
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            // getItem can return null for a position; the click is then ignored.
            if (item == null) return;
            if (id == R.id.mNewsLayout){//新闻链接
                ChoiceSkip.openNewsList(mActivity,item.getNewsinfo());
            }else if (id == R.id.layoutContainer){//视频播放
                HorVideoTalkDialog.getIntance(item.getVideourl())
                        .show(getChildFragmentManager(), SquareFragment.class.getSimpleName());
            }else if (id == R.id.vote_share){//投票
                // Only the first survey of the post is passed on, together with its link type;
                // posts without a survey ignore the tap.
                if (item.getSurveyinfo() != null && !item.getSurveyinfo().isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("survey", item.getSurveyinfo().get(0));
                    bundle.putInt("linktype",item.getLinktype());
                    ActivityNavigator.startActivity(bundle,PublishActivity.class);
                }
            }else if (id == R.id.active_del){
                CommonDialog dialog = CommonDialog.newsIntent("是否删除", null, "#108EE9", "#108EE9");
                dialog.setOnDialogSureClickListener(text -> {
                    // The item is looked up again when the user confirms, and nothing is deleted
                    // if that position no longer holds one.
                    GetSquareTalkList talk = mAdapter.getItem(position);
                    if (talk == null) return;
                    mPresenter.deleteTalk(talk.getPid(), position);
                });
                dialog.show(getChildFragmentManager(), SquareTalkListFragment.class.getSimpleName());
            }else {
                // Any other child view is left to the adapter's own click handling.
                mAdapter.setOnItemClick(view, position);
            }
        });

        //视频自动播放
        smallVideoHelper = new AdListVideoHelper(mActivity);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack(){
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                //列表里
                smallVideoHelper.setPlayPositionAndTag(-1, SquareFragment.class.getSimpleName());
                SquareTalkListFragment.getAdapter(SquareTalkListFragment.this).notifyDataSetChanged();
                smallVideoHelper.releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                // Stopping playback also calls AppUsageHelper.cancelDelayedGold.
                AppUsageHelper.cancelDelayedGold();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // The orientation is only requested when it differs; fullscreen goes landscape
                // with a transparent status bar, and quitting restores portrait with a translucent
                // one.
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
        });

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // Both the float button's visibility and the player's float flag are switched off.
        smallVideoHelper.getGsyVideoPlayer().getFloatButton().setVisibility(View.GONE);
        smallVideoHelper.getGsyVideoPlayer().setShowFloatBtn(false);

        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Range of visible adapter positions, read again on every scroll event.
            private int firstVisible = 0;
            private int lastVisible = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //可视范围
                firstVisible = getLinearLayoutManager(SquareTalkListFragment.this).findFirstVisibleItemPosition();
                lastVisible = getLinearLayoutManager(SquareTalkListFragment.this).findLastVisibleItemPosition();

                //大于0说明有播放
                if (getSmallVideoHelper(SquareTalkListFragment.this).getPlayPosition() < 0) return;
                //当前播放的位置
                int adPos = getSmallVideoHelper(SquareTalkListFragment.this).getPlayPosition();
                //对应的播放列表TAG
                if (!getSmallVideoHelper(SquareTalkListFragment.this).getPlayTAG().equals(SquareTalkListAdapter.class.getSimpleName()))
                    return;
                // Example: with rows 3 to 7 visible and the video at 5 nothing happens; at 2 it is
                // off screen, so unless it is fullscreen the player is released and row 2 rebinds
                // without it.
                if (adPos >= firstVisible && adPos <= lastVisible) return;
                //当前播放的位置不可见的时候
                if (!getSmallVideoHelper(SquareTalkListFragment.this).isFull()) {
                    //如果不是全屏，释放滑动下去的视频
                    getSmallVideoHelper(SquareTalkListFragment.this).releaseVideoPlayer();
                    com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                    getAdapter(SquareTalkListFragment.this).notifyItemChanged(adPos);
                }
            }
        });
        initStatusLayout(mRecyclerView, R.drawable.wu_chuangzuo, "暂无内容", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                // Empty and error taps both retry through onRefresh.
                getPresenter(SquareTalkListFragment.this).onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                getPresenter(SquareTalkListFragment.this).onRefresh();
            }
        });
        //加载
        showLoadingState();
        // Built last, so the adapter, video helper and status layout already exist when loading
        // starts.
        new MySquarePresenter(this);
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // The assignment inside the call resets the counter and requests page 1 in one
                // step. With no floating video, playback is paused and released because the rows
                // are about to be replaced.
                getPresenter(SquareTalkListFragment.this).loadTalkList(pageIndex = 1);
                if(BaseApplication.getInstance().getFloatVideo() == null){
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                    smallVideoHelper.releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
    }

    @Override
    public void onPause() {
        super.onPause();

        // With a floating video present, playback continues through the pause and the list player
        // is left alone.
        if(BaseApplication.getInstance().getFloatVideo() != null)
            return;

        // The null checks cover a pause before initData has created these.
        if (smallVideoHelper != null){
            smallVideoHelper.setPlayPositionAndTag(-1, SquareFragment.class.getSimpleName());
            smallVideoHelper.releaseVideoPlayer();
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void removeActiveItem(int position) {
        mAdapter.remove(position);
    }

    /**
     * Static accessors through which the anonymous listeners reach the fragment's fields.
     */
    public static LinearLayoutManager getLinearLayoutManager(SquareTalkListFragment fragment){
        return fragment.linearLayoutManager;
    }

    public static SquareTalkListAdapter getAdapter(SquareTalkListFragment fragment){
        return fragment.mAdapter;
    }

    public static SquareTalkContract.Presenter getPresenter(SquareTalkListFragment fragment){
        return fragment.mPresenter;
    }

    public static AdListVideoHelper getSmallVideoHelper(SquareTalkListFragment fragment){
        return fragment.smallVideoHelper;
    }

    /**
     * Lets other code set the page counter that updateSquareView compares with 1.
     */
    public static void setPageIndex(SquareTalkListFragment fragment,int pageIndex){
        fragment.pageIndex = pageIndex;
    }

    @Override
    public void updateSquareView() {
        List<GetSquareTalkList> items = mPresenter.getTalkList();
        int count = items != null?items.size():0;
        if (pageIndex == 1){
            if (count == 0){
                // Posted to the refresh layout's message queue, so the empty state is shown after
                // the current message instead of at once.
                mRefreshLayout.post(() -> showEmptyState());
            }else {
                showSuccessLayout();
                mAdapter.setNewData(items);
            }
            // Each first-page result, empty or not, finishes the refresh and re-enables
            // pull-to-refresh.
            mRefreshLayout.refreshComplete(true);
            mRefreshLayout.setDisableRefresh(false);
        }else {
            if (count > 0){
                mAdapter.addData(items);
            }
        }
        // Fewer than 10 items ends load-more; for example 10 items on page 2 leave it open for
        // page 3, while 7 end it.
        if (count < 10){
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateSupView(int position,int count) {
        try {
            GetSquareTalkList item = mAdapter.getData().get(position);
            // Only plain integers (an optional minus sign, then digits) are compared; a stored
            // "12" with count 13 becomes "13", and with count 9 it stays "12", so the shown number
            // never drops. Other strings stay as they are.
            if (PhoneUtil.isMatch("^-?[0-9]\\d*$",item.getSupportnum())){
                int index = Integer.parseInt(item.getSupportnum());
                mAdapter.getData().get(position).setSupportnum(String.valueOf(Math.max(count,index)));
            }
            // The adapter position adds the header count, and R.id.mSupportTV is passed as the
            // payload of a partial rebind.
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(),R.id.mSupportTV);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(SquareTalkContract.Presenter presenter) {
        // The first page is requested as soon as the presenter is attached.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
