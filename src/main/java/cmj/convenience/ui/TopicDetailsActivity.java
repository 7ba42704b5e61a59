/*
 * Shows one square topic: a collapsing header with its background image, name, notes, read and
 * join counts, and a paged list of the topic's posts with inline video playback. initData creates
 * SquareTopicDetailPresenter with tid. setPresenter stores the presenter and asks it to refresh.
 * The presenter's results come back through updateView, which fills the header, and
 * updataSquareListView, which fills the list. pageIndex is shared by pull-to-refresh, which resets
 * it to 1, and load-more, which increments it. One AdListVideoHelper is shared by the adapter, the
 * scroll listener and the lifecycle methods, and each of those pauses or releases the player only
 * while the application's float video is null.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetSquareTopicDetail;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquareListAdapter;
import cmj.convenience.ui.adapter.SquareTalkListAdapter;
import cmj.convenience.ui.dialog.HorVideoTalkDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import app.overlay.AdListVideoHelper;
import app.square.TopicDetailContract;
import app.square2.SquareTopicDetailPresenter;
import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.PhoneUtil;
import app.util.ScrollHelper;
import app.util.StatusBarCompat;

import widget.CustomLoadMoreView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import status.StatusLayoutListener;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

@RouterAnno(path = "square_topic_details")
public class TopicDetailsActivity extends BaseTranslucentActivity implements TopicDetailContract.View2 {
    private ImageView mTopicDetail;
    private TextView mTitle;
    private TextView mContent;
    private TextView mReadNum;
    private TextView mFollowNum;
    private ImageView mShareIB;
    private AppBarLayout appBarLayout;
    private ImageView mBackIB;
    /**
     * Becomes true once the app bar is fully collapsed and false again at offset 0, so the
     * collapsed icons are set only once per collapse.
     */
    private boolean isExpended = false;
    /**
     * 1-based number of the last talk page requested from the presenter.
     */
    private int pageIndex = 1;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private SquareListAdapter mAdapter;
    private TopicDetailContract.Presenter mPresenter;
    /**
     * Topic id passed to the presenter and matched against newly published posts in
     * onActivityResult.
     */
    int tid;
    private LinearLayoutManager linearLayoutManager;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private AdListVideoHelper smallVideoHelper;
    private ShareLinkDialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_topic_details;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            // tid is read only from saved state, with 0 as the default; without saved state it
            // keeps whatever value it already holds.
            tid = ParameterSupport.getInt(savedInstanceState,"tid",0);
        }
        // The presenter instance is not kept here; mPresenter is assigned only in setPresenter.
        new SquareTopicDetailPresenter(this, tid);
    }

    @Override
    public void initView() {
        findViewById(R.id.toolbar).setPadding(0,StatusBarCompat.getStatusBarHeight(this),0,0);
        appBarLayout = findViewById(R.id.appbar);
        // Offset 0 means fully expanded, and the shadowed white icons are shown. An offset whose
        // magnitude reaches the total scroll range means fully collapsed, and the plain icons are
        // shown. For example, with a range of 300, an offset of -300 collapses, while -150 changes
        // nothing.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            if (verticalOffset == 0){
                // 展开
                isExpended = false;
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mShareIB.setImageResource(R.drawable.fenxiang_w_shadow);
            } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange() && !isExpended){
                // 收缩
                isExpended = true;
                mBackIB.setImageResource(R.drawable.fanhui);
                mShareIB.setImageResource(R.drawable.fenxiang);
            }
        });
        // Publishing needs a logged-in user and a loaded topic; PublishActivity is started with
        // request code 4118, whose result onActivityResult inserts into the list.
        findViewById(R.id.join_talk_topic).setOnClickListener(v -> {
            if (!AppUsageHelper.checkLogin(this)){
                return;
            }
            GetSquareTopicDetail topicDetail = mPresenter.getTopicDetail();
            if (topicDetail == null){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("topic",topicDetail);
            ActivityNavigator.startActivityForResult(this,bundle,4118,PublishActivity.class);
        });
        mTopicDetail = findViewById(R.id.mTopicDetail);
        mTitle = findViewById(R.id.mTitle);
        mContent = findViewById(R.id.mContent);
        mReadNum = findViewById(R.id.mReadNum);
        mFollowNum = findViewById(R.id.mFollowNum);
        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> {
            onBackPressed();
        });
        mShareIB = findViewById(R.id.mShareIB);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets pageIndex to 1 inline and asks for the first page. The video player is
                // released only when the application's float video is null.
                getPresenter(TopicDetailsActivity.this).loadTalkList(pageIndex = 1);
                if (BaseApplication.getInstance().getFloatVideo() == null){
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                    getSmallVideoHelper(TopicDetailsActivity.this).releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // The layout manager is kept in a field because the scroll listener and ScrollHelper need
        // its visible positions.
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // The adapter starts with no data; updataSquareListView fills it.
        mAdapter = new SquareListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Pre-increment requests the next page; after a refresh sets pageIndex to 1, the first
        // load-more asks for page 2.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadTalkList(++pageIndex),mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            if (item == null){
                return;
            }
            // Opens the post details with its pid and isSup set when issuport is 1. Request code
            // 4117 is not handled by this class's onActivityResult, which acts only on 4118.
            Router.with(this)
                    .host("convenience").path("square_details")
                    .putString("pid",item.getPid())
                    .putBoolean("isSup",item.getIssuport() == 1)
                    .requestCode(4117)
                    .forward();
        });
        // Child clicks are dispatched on the clicked view's id; a null item at the position stops
        // every branch.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            GetSquareTalkList square = (GetSquareTalkList) adapter.getItem(position);
            if (square == null){
                return;
            }
            if (R.id.mState == id){
                // 关注
                if (!AppUsageHelper.checkLogin(this)){
                    return;
                }
                // The tapped post's author is compared with the current user. A match shows a
                // confirm dialog that leads to deleteTalk with the post id; otherwise followUser
                // gets the author's id.
                if (BaseApplication.getInstance().getLoginUserId().equals(square.getUserid())){
                    CommonDialog dialog = CommonDialog.newsIntent("是否删除", null, "#108EE9", "#108EE9");
                    dialog.setOnDialogSureClickListener(s -> {
                        // The item is read again from the adapter when the dialog is confirmed; if
                        // it is null nothing is deleted. The position goes to the presenter along
                        // with the pid.
                        GetSquareTalkList talk = mAdapter.getItem(position);
                        if (talk == null){
                            return;
                        }
                        mPresenter.deleteTalk(talk.getPid(),position);
                    });
                    dialog.show(getSupportFragmentManager(),TopicDetailsActivity.class.getSimpleName());
                } else {
                    mPresenter.followUser(square.getUserid());
                }
            } else if (R.id.mViewOne == id){
                // 用户详情
                Router.with(this).host("convenience").path("square_user").putString("userid",square.getUserid()).requestCode(4117).forward();
            } else if (R.id.mNewsLayout == id){
                // 新闻列表
                ChoiceSkip.openNewsList(this,square.getNewsinfo());
            } else if (R.id.layoutContainer == id){
                // 全屏播放视频
                HorVideoTalkDialog.getIntance(square.getVideourl()).show(getSupportFragmentManager(),TopicDetailsActivity.class.getSimpleName());
            } else if (R.id.mShareTV == id){
                // 分享
                ShareLinkDialog.newsIntent(new ShareData(square.getSharetitle(),square.getSharedesc(),square.getShareimg(),square.getShareurl(),new ShareTypeData(14,square.getPid(),""))).show(getSupportFragmentManager(),TopicDetailsActivity.class.getSimpleName());
            } else if (R.id.mSupportTV == id){
                // 支持
                mPresenter.supportTalk(square.getPid(),position);
            } else if (R.id.vote_share == id){
                // 投票
                if (square.getSurveyinfo() == null || square.getSurveyinfo().isEmpty()){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("survey",square.getSurveyinfo().get(0));
                bundle.putInt("linktype",square.getLinktype());
                ActivityNavigator.startActivity(bundle, PublishActivity.class);
            }
        });
        smallVideoHelper = new AdListVideoHelper(this);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // One callback set governs every inline player the adapter starts through this builder.
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack(){
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Play position -1 marks no row as playing, and the full notify redraws every row
                // before the player is released.
                getSmallVideoHelper(TopicDetailsActivity.this).setPlayPositionAndTag(-1,SquareFragment.class.getSimpleName());
                getAdapter(TopicDetailsActivity.this).notifyDataSetChanged();
                getSmallVideoHelper(TopicDetailsActivity.this).releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                // Stopping playback cancels the pending gold reward that AppUsageHelper schedules.
                AppUsageHelper.cancelDelayedGold();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Full screen forces landscape and an overlaid status bar; quitting restores
                // portrait and the translucent bar. Each orientation is set only when it differs
                // from the current one.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(TopicDetailsActivity.this);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(TopicDetailsActivity.this);
            }
        });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // 隐藏小窗按钮
        smallVideoHelper.getGsyVideoPlayer().getFloatButton().setVisibility(View.GONE);
        smallVideoHelper.getGsyVideoPlayer().setShowFloatBtn(false);
        // The adapter receives both the helper and the builder so its rows can start playback with
        // these callbacks.
        mAdapter.setVideoHelper(smallVideoHelper,gsySmallVideoHelperBuilder);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            public int firstVisiblePosition;
            public int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = getLinearLayoutManager(TopicDetailsActivity.this).findFirstVisibleItemPosition();
                lastVisiblePosition = getLinearLayoutManager(TopicDetailsActivity.this).findLastVisibleItemPosition();
                if (getSmallVideoHelper(TopicDetailsActivity.this).getPlayPosition() >= 0){
                    int position = getSmallVideoHelper(TopicDetailsActivity.this).getPlayPosition();
                    if (getSmallVideoHelper(TopicDetailsActivity.this).getPlayTAG().equals(SquareTalkListAdapter.class.getSimpleName())){
                        if ((position < firstVisiblePosition || position > lastVisiblePosition) && !getSmallVideoHelper(TopicDetailsActivity.this).isFull()){
                            getSmallVideoHelper(TopicDetailsActivity.this).releaseVideoPlayer();
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                            getAdapter(TopicDetailsActivity.this).notifyItemChanged(position);
                        }
                    }
                }
            }
        });
        // Taps on both the empty view and the error view repeat the presenter's refresh.
        initStatusLayout(findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View emptyView) {
            }
            @Override
            public void onEmptyClick(View emptyView) {
                getPresenter(TopicDetailsActivity.this).onRefresh();
            }

            @Override
            public void onErrorClick(View emptyView) {
                getPresenter(TopicDetailsActivity.this).onRefresh();
            }
        });
        // The loading state lasts until page 1 arrives and updataSquareListView shows the success
        // layout.
        showLoadingState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code and result code must both be 4118. The new post is placed at the top only
        // if one of its topic links has type 0 and topicid equal to tid. For example, links typed
        // 1 and 0 with the second pointing at tid insert it, and break stops a second insert.
        if (requestCode == 4118 && resultCode == 4118){
            GetSquareTalkList talk = data.getParcelableExtra("data");
            if (talk == null || talk.getTopicorlink() == null){
                return;
            }
            for (GetSquareTalkList.TopicorlinkBean topicorlinkBean : talk.getTopicorlink()){
                if (topicorlinkBean.getType() == 0 && topicorlinkBean.getTopicid() == tid){
                    mAdapter.addData(0,talk);
                    ScrollHelper.scrollToItem(0,linearLayoutManager,mRecyclerView);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and is consumed; only a second back closes the activity.
        if (smallVideoHelper.isFull()){
            smallVideoHelper.backFromFull();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only this list's own player is paused, and not while the application's float video is set.
        if (BaseApplication.getInstance().getFloatVideo() == null) {
            smallVideoHelper.getGsyVideoPlayer().getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().getFloatVideo() == null) {
            smallVideoHelper.getGsyVideoPlayer().getCurrentPlayer().onVideoResume(false);
        }
    }

    @Override
    public void onDestroy() {
        // Release happens only when a row is playing, play position 0 or more, and no float video
        // is set, so a floating video survives leaving this screen.
        if (smallVideoHelper.getPlayPosition() >= 0 && BaseApplication.getInstance().getFloatVideo() == null) {
            smallVideoHelper.releaseVideoPlayer();
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        }
        super.onDestroy();
    }

    @Override
    public void removeActiveItem(int position) {
        mAdapter.remove(position);
    }

    @Override
    public void updataSquareListView(int pageIndex) {
        // Page 1 replaces the list and ends the pull-to-refresh; later pages append their talks
        // only when there are any. Fewer than 10 talks ends load-more without the end view,
        // because of false. For example, page 3 returning 4 talks appends them and stops paging,
        // while a null list counts as 0.
        List<GetSquareTalkList> topicTalks = mPresenter.getTopicTalks();
        int size = 0;
        if (topicTalks != null){
            size = topicTalks.size();
        }
        mAdapter.loadMoreComplete();
        if (pageIndex == 1){
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(topicTalks);
        } else {
            if (size > 0){
                mAdapter.addData(topicTalks);
            }
        }

        if (size < 10){
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateFollowUserState(GetSquareTalkList square) {
        List<GetSquareTalkList> data = mAdapter.getData();
        if (data.isEmpty()){
            return;
        }
        for (int i=0;i<data.size();i++){
            GetSquareTalkList item = data.get(i);
            if (square.getUserid().equals(item.getUserid())){
                if (square.getIsorder() != item.getIsorder()){
                    mAdapter.getData().get(i).setIsorder(square.getIsorder());
                    mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount()+i,R.id.mState);
                }
            }
        }
    }

    @Override
    public void updateSupView(int position, int supportnum) {
        try {
            GetSquareTalkList item = mAdapter.getData().get(position);
            if (PhoneUtil.isMatch("^-?[0-9]\\d*$",item.getSupportnum())){
                int sup = Integer.parseInt(item.getSupportnum());
                mAdapter.getData().get(position).setSupportnum(String.valueOf(Math.max(supportnum,sup)));
            }
            mAdapter.notifyItemChanged(position+mAdapter.getHeaderLayoutCount(),R.id.mSupportTV);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void updateView() {
        // With no topic detail loaded, the header and share button are left as they are.
        GetSquareTopicDetail topicDetail = mPresenter.getTopicDetail();
        if (topicDetail == null){
            return;
        }
        ImageLoader.loadArgbImage(this,topicDetail.getBgimg(),mTopicDetail);
        mTitle.setText("#"+topicDetail.getTname()+"#");
        // Empty notes hide the notes view; the view is not made visible again in this method.
        if (TextUtils.isEmpty(topicDetail.getNotes())){
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setText(topicDetail.getNotes());
        }
        mReadNum.setText("阅读量 "+topicDetail.getReadnum());
        mFollowNum.setText("跟帖 "+topicDetail.getJoinnum());
        mShareIB.setOnClickListener(v -> {
            // The share dialog is built on the first tap from that topic detail and reused on
            // later taps.
            if (shareDialog == null){
                shareDialog = ShareLinkDialog.newsIntent(new ShareData(topicDetail.getSharetitle(),topicDetail.getSharedesc(),topicDetail.getShareimg(),topicDetail.getShareurl(),new ShareTypeData(15,String.valueOf(topicDetail.getTid()),"")));
            }
            shareDialog.show(getSupportFragmentManager(),getLocalClassName());
        });
    }

    @Override
    public void setPresenter(TopicDetailContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * The listeners in initView read the activity's fields through these static accessors.
     */
    public static LinearLayoutManager getLinearLayoutManager(TopicDetailsActivity topicDetailsActivity){
        return topicDetailsActivity.linearLayoutManager;
    }

    public static SquareListAdapter getAdapter(TopicDetailsActivity topicDetailsActivity){
        return topicDetailsActivity.mAdapter;
    }

    public static TopicDetailContract.Presenter getPresenter(TopicDetailsActivity topicDetailsActivity){
        return topicDetailsActivity.mPresenter;
    }

    public static AdListVideoHelper getSmallVideoHelper(TopicDetailsActivity topicDetailsActivity){
        return topicDetailsActivity.smallVideoHelper;
    }

    public static void setPageIndex(TopicDetailsActivity topicDetailsActivity,int pageIndex){
        topicDetailsActivity.pageIndex = pageIndex;
    }
}
