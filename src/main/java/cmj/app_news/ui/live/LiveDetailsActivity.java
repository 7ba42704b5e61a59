/*
 * Shows one live broadcast, picked by a liveid read from the routing parameters. initData builds a
 * LiveDetailPresenter; setPresenter stores it and asks it to refresh, and updateView then lays out
 * one of three modes by livestate: 0 is a preview with a banner, a countdown and a reservation
 * button; 1 is live video plus a socket.io connection; 2 is a replay with a viewer count. Socket
 * notices are parsed and passed to host-speech or discussion listeners that other components
 * register. Praise, comment and reservation taps send requests through the presenter, and its
 * callbacks (updateHot, updateData, updatePreviewResult, updateLiveState) refresh the views.
 */
package cmj.app_news.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.app_news.adapter.LiveDetailsViewPagerAdapter;
import app_news.ui.dialog.LiveShareDialog;
import cmj.app_news.ui.live.data.GetLiveSocketData;
import cmj.app_news.ui.live.data.MessageBean;
import cmj.app_news.ui.live.data.PayloadBean;
import cmj.baselibrary.animator.HeartLayout;
import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqLivePreview;
import cmj.baselibrary.data.request.ReqSetHot;
import cmj.baselibrary.data.result.GetLiveDetailsResult;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;
import cmj.baselibrary.data.result.GetSetHotBean;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.TwoButtonDialog.TwoButtonBuilder;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.video.LiveVideoPlayer;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.NotifyUtil;
import app.util.ToastUtils;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import live.LiveDetailPresenter;
import live.contract.LiveDetailContract;

import listener.OnUpdateLiveDiscussListener;
import listener.OnUpdateLiveHostListener;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

import io.socket.client.Socket;
import io.socket.client.IO;

import io.socket.emitter.Emitter;

/**
 * describe: 直播详情页
 */
@RouterAnno(path = "LiveDetailsVC", desc = "直播详情页")
public class LiveDetailsActivity extends BaseActivity implements LiveDetailContract.LiveDetailView {
    /**
     * Routing parameter, kept as a string; praise and reservation requests run it through
     * Integer.parseInt, so a non-numeric value throws a NumberFormatException there.
     */
    String liveid;

    private Context mContext;
    private ImageView mPraise, mLiveMarket, mIvLiveIcon;
    private TextView mState, mPraiseNum, mTitle,mTvLiveTitleInfo,mTvLiveTotal;
    LiveVideoPlayer detailPlayer;
    /**
     * The details, guest and discussion fragments are built again on every updateView call; the
     * guest fragment only exists when the guest list is non-empty.
     */
    private LiveDetailsFragment detailsFragment;//详情模块
    private GuestListFragment guestFragment;//嘉宾模块
    private LiveDiscussFragment discussFragment;//互动模块
    /**
     * Snapshot taken from the presenter in updateView. The reservation click and onBackPressed
     * read it, and setBtnState flips its isreservation flag in place, so it must be set before
     * either of those runs.
     */
    private GetLiveDetailsResult mDetailsResult;
    private LiveDetailsViewPagerAdapter mAdapter;
    /**
     * Tab entries for mTabLayout. initView adds the first "直播" entry, and updateView keeps it
     * while rebuilding the rest so the tabs match the pager's fragments.
     */
    ArrayList<CustomTabEntity> data = new ArrayList<>();
    private HomePageBanner mBanner;
    private CommonTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private HeartLayout mHeartLayout;//点赞
    private WriteCommentDialog writeCommentDialog;
    /**
     * Built lazily on the first share tap from the details loaded at that moment, then reused.
     */
    private LiveShareDialog mDialog;
    private OrientationUtils orientationUtils;
    /**
     * Set once the player reports onPrepared; it gates rotation handling and releasing the player
     * in onDestroy.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume; rotation is ignored while it is set.
     */
    private boolean isPause;
    private LiveDetailContract.LiveDetailPresenter mPresenter;
    /**
     * Created at most once, the first time updateView sees the live state; it stays null in the
     * preview and replay states.
     */
    private Socket mSocket;

