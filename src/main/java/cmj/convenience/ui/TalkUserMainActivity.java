/*
 * Shows one user's profile page: a collapsing header with the user's pictures, intro and follow,
 * fan and like counts, above a paged list of that user's posts with inline video. The user id
 * comes from saved state or a new intent, and initData builds a presenter for it. mPresenter is
 * assigned only through setPresenter, and the view callbacks updateView, updateSquareView,
 * updateFollowView and updateSupView redraw the screen from the presenter's data. Follow, like and
 * delete changes returned by a post detail screen opened with code 4117 are applied to the list.
 * They are collected in serializableMap together with this page's own follow change and handed
 * back with the same code on back. One AdListVideoHelper drives inline playback and is released
 * when its row scrolls away, when a video ends, and on refresh or pause unless an app-wide float
 * video is set.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.data.result.GetSquaerUserDetail;
import cmj.baselibrary.data.result.GetSupStateData;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquareTalkListAdapter;
import cmj.convenience.ui.dialog.HorVideoTalkDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import app.square.UserDetailContract;
import app.square2.SquareUserPresenter;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.PhoneUtil;
import app.util.StatusBarCompat;

import app.overlay.AdListVideoHelper;

import widget.CustomLoadMoreView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import status.StatusLayoutListener;

import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Registered with the router under path square_user, and acts as the view side of
 * UserDetailContract.
 */
@RouterAnno(desc = "M广场用户主页", path = "square_user")
public class TalkUserMainActivity extends BaseTranslucentActivity implements UserDetailContract.View2 {


    private ImageView mUserBg;
    private ImageView mUserPhoto;
    private TextView mName;
    private TextView mContent;

    private CheckedImageView mState;
    private TextView mEditUser;//编辑按钮
    private TextView mFunNum;
    private TextView mFollowNum;
    private TextView mSupNum;
    private TextView mFollowTips;
    private TextView mFunTips;
    private TextView mSupTips;


    private ImageView mBackIB;//返回按钮

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private SquareTalkListAdapter mAdapter;

    private UserDetailContract.Presenter mPresenter;

    private AppBarLayout appBarLayout;
    /**
     * True once the back icon has switched to the collapsed style, so that drawable is set only
     * once per collapse instead of on every offset event.
     */
    private boolean isExpended = false;

    /**
     * Page last requested. 1 means the first page, which replaces the list instead of appending.
     * Pull-to-refresh resets it and load-more raises it before each request.
     */
    private int pageIndex = 1;

    /**
     * Id of the user whose page is shown. It is compared with the logged-in id to choose between
     * the edit and follow controls, and is sent with follow and fan-list requests.
     */
    String userid;


    //视频播放
    private LinearLayoutManager linearLayoutManager;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder; //视频配置
    private AdListVideoHelper smallVideoHelper; //视频播放管理

    /**
     * Follow change made on this page, handed back on back press. updateFollowView creates it on
     * one change and clears it on the next.
     */
    private GetConvenFollowData mFollowState;

    /**
     * Changes collected from detail screens that returned with code 4117, merged across returns
     * and passed back to whoever opened this page.
     */
    private SerializableMap serializableMap;//Activity跳转数据对象


    @Override
    public int getLayoutId() {
        // The no-title window feature has to be requested before the content view is set, so it is
        // done here while the layout id is fetched.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.convenience_activity_talkz_user_main;
    }

    @Override
    public View getStatueLayout(int state) {
        // No custom view for any state; the list's status views come from initStatusLayout in
        // initView.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Only saved state replaces userid here; onNewIntent sets userid itself and passes null,
        // so it skips this branch.
        if (savedInstanceState != null) {
            userid = ParameterSupport.getString(savedInstanceState, "userid", "");
        }

        // Uses mEditUser and mState, so initView must have run first. On one's own page the edit
        // button shows and the follow toggle hides; any other user gets the reverse. INVISIBLE
        // keeps each hidden control's space in the layout.
        mEditUser.setVisibility(BaseApplication.getInstance().getLoginUserId().equals(userid) ? View.VISIBLE : View.INVISIBLE);
        mState.setVisibility(BaseApplication.getInstance().getLoginUserId().equals(userid) ? View.INVISIBLE : View.VISIBLE);

        // The loading state stays until updateSquareView shows content or the empty state.
        showLoadingState();

        // The presenter is not kept here. mPresenter is assigned only in setPresenter, which also
        // starts the first load.
        new SquareUserPresenter(this,userid);
    }