    //直播预告控件
    private ConstraintLayout mCvLivePreview;
    private TextView mPreviewTime, mTvPreviewBtn;
    private RelativeLayout mPreviewMake;

    /**
     * Only one listener of each kind is held; a later setter call replaces the earlier one.
     */
    private OnUpdateLiveDiscussListener discussListener;//互动数据监听
    private OnUpdateLiveHostListener liveHostListener;//嘉宾发言数据监听

    /**
     * 初始化视频播放
     */
    private void initPlay(GetLiveDetailsResult liveDetailsBean) {
        //封面图
        ImageView imageView = new ImageView(this);
        // A fresh cover view is made on each call and handed to the builder as the thumbnail shown
        // before playback starts.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置加载图片
        ImageLoader.loadWithFade(this,liveDetailsBean.getMainimg(),imageView,ImageLoader.PlaceholderType.SHIPIN);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // The URL depends on the state: livestate 1 plays videourl, any other value plays
        // replayurl (so state 2, replay, gets replayurl). Sensor rotation is left off and full
        // screen can be locked.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoTitle(liveDetailsBean.getTitle())
                .setUrl(liveDetailsBean.getLivestate() == 1 ? liveDetailsBean.getVideourl() : liveDetailsBean.getReplayurl())
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // initView turns rotation off; it is turned on only once the stream is
                        // prepared, so the screen cannot rotate around a player that has not
                        // loaded.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving full screen also puts the activity back into portrait through
                        // the orientation helper.
                        if (null != orientationUtils)
                            orientationUtils.backToProtVideo();
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onLockClick(View view, boolean lock) {
                // While the player is locked, sensor rotation is off; unlocking turns it back on.
                if (null != orientationUtils)
                    orientationUtils.setEnable(!lock);
            }
        }).build(detailPlayer);
        // Playback starts right after the options are applied; the thumbnail URL is set on the
        // player afterwards.
        detailPlayer.startPlayLogic();
        detailPlayer.setThumbUrl(liveDetailsBean.getMainimg());

    }

    @Override
    public int getLayoutId() {
        // Window features must be requested before the content view is set, which is why this
        // happens here and not in initView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.news_activity_live_details;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to an empty string when no "liveid" parameter is present.
        liveid = ParameterSupport.getString(savedInstanceState, "liveid", "");
        // The new presenter is not kept here; mPresenter is only assigned in setPresenter.
        new LiveDetailPresenter(this, liveid);
    }

    @Override
    public void initView() {
        // Swipe-to-go-back is turned off for this screen.
        mSwipeBackHelper.setSwipeBackEnable(false);
        mBanner = findViewById(R.id.mBanner);
        detailPlayer = findViewById(R.id.detail_player);
        mTitle = findViewById(R.id.mLiveTitle);
        mContext = this;
        mPraise = findViewById(R.id.iv_news_live_details_praise);
        mPraiseNum = findViewById(R.id.tv_news_live_details_praise);
        mLiveMarket = findViewById(R.id.iv_live_market);
        mIvLiveIcon = findViewById(R.id.iv_live_details_title_info);
        mTvLiveTitleInfo = findViewById(R.id.tv_live_details_title_info);
        mTvLiveTotal = findViewById(R.id.tv_live_details_title_info_total);
        // The fixed first tab; updateView appends the guest and discussion tabs after it.
        data.add(new TabEntity("直播", 0, 0));
        mTabLayout = findViewById(R.id.mTabLayout);
        mCvLivePreview = findViewById(R.id.cv_live_preview);
        mPreviewTime = findViewById(R.id.tv_live_preview_time);
        mPreviewMake = findViewById(R.id.rv_live_preview_make);
        mTvPreviewBtn = findViewById(R.id.tv_live_preview_btn);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // mViewPager is assigned further down, but this callback only fires on a user tap,
                // which comes after initView has finished.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes the pager.
                mTabLayout.setCurrentTab(position);
            }
        });
        mState = findViewById(R.id.mState);
        findViewById(R.id.mCommentsLayout).setOnClickListener(v -> writeComment(v));
        mHeartLayout=findViewById(R.id.heart_layout);
        //点赞计数
        mPraise.setOnClickListener(v -> {
            // Each tap sends one praise (times = 1) and plays the heart animation right away; the
            // shown count changes only when updateHot receives the server's total.
            ReqSetHot reqSetHot = new ReqSetHot();
            reqSetHot.setLiveid(Integer.parseInt(liveid));
            reqSetHot.setTimes(1);
            mPresenter.setHot(reqSetHot);
            mHeartLayout.addHeart();
        });
        findViewById(R.id.mShareBtn).setOnClickListener(v -> {
            // Taps are ignored until the presenter holds the loaded details.
            if (mPresenter.getLiveDetails() == null)
                return;
            // Share type 9 with the liveid is passed to the dialog together with the title, notes,
            // images and share URL.
            if (mDialog == null)
                mDialog = LiveShareDialog.newsIntent(new ShareData(
                        mPresenter.getLiveDetails().getTitle(),
                        mPresenter.getLiveDetails().getNotes(),
                        mPresenter.getLiveDetails().getShareimges(),
                        mPresenter.getLiveDetails().getMainimg(),
                        mPresenter.getLiveDetails().getShareurl(),
                        new ShareTypeData(9, liveid, null))
                );
            mDialog.show(getSupportFragmentManager(), getLocalClassName());

        });
        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        //设置返回键
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置返回按键功能
        detailPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        // Handles rotation between portrait and full screen for detailPlayer; it starts disabled
        // and onPrepared enables it.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // Rotates through the orientation helper first, then enters window full screen, hiding
        // both the action bar and the status bar.
        detailPlayer.getFullscreenButton().setOnClickListener(v -> {
            orientationUtils.resolveByClick();
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer.startWindowFullscreen(LiveDetailsActivity.this, true, true);
        });

        //点击直播的预约按钮
        mPreviewMake.setOnClickListener(v -> {
            // Reserving needs a logged-in user; anyone else is routed to the mine/login page and
            // nothing is sent.
            if (!BaseApplication.getInstance().isLoggedIn()) {
                Router.with(mContext)
                        .host("mine")
                        .path("login")
                        .forward();
                return;
            }
            // Reservations are sent only when app notifications are enabled; otherwise the user is
            // offered the system notification settings.
            if (ToastUtils.areNotificationsEnabled(AppUsageHelper.getAppInstance())) {
                ReqLivePreview reqLivePreview = new ReqLivePreview();
                reqLivePreview.setLiveid(Integer.parseInt(liveid));
                // Reads mDetailsResult, which updateView sets. With isreservation 0 a reservation
                // (iscancel 0) goes out directly; otherwise the user must confirm before a cancel
                // (iscancel 1) is sent.
                if (mDetailsResult.getIsreservation() == 0) {
                    reqLivePreview.setIscancel(0);
                    mPresenter.requestPreview(reqLivePreview);
                } else {
                    TwoButtonBuilder builder = new TwoButtonBuilder(mContext);
                    builder.setMessage("确定取消预约吗");
                    builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reqLivePreview.setIscancel(1);
                            mPresenter.requestPreview(reqLivePreview);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                // In this dialog the negative "去开启" button opens notification settings and the
                // positive "取消" only closes it.
                TwoButtonBuilder builder = new TwoButtonBuilder(mContext);
                builder.setMessage("您的推送功能尚未开启");
                builder.setNegativeButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotifyUtil.openNotificationSettings(LiveDetailsActivity.this);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * 弹出评论编辑框
     *
     * @param v
     */
    private void writeComment(View v) {
        // Guests are sent to the login page instead of seeing the editor.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            Router.with(mContext)
                    .host("mine")
                    .path("login")
                    .forward();
            return;
        }
        // The dialog and its send handler are created once and reused for later comments.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(it -> {
                // Only an empty string is rejected; text made only of spaces passes this check.
                if (it.getText().toString().isEmpty()) {
                    showToastTips("评论内容不能为空");
                    return;
                }
                // A second login check runs through AppUsageHelper before the request is built.
                if (AppUsageHelper.checkLogin(this)) {
                    ReqAddLiveDiscuss addDiscuss = new ReqAddLiveDiscuss();
                    addDiscuss.setUserid(BaseApplication.getInstance().getLoginUserId());
                    addDiscuss.setLiveid(liveid);
                    addDiscuss.setContent(it.getText().toString());
                    // The dialog stays open here; updateData is what dismisses it and refreshes
                    // the discussion list.
                    mPresenter.addLiveDiscuss(addDiscuss);
                }
            });

        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    @Override
    public void onBackPressed() {
        // The order matters: the details fragment may consume back first, then the screen returns
        // to portrait, then leaving window full screen consumes the press. Only after all that
        // does the activity finish.
        if (detailsFragment != null && detailsFragment.onBack()) {
            return;
        }
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Result code 103 carries the current reservation flag as "state" so the calling screen
        // can update its own view of it.
        Intent intent = getIntent();
        if (mDetailsResult != null)
            intent.putExtra("state", mDetailsResult.getIsreservation());
        setResult(103, intent);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if it ever prepared and BaseApplication reports no float
        // video.
        if (isPlay && detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Closes the socket and removes every handler that updateView attached, including
        // onConnectError, which served both the error and timeout events.
        if (mSocket != null) {
            mSocket.close();
            mSocket.off("connect", this.onConnect);
            mSocket.off("disconnect", this.onDisconnect);
            mSocket.off("connect_error", this.onConnectError);
            mSocket.off("connect_timeout", this.onConnectError);
            mSocket.off("notice", onNoticeLisenter);
        }
        if (mPresenter != null)
            mPresenter.onLoadMore();
    }

    @Override
    public void onPause() {
        // Pausing is skipped when BaseApplication holds a float video.
        if (detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        // Relies on detailPlayer, which initView assigns.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    /**
     * Tab entry for CommonTabLayout; every tab in this screen passes 0 for both icons.
     */
    public class TabEntity implements CustomTabEntity {

        public TabEntity(String mTitle, int mSelectedIcon, int mUnSelectedIcon) {
            this.title = mTitle;
            this.selectedIcon = mSelectedIcon;
            this.unselectedIcon = mUnSelectedIcon;
        }

        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getUnselectedIcon() {
            return unselectedIcon;
        }
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
    }

    @Override
    public void setPresenter(LiveDetailContract.LiveDetailPresenter presenter) {
        // Storing the presenter and refreshing at once is what starts the first load. Every click
        // handler above uses mPresenter, so this must run before any of them.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    //预约状态修改
    public void setBtnState(int state, BaseArrayResult result) {
        // The state is the request's iscancel value. 0 means a reservation was just made, so the
        // flag becomes 1 and the button reads "我已预约"; any other value resets the flag to 0 and the
        // text to "我要预约". The server message is shown in both cases.
        if (state == 0) {
            ToastUtils.showErrorShort(result.msg);
            mDetailsResult.setIsreservation(1);
            mTvPreviewBtn.setText("我已预约");
            mPreviewMake.setBackground(getResources().getDrawable(R.drawable.news_preview_cancel));
        } else {
            ToastUtils.showErrorShort(result.msg);
            mDetailsResult.setIsreservation(0);
            mTvPreviewBtn.setText("我要预约");
            mPreviewMake.setBackground(getResources().getDrawable(R.drawable.news_preview_bg));
        }
    }

    @Override
    public void updateView() {
        // Runs again whenever the presenter refreshes, for example when the countdown ends, so
        // everything below must cope with being repeated.
        mDetailsResult = mPresenter.getLiveDetails();
        if (mDetailsResult.getLivestate() == 0) {//直播预告
            mCvLivePreview.setVisibility(View.VISIBLE);
            mBanner.setBannerStyle(1);
            mBanner.setImageLoader(new BannerImageLoader());
            mBanner.setIndicatorGravity(1);
            // The banner shows only the main image.
            mBanner.setImages(Arrays.asList(mDetailsResult.getMainimg())).start();
            mBanner.setVisibility(View.VISIBLE);
            detailPlayer.setVisibility(View.GONE);
            mState.setVisibility(View.VISIBLE);
            // The button text and background follow the stored reservation flag.
            if (mDetailsResult.getIsreservation() == 0) {
                mTvPreviewBtn.setText("我要预约");
                mPreviewMake.setBackground(getResources().getDrawable(R.drawable.news_preview_bg));
            } else {
                mTvPreviewBtn.setText("我已预约");
                mPreviewMake.setBackground(getResources().getDrawable(R.drawable.news_preview_cancel));
            }
        } else if (mDetailsResult.getLivestate() == 1) {//直播中
            mCvLivePreview.setVisibility(View.GONE);
            initPlay(mDetailsResult);
            // Options: 2000 ms timeout, 1000 ms between reconnects, up to 100 reconnect attempts,
            // websocket transport only. The liveid and the login user id go in the query, and
            // "/app" is added to serverurl as the namespace. If the URI is rejected, mSocket stays
            // null and no handlers are attached.
            if (mSocket == null) {
                try {
                    IO.Options options = new IO.Options();
                    options.timeout = 2000;
                    options.reconnectionDelay = 1000;
                    options.reconnectionAttempts = 100;
                    options.query = "liveid=" + mDetailsResult.getLiveid() + "&userid=" + BaseApplication.getInstance().getLoginUserId();
                    options.transports = new String[]{"websocket"};
                    mSocket = IO.socket(mDetailsResult.getServerurl() + "/app", options);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (mSocket != null) {
                // connect_timeout shares the error handler, so both clear isConnected.
                mSocket.on("notice", onNoticeLisenter);
                mSocket.on("connect", this.onConnect);
                mSocket.on("disconnect", this.onDisconnect);
                mSocket.on("connect_error", this.onConnectError);
                mSocket.on("connect_timeout", this.onConnectError);
                mSocket.connect();
            }
            initPlay(mDetailsResult);
        } else if (mDetailsResult.getLivestate() == 2) {//回顾
            mCvLivePreview.setVisibility(View.GONE);
            initPlay(mDetailsResult);
            // The viewer count appears only for replays; it combines the actual and virtual people
            // values with the "人观看" suffix.
            mTvLiveTotal.setVisibility(View.VISIBLE);
            mTvLiveTotal.setText(mDetailsResult.getActualpeople()+mDetailsResult.getVirtualpeople()+"人观看");
            initPlay(mDetailsResult);
        }
        detailsFragment = LiveDetailsFragment.newsIntance(liveid, mDetailsResult.getLivestate(), mDetailsResult.getNotes(), mDetailsResult.getIsshowmaster());
        discussFragment = LiveDiscussFragment.newsIntance(liveid);
        // Drops every tab except the first. With guests the tabs become 直播, 嘉宾, 互动 over three
        // fragments; without guests they become 直播, 互动 over two. Either way the tab count matches
        // the adapter's list.
        data.subList(1, data.size()).clear();
        if (mDetailsResult.getGuestlist() == null || mDetailsResult.getGuestlist().isEmpty()) {
            mAdapter = new LiveDetailsViewPagerAdapter(this, Arrays.<Fragment>asList(detailsFragment, discussFragment));
        } else {
            guestFragment = GuestListFragment.newsIntance(mDetailsResult.getGuestlist());
            data.add(new TabEntity("嘉宾", 0, 0));
            mAdapter = new LiveDetailsViewPagerAdapter(this, Arrays.<Fragment>asList(detailsFragment, guestFragment, discussFragment));
        }
        data.add(new TabEntity("互动", 0, 0));
        mTabLayout.setTabData(data);
        mViewPager.setAdapter(mAdapter);
        mPraiseNum.setText(mDetailsResult.getSupport() + "");
        mTitle.setText(mDetailsResult.getTitle());
        ImageLoader.loadWithPlaceholderTransform(mContext, mDetailsResult.getIconimg(), mIvLiveIcon, ImageLoader.PlaceholderType.USER_HEAD_B);

        // When the formatted time is empty, only the name is shown; otherwise the name, " | " and
        // the time.
        String date = DateUtils2.formatString(mDetailsResult.getReleasetime(), "yyyy-MM-dd HH:mm");
        mTvLiveTitleInfo.setText(mDetailsResult.getName() + (date.isEmpty() ? "" : " | " + date));
        // The floating entry is hidden when isopenfloat is 0; any other value shows it with
        // floaticon.
        if (mDetailsResult.getIsopenfloat() == 0) {
            mLiveMarket.setVisibility(View.GONE);
        } else {
            mLiveMarket.setVisibility(View.VISIBLE);
            ImageLoader.loadSimple(getContext(), mDetailsResult.getFloaticon(), mLiveMarket);
            mLiveMarket.setOnClickListener(v -> {
                // With islogin 1 the web page opens only after AppUsageHelper.checkLogin passes;
                // otherwise it opens directly. Both branches send the same WebMessage to the
                // ZXWebViewVC route.
                if (mDetailsResult.getIslogin() == 1) {
                    if (AppUsageHelper.checkLogin(mContext)) {
                        WebMessage message = new WebMessage(mDetailsResult.getFloaturl(), 1);
                        message.setSharetitle(mDetailsResult.getSharetitle());
                        message.setWebTitle(mDetailsResult.getSharetitle());
                        message.setDesc(mDetailsResult.getSharedesc());
                        message.setImg(mDetailsResult.getFloatshareimg());
                        message.setShareurl(mDetailsResult.getFloatshareurl());
                        message.setShowshare(mDetailsResult.getShowshare());
                        message.setShowtitle(mDetailsResult.getShowtitle());
                        Router.with(mContext).host("app").path("ZXWebViewVC").putSerializable("message", message).forward();
                    }
                } else {
                    WebMessage message = new WebMessage(mDetailsResult.getFloaturl(), 1);
                    message.setSharetitle(mDetailsResult.getSharetitle());
                    message.setWebTitle(mDetailsResult.getSharetitle());
                    message.setDesc(mDetailsResult.getSharedesc());
                    message.setImg(mDetailsResult.getFloatshareimg());
                    message.setShareurl(mDetailsResult.getFloatshareurl());
                    message.setShowshare(mDetailsResult.getShowshare());
                    message.setShowtitle(mDetailsResult.getShowtitle());
                    Router.with(mContext).host("app").path("ZXWebViewVC").putSerializable("message", message).forward();
                }
            });
        }
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = true;
        }
    };
    /**
     * Each argument is handled on its own: the "notice" event name is skipped and the rest is
     * parsed as GetLiveSocketData JSON. Only payloads typed "msg" are used. Any exception is
     * caught per argument, so one bad item does not stop the loop.
     */
    private Emitter.Listener onNoticeLisenter = it -> {
        for (Object object : it) {
            if (object.equals("notice"))
                continue;
            try {
                GetLiveSocketData data = JSON.parseObject(object.toString(), GetLiveSocketData.class);
                if (data == null)
                    continue;
                PayloadBean payload = data.getData().getPayload();
                if (payload.getTyp().equals("msg")) {
                    MessageBean message = payload.getMessage();

                    // dotype 1 or 2 is host speech; every other dotype is treated as a discussion
                    // item.
                    if (message.getDotype() == 1 || message.getDotype() == 2) {
                        GetLiveHostSpeakResult dataResult = JSON.parseObject(message.getMsgobj(), GetLiveHostSpeakResult.class);
                        if (liveHostListener != null) {
                            liveHostListener.updateHostItem(dataResult);
                        }
                    } else {
                        GetLiveDiscussResult dataResult = JSON.parseObject(message.getMsgobj(), GetLiveDiscussResult.class);
                        // The sender's id is copied onto the discussion item from the message, not
                        // from the parsed msgobj.
                        dataResult.setUserid(String.valueOf(message.getUserid()));
                        if (discussListener != null) {
                            //自己发送的评论不再重复添加
                            if (BaseApplication.getInstance().isLoggedIn() && message.getUserid() == Integer.parseInt(BaseApplication.getInstance().getLoginUserId())) {

                                Log.e("userid", message.getUserid() + BaseApplication.getInstance().getLoginUserId());
                            } else {
                                discussListener.updateDiscussItem(dataResult);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Disconnects and connection errors both clear the flag that onConnect sets.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = false;
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = false;
        }
    };
    /**
     * Written only by the socket handlers above.
     */
    private boolean isConnected;

    /**
     * 添加讨论内容监听
     *
     * @param onUpdateDiscussListener
     */
    public void setOnUpdateLiveDiscuss(OnUpdateLiveDiscussListener onUpdateDiscussListener) {
        // Lets a discussion view receive live comments pushed through the socket; a null clears
        // it, and notices then go nowhere.
        discussListener = onUpdateDiscussListener;
    }
    /**
     * 添加主持人讲话内容监听
     * @param onUpdateLiveHostListener
     */
    public void setOnUpdateLiveHost(OnUpdateLiveHostListener onUpdateLiveHostListener){
        // Host-speech notices (dotype 1 or 2) go to this listener; with none set they are dropped.
        liveHostListener=onUpdateLiveHostListener;
    }

    @Override
    public void updateHot(GetSetHotBean data) {
        // Shows the total returned by the server, not a local count of taps.
        mPraiseNum.setText(data.getSupport() + "");
    }

    @Override
    public void updateData() {
        // Called after a comment is added: closes the editor if it exists and reloads the
        // discussion list.
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
        }
        if (discussFragment != null)
            discussFragment.onRefresh();
    }

    @Override
    public void updateLiveState(int state, long millisUntilFinished) {
        // Splits the remaining time into hours, minutes and seconds, padding each below 10 with a
        // leading zero. For example, 3,725,000 ms gives hour 1, then 125,000 ms left gives minute
        // 2, then 5,000 ms gives 5 seconds, shown as "01小时02分钟05秒".
        if (state == 0) {
            long hour = millisUntilFinished / (3600 * 1000);
            long s = millisUntilFinished - hour * 3600 * 1000;
            long minute = s / (60 * 1000);
            s = s - minute * 60 * 1000;
            long seconds = s / 1000;
            String hourTime = hour + "";
            String minuteTime = minute + "";
            String secondTime = seconds + "";
            if (hour < 10) {
                hourTime = "0" + hour;
            }
            if (minute < 10) {
                minuteTime = "0" + minute;
            }
            if (seconds < 10) {
                secondTime = "0" + seconds;
            }
            SpannableString spannableString = new SpannableString(hourTime + "小时" + minuteTime + "分钟" + secondTime + "秒");
            // Each unit label is two characters, hence the +2 steps. In the example the digit
            // spans are [0,2), [4,6) and [8,10), each drawn at twice the size. Hours of 100 or
            // more still line up because the offsets use the real lengths.
            int hour1 = 0;
            int hour2 = hourTime.length();
            int minute1 = hourTime.length() + 2;
            int minute2 = hourTime.length() + 2 + minuteTime.length();
            int seconds1 = hourTime.length() + 2 + minuteTime.length() + 2;
            int seconds2 = hourTime.length() + 2 + minuteTime.length() + 2 + secondTime.length();
            spannableString.setSpan(new RelativeSizeSpan(2f), hour1, hour2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(2f), minute1, minute2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(2f), seconds1, seconds2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mPreviewTime.setText(spannableString);
        } else {//进入直播中状态刷新界面
            // Any nonzero state ends the countdown: the timer text is hidden and a refresh re-runs
            // updateView for the new live state.
            mPreviewTime.setVisibility(View.GONE);
            mPresenter.onRefresh();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updatePreviewResult(ReqLivePreview param, BaseArrayResult result) {
        // Passes the request's iscancel value as the state that setBtnState branches on.
        setBtnState(param.getIscancel(), result);
    }
}