    @Override
    public void initView() {

        // Pads the toolbar by the status bar height so its content sits below the translucent
        // status bar.
        findViewById(R.id.toolbar).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        appBarLayout = findViewById(R.id.appbar);
        mState = findViewById(R.id.mState);
        mEditUser = findViewById(R.id.mEditUser);
        mFunNum = findViewById(R.id.mFunNum);
        mFollowNum = findViewById(R.id.mFollowNum);
        mSupNum = findViewById(R.id.mSupNum);
        mFollowTips = findViewById(R.id.mFollowTips);
        mFunTips = findViewById(R.id.mFunTips);
        mSupTips = findViewById(R.id.mSupTips);

        //关注
        mState.setOnClickListener(v -> {
            // No follow request is sent while the user id is empty; the result returns through
            // updateFollowView.
            if (!TextUtils.isEmpty(userid)) {
                mPresenter.followUser(userid);
            }
        });
        //编辑
        mEditUser.setOnClickListener(v -> Router.with(this)
                .host("mine")
                .path("usermessage")
                .forward());
        //粉丝数量
        mFunNum.setOnClickListener(v -> Router.with(this)
                .host("convenience")
                .path("FollowFunList")
                .putString("title", mName.getText().toString())
                .putString("followUid", userid)
                .putBoolean("fromFuns", true)
                .forward());
        //关注数量
        mFollowNum.setOnClickListener(v -> Router.with(this)
                .host("convenience")
                .path("FollowFunList")
                .putString("title", mName.getText().toString())
                .putString("followUid", userid)
                .forward());
        //粉丝
        mFunTips.setOnClickListener(v -> mFunNum.performClick()
        );
        //关注
        mFollowTips.setOnClickListener(v -> mFollowNum.performClick()
        );

        // Swaps the back icon with the header position. At offset 0 the header is fully expanded
        // and the shadowed white icon is used. Once the absolute offset reaches the total scroll
        // range, e.g. -300 with a range of 300, the header is collapsed and the plain icon is
        // used. Offsets in between leave the icon as it is.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {// 还原
                isExpended = false;

                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);

            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {// 伸缩到了折叠的最大值啦
                if (!isExpended) {
                    isExpended = true;

                    mBackIB.setImageResource(R.drawable.fanhui);
                }
            }
        });

        mUserBg = findViewById(R.id.mUserBg);
        mUserPhoto = findViewById(R.id.mUserPhoto);
        mName = findViewById(R.id.mName);
        mContent = findViewById(R.id.mContent);

        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> onBackPressed());

        //下拉刷新
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // Resets the page to 1 before loading, so updateSquareView replaces the list
                // instead of appending.
                mPresenter.loadTalkList(pageIndex = 1);

                // Inline playback is stopped only when no app-wide float video is set, the same
                // rule onPause follows.
                if (BaseApplication.getInstance().getFloatVideo() == null) {
                    GSYVideoManager.onPause();
                    getSmallVideoHelper(TalkUserMainActivity.this).releaseVideoPlayer();
                    AppUsageHelper.cancelDelayedGold();
                }
            }
        });

        //列表
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // The manager is kept in a field so the scroll listener can read the visible range.
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Starts empty; rows arrive through setNewData or addData in updateSquareView.
        mAdapter = new SquareTalkListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Raises pageIndex before the request, so successive load-mores ask for pages 2, 3 and so
        // on, and updateSquareView appends them.
        mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.loadTalkList(++pageIndex);
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            if (item != null) {
                // Opens the post detail with request code 4117, whose result onActivityResult
                // handles. isSup is true only when issuport is 1.
                Router.with(this)
                        .host("convenience")
                        .path("square_details")
                        .putString("pid", item.getPid())
                        .putBoolean("isSup", item.getIssuport() == 1)
                        .requestCode(4117)
                        .forward();
            }
        });
        mAdapter.setOnItemChildClickListener(((adapter, view, position) -> {

            int id = view.getId();
            GetSquareTalkList item = (GetSquareTalkList) adapter.getItem(position);
            if (item == null) return;

            // Dispatches on the id of the clicked child view. Any id not listed falls through to
            // the adapter's own item click handling.
            if (R.id.mNewsLayout == id) {
                ChoiceSkip.openNewsList(this, item.getNewsinfo());
            } else if (R.id.layoutContainer == id) {
                // Plays the post's video url in a dialog, tagged with SquareFragment's simple
                // name.
                HorVideoTalkDialog.getIntance(item.getVideourl()).show(getSupportFragmentManager(), SquareFragment.class.getSimpleName());
            } else if (R.id.vote_share == id) {
                // Nothing opens unless the post has at least one survey, and only the first survey
                // is passed on with the link type.
                if (item.getSurveyinfo() == null || item.getSurveyinfo().isEmpty()) return;

                //问卷内容不为空
                Bundle bundle = new Bundle();
                bundle.putParcelable("survey", item.getSurveyinfo().get(0));
                bundle.putInt("linktype", item.getLinktype());

                ActivityNavigator.startActivity(bundle, PublishActivity.class);

            } else {
                adapter.setOnItemClick(view, position);
            }
        }));

        // One helper runs the list's inline video. The builder holds its options and callbacks and
        // is shared with the adapter so rows can start playback through it.
        smallVideoHelper = new AdListVideoHelper(this);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // When a video ends, the play position is reset to -1 so no row counts as playing.
                // The list is redrawn to drop the player before the player is released.
                super.onAutoComplete(url, objects);
                //重置
                getSmallVideoHelper(TalkUserMainActivity.this).setPlayPositionAndTag(-1, SquareFragment.class.getSimpleName());

                getAdapter(TalkUserMainActivity.this).notifyDataSetChanged();

                getSmallVideoHelper(TalkUserMainActivity.this).releaseVideoPlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {

                AppUsageHelper.cancelDelayedGold();

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Entering fullscreen switches to landscape and lays the status bar over the
                // content. Quitting restores portrait and the translucent bar. Orientation is set
                // only when it differs.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)  // 横屏转换
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                StatusBarCompat.setStatusBarTransparentOverlay(TalkUserMainActivity.this);

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 竖屏转换
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                StatusBarCompat.setTranslucentStatusBar(TalkUserMainActivity.this);

            }

        });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // Hides and disables the player's float-window button for list playback.
        smallVideoHelper.getGsyVideoPlayer().getFloatButton().setVisibility(View.GONE);
        smallVideoHelper.getGsyVideoPlayer().setShowFloatBtn(false);//关闭悬浮窗
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On each scroll, a playing row (position 0 or more) under the
                // SquareTalkListAdapter tag that leaves the visible range is released. For
                // example, with rows 2 to 5 visible, a video at row 7 or row 1 is stopped, while
                // one at row 4 keeps playing. Fullscreen playback is never released here.
                firstVisiblePosition = getLinearLayoutManager(TalkUserMainActivity.this).findFirstVisibleItemPosition();
                lastVisiblePosition = getLinearLayoutManager(TalkUserMainActivity.this).findLastVisibleItemPosition();
                if (getSmallVideoHelper(TalkUserMainActivity.this).getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = getSmallVideoHelper(TalkUserMainActivity.this).getPlayPosition();
                    //对应的播放列表TAG
                    if (getSmallVideoHelper(TalkUserMainActivity.this).getPlayTAG().equals(SquareTalkListAdapter.class.getSimpleName())) {
                        if (position < firstVisiblePosition || position > lastVisiblePosition) {
                            //滑出可见范围时释放播放器
                            if (!getSmallVideoHelper(TalkUserMainActivity.this).isFull()) {//如果不是全屏
                                getSmallVideoHelper(TalkUserMainActivity.this).releaseVideoPlayer();
                                GSYVideoManager.releaseAllVideos();
                                // Redraws only the row that held the player, so it goes back to
                                // its idle look.
                                getAdapter(TalkUserMainActivity.this).notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        });

        // The list's empty and error views both retry through presenter.onRefresh.
        initStatusLayout(findViewById(R.id.mRecyclerView), R.drawable.wu_chuangzuo, "暂无内容", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                getPresenter(TalkUserMainActivity.this).onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                getPresenter(TalkUserMainActivity.this).onRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the post detail opened with 4117 that also answers with 4117.
        if (requestCode == 4117 && resultCode == 4117) {
            if (data.hasExtra("data")) {

                SerializableMap map = (SerializableMap) data.getSerializableExtra("data");

                //处理是否关注
                HashMap<String, GetConvenFollowData> talkMap = map.getTalkMap();
                // Each returned follow state is applied to every post by that uid, since the inner
                // loop has no break. Rows whose isorder already matches are left alone. Adapter
                // positions add the header count: with one header, data index 3 is position 4. The
                // payload limits the rebind to the follow control.
                if (talkMap != null && !talkMap.isEmpty() && mAdapter != null) {
                    for (GetConvenFollowData bean : talkMap.values()) {
                        List<GetSquareTalkList> talkData = mAdapter.getData();
                        if (talkData.isEmpty()) continue;

                        for (int i = 0; i < talkData.size(); i++) {
                            GetSquareTalkList talk = talkData.get(i);
                            if (bean.getUid().equals(talk.getUserid())) {
                                if (bean.getIsorder() != talk.getIsorder()) {
                                    mAdapter.getData().get(i).setIsorder(bean.getIsorder());
                                    //动态刷新
                                    mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i, R.id.mState);
                                }
                            }
                        }
                    }
                }
                //处理是否点赞
                HashMap<String, GetSupStateData> supMap = map.getSupMap();
                // Each like state updates only the first post whose pid equals its id. The count
                // is copied, issuport is forced to 1, and only the like view is rebound.
                if (supMap != null && !supMap.isEmpty() && mAdapter != null) {
                    for (GetSupStateData bean : supMap.values()) {
                        List<GetSquareTalkList> talkData = mAdapter.getData();
                        if (talkData.isEmpty()) continue;

                        for (int i = 0; i < talkData.size(); i++) {
                            GetSquareTalkList talk = talkData.get(i);
                            if (bean.getId().equals(talk.getPid())) {
                                //点赞数
                                mAdapter.getData().get(i).setSupportnum(bean.getSupNum());
                                //点赞状态同步
                                mAdapter.getData().get(i).setIssuport(1);
                                mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount(), R.id.mSupportTV);
                                break;
                            }
                        }
                    }
                }
                //处理删除动态
                String talkId = map.getTalkId();
                // A deleted post id removes the first row with that pid.
                if (!TextUtils.isEmpty(talkId)) {
                    List<GetSquareTalkList> talkData = mAdapter.getData();
                    if (!talkData.isEmpty()) {
                        for (int i = 0; i < talkData.size(); i++) {
                            if (talkId.equals(talkData.get(i).getPid())) {
                                mAdapter.remove(i);
                                break;
                            }
                        }
                    }
                }

                // Keeps the returned map, or merges it into the one already held, so onBackPressed
                // passes back changes from several detail visits.
                if (serializableMap == null) {
                    serializableMap = map;
                } else {
                    serializableMap.addMap(map);
                }

            }
        }

    }

    @Override
    public void onBackPressed() {

        // Back first leaves fullscreen video. Only when not fullscreen does it report results and
        // close the page.
        if (smallVideoHelper.isFull()) {
            smallVideoHelper.backFromFull();
        } else {

            // The page's own follow change is added to the collected map, which is created if
            // needed.
            if (mFollowState != null) {
                if (serializableMap == null)
                    serializableMap = SerializableMap.Builder();
                serializableMap.addTalk(mFollowState);
            }


            // The result is set only when there is something to report, using the same 4117 code
            // that onActivityResult accepts.
            if (serializableMap != null) {
                Intent intent = new Intent();
                intent.putExtra("data", serializableMap);

                setResult(4117, intent);
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the held intent and reruns initData with no saved state, so the new userid sets
        // the controls and gets a new presenter.
        setIntent(intent);

        Bundle extras = intent.getExtras();

        userid = extras.getString("userid");

        initData(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // While the application's float video is set, pausing leaves playback running.
        if (BaseApplication.getInstance().getFloatVideo() != null) return;

        // Resets the play position to -1 and releases the player, then redraws the list so no row
        // still shows the player.
        if (smallVideoHelper != null) {
            smallVideoHelper.setPlayPositionAndTag(-1, SquareFragment.class.getSimpleName());
            smallVideoHelper.releaseVideoPlayer();
        }

        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        GSYVideoManager.onPause();


        AppUsageHelper.cancelDelayedGold();
    }


    @Override
    public void updateFollowView(int isorder) {
        mState.setChecked(isorder == 1);

        // mFollowState holds a pending follow change for the caller. The first change creates it
        // with the current isorder and the next clears it, so a follow and then an unfollow report
        // nothing on back.
        if (mFollowState == null) {//关注
            mFollowState = new GetConvenFollowData();
            mFollowState.setUid(userid);
            mFollowState.setIsorder(isorder);
        } else {
            mFollowState = null;
        }
    }

    @Override
    public void updateSquareView() {

        List<GetSquareTalkList> talkList = mPresenter.getTalkList();
        // A null list counts as size 0.
        int size = talkList != null ? talkList.size() : 0;

        // Page 1 replaces the list or shows the empty state, ends the refresh animation and
        // re-enables pull-to-refresh. Later pages only append non-empty results.
        if (pageIndex == 1) {

            if (size == 0) {
                // Posted to the refresh layout's queue, so the empty state is shown after the
                // current pass.
                mRefreshLayout.post(this::showEmptyState);
            } else {
                showSuccessLayout();
                mAdapter.setNewData(talkList);
            }
            mRefreshLayout.refreshComplete(true);
            mRefreshLayout.setDisableRefresh(false);
        } else {
            if (size > 0) {
                mAdapter.addData(talkList);
            }
        }

        // Fewer than 10 results ends load-more: 7 posts on any page stops paging, while exactly 10
        // leaves another request open.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

    }

    /**
     * supNum carries the new like count, and the larger of it and the local count is kept. A
     * local "12" against 11 stays 12; against 13 it becomes 13. A local count that is not an
     * optional minus sign plus digits is left as it is, but the row is still rebound. A bad
     * position or integer overflow is caught and only printed.
     */
    @Override
    public void updateSupView(int position, int supNum) {
        try {
            GetSquareTalkList item = mAdapter.getData().get(position);

            if (PhoneUtil.isMatch("^-?[0-9]\\d*$", item.getSupportnum())) {
                int num = Integer.parseInt(item.getSupportnum());
                mAdapter.getData().get(position).setSupportnum(String.valueOf(Math.max(supNum, num)));
            }
            // The rebind uses the header offset and the like-view payload, as onActivityResult
            // does.
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), R.id.mSupportTV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateView() {
        GetSquaerUserDetail userDetail = mPresenter.getUserDetail();
        // Returns early while the presenter has no detail.
        if (userDetail == null) return;

        ImageLoader.loadArgbImage(this, userDetail.getBgimg(), mUserBg);
        ImageLoader.loadWithPlaceholderTransform(this, userDetail.getHeadimg(), mUserPhoto, ImageLoader.PlaceholderType.USER_HEAD);

        // A null name leaves the previous text in place.
        if (userDetail.getLocke() != null)
            mName.setText(userDetail.getLocke());
        mContent.setText(TextUtils.isEmpty(userDetail.getIntro()) ? "暂无简介" : userDetail.getIntro());

        mState.setChecked(userDetail.getIsorder() == 1);

        // Each count and its label are shown only when the value is non-empty; an empty value
        // leaves their visibility as it was.
        if (!TextUtils.isEmpty(userDetail.getFollownum())) {
            mFollowNum.setText(userDetail.getFollownum());
            mFollowNum.setVisibility(View.VISIBLE);
            mFollowTips.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(userDetail.getFunsnum())) {
            mFunNum.setText(userDetail.getFunsnum());
            mFunNum.setVisibility(View.VISIBLE);
            mFunTips.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(userDetail.getSupportnum())) {
            mSupNum.setText(userDetail.getSupportnum());
            mSupNum.setVisibility(View.VISIBLE);
            mSupTips.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setPresenter(UserDetailContract.Presenter presenter) {
        // Stores the presenter and starts its first load at once.
        mPresenter = presenter;

        presenter.onRefresh();
    }

    /**
     * These static accessors let the anonymous listeners above reach the given instance's fields.
     */
    public static LinearLayoutManager getLinearLayoutManager(TalkUserMainActivity instance) {
        return instance.linearLayoutManager;
    }

    public static SquareTalkListAdapter getAdapter(TalkUserMainActivity instance) {
        return instance.mAdapter;
    }

    public static UserDetailContract.Presenter getPresenter(TalkUserMainActivity instance) {
        return instance.mPresenter;
    }

    public static AdListVideoHelper getSmallVideoHelper(TalkUserMainActivity instance) {
        return instance.smallVideoHelper;
    }

    /**
     * Sets the page counter that decides whether updateSquareView replaces or appends.
     */
    public static void setPageIndex(TalkUserMainActivity instance, int pageIndex) {
        instance.pageIndex = pageIndex;
    }
}
