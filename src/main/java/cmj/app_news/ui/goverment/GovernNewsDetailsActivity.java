/*
 * Shows a government-agency news article: the agency header with a follow toggle, the HTML body in
 * a web view, related news with an inserted ad, and a paged comment list in the related-news
 * footer. initData builds the presenter, and setPresenter, when called with it, starts loading
 * through onRefresh. The presenter then calls back updateNewsDetailsView, updateAboutNewsAdapter,
 * updateHotCommentAdapter, updateCommentAdapter and addCommentSuccess, which fill the views.
 * onPageFinished swaps the loading layout for content once the body has rendered. Follow changes
 * are gathered in changeStates and handed back to the caller on back press, and the read-aloud
 * button drives a floating audio service whose state comes back through MusicFloatReceiver.
 */
package cmj.app_news.ui.goverment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.NewsDetailContract;

import app.popup.ActionPopup;

import cmj.app_news.R;
import cmj.app_news.adapter.CommentAdapter;
import cmj.app_news.adapter.NewsListAdapter;
import app_news.ui.dialog.ActionCallback;
import app_news.ui.dialog.MoreDialog;
import cmj.app_news.ui.news.common.CommonJS;
import cmj.app_news.ui.video.WatchVideoListActivity;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsDetails;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.aligntextview.XQJustifyTextView;
import cmj.baselibrary.weight.floatview.FloatPlayerController;
import cmj.baselibrary.weight.floatview.MusicFloatService;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;
import cmj.baselibrary.weight.web.MLinearLayoutManager;
import cmj.baselibrary.weight.web.OnPageStateListener;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebView;
import cmj.baselibrary.weight.web.TWebViewClient;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import analytics.PageSource;
import analytics.PointTracker;

import app.govern.GovernNewsDetailPresenter;

import app.overlay.AdListVideoHelper;

import app.util.ActivityNavigator;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.InputHelper;
import app.util.AppUsageHelper;
import app.util.PreferenceUtil;
import app.util.RomUtils;
import app.util.ShareHelper;
import app.util.StatusBarCompat;
import app.util.TouchAreaUtils;
import app.util.UserSession;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import status.StatusLayoutHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Routed as "govern_news_details" and started with "newsid" and optional "fromnewsid" extras. It
 * is both the view of the news-detail contract and the sticky-header source for the comment list,
 * where hotTotal splits hot comments from the latest ones.
 */
@RouterAnno(desc = "", path = "govern_news_details")
public class GovernNewsDetailsActivity extends BaseTranslucentActivity
        implements NewsDetailContract.NewsDetailView,
        OnPageStateListener,
        HeaderStickDecoration.StickyHeaderListener {
    private CommonDialog permissionDialog;
    private boolean isFirst;
    /**
     * True while the scroll position is past the threshold and the compact agency logo bar is
     * shown, so the bar is made visible once per crossing instead of on every scroll event.
     */
    private boolean isExpended;
    /**
     * Registered in initView for the "music_float_broad_cast" action and unregistered in
     * onDestroy.
     */
    private MusicFloatReceiver receiver;

    /**
     * Keeps the read-aloud icon and the application's debug-mode flag, which readDaily uses as the
     * playing flag, in step with the floating audio service.
     */
    public class MusicFloatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("music_float_broad_cast".equals(intent.getAction())) {
                // Broadcasts about audio for another article are ignored, so two open detail pages
                // don't both change their icons.
                if (!BaseApplication.getInstance().getPlayingNewsId().equals(newsid)) {
                    return;
                }
                // A non-empty "check_permission" extra means the service needs the overlay
                // permission, so the permission dialog is shown and the play state is not read.
                String check = intent.getStringExtra("check_permission");
                if (!TextUtils.isEmpty(check)) {
                    showDialog();
                    return;
                }
                String playState = intent.getStringExtra("play_state");
                // "start" shows the playing icon and sets the flag to true, while "stop" and
                // "complete" both show the paused icon and clear it. Any other value leaves the UI
                // unchanged.
                if (playState.equals("start")) {
                    ImageLoader.loadArgbImage(mContext, R.drawable.news_read, mReadIV);
                    BaseApplication.getInstance().setDebugMode(true);
                } else if (playState.equals("stop")) {
                    ImageLoader.loadArgbImage(mContext, R.drawable.news_read_pause, mReadIV);
                    BaseApplication.getInstance().setDebugMode(false);
                } else if (playState.equals("complete")) {
                    ImageLoader.loadArgbImage(mContext, R.drawable.news_read_pause, mReadIV);
                    BaseApplication.getInstance().setDebugMode(false);
                }
            }
        }
    }

    ActionPopup mPopupWindow;
    /**
     * Used only when the application show type is 2 and the tag is FrameLayout. It walks the XML
     * attributes looking for an id reference such as "@" followed by a number, resolves that
     * number to a resource name, and for the window's "android:id/content" frame returns a plain
     * FrameLayout built from the same attributes. Every other view goes through the default
     * inflation.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (BaseApplication.getInstance().getShowType() == 2 && "FrameLayout".equals(name)) {
            for (int i = 0, n = attrs.getAttributeCount(); i < n; i++) {
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (attrName.equals("")) {
                    // substring(1) drops the leading "@" of the reference so the rest parses as
                    // the integer resource id.
                    int id = Integer.parseInt(attrValue.substring(1));
                    String idVal = getResources().getResourceName(id);
                    if ("android:id/content".equals(idVal)) {
                        return new FrameLayout(context, attrs);
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }
    /**
     * Bottom action bar with the comment, support and share controls. It stays GONE until
     * updateNewsDetailsView has details to show.
     */
    private View bottomLayout;
    @Override
    public int getLayoutId() {
        return R.layout.news_activity_govern_news_details;
    }

    @Override
    public View getStatueLayout(int position) {
        return null;
    }

    private RecyclerView mRecyclerView;
    private NewsListAdapter mAdapter;
    private TextView mAboutNewsTip;
    private AppCompatImageView mReadIV;
    @Override
    public void initData(Bundle saveInstanceState) {
        // The presenter gets both ids, and setPresenter receives it and triggers the first load.
        // onNewIntent calls this method again, so a reused activity builds a fresh presenter for
        // the new article.
        new GovernNewsDetailPresenter(this, newsid, fromnewsid);
        // Restores the government news list used by readDaily's broadcast filtering. onNewIntent
        // passes the intent extras here as well, so a "dataList" extra is read the same way.
        if (saveInstanceState != null) {
            mSaveDataList = ParameterSupport.getSerializable(saveInstanceState, "dataList", null);
        }
    }

    /**
     * Builds a report request of type 7 (the same type used for this page's comment list and share
     * data), keyed by the comment id and using the article id for both connid and newsid. The
     * request is sent through the presenter.
     */
    private void commitReport(GetCommentListResult comment, String reason) {
        ReqComments reqComments = new ReqComments(7);
        reqComments.setCommentid(comment.getCid());
        reqComments.setConnid(newsid);
        reqComments.setNewsid(newsid);
        reqComments.setReason(reason);
        reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
        presenter.reportComment(reqComments);
    }
    /**
     * Optional list restored in initData and passed to filterNewsList before read-aloud starts. It
     * is null when nothing was saved.
     */
    private List<GetGovernNewsList> mSaveDataList;
    private RelativeLayout mRvSource;
    private TextView mTvSource;
    /**
     * Reads the article ids from the intent, binds all views and wires their listeners. It also
     * sets up the web view, the related-news list with its comment footer, the inline ad video
     * helper and the audio receiver, and ends on the loading layout until the page finishes.
     */
    @Override
    public void initView() {
        newsid = ParameterSupport.getString(getIntent().getExtras(), "newsid", "");
        fromnewsid = ParameterSupport.getString(getIntent().getExtras(), "fromnewsid", "");
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        mGovernImg = findViewById(R.id.mImageView);
        mGovernName = findViewById(R.id.mTitle);
        mDescription = findViewById(R.id.mDescription);
        mTime = findViewById(R.id.mTime);
        mTypeName = findViewById(R.id.mTypeName);
        mGovernState = findViewById(R.id.mState);
        mAuth = findViewById(R.id.mAuth);
        mLogo = findViewById(R.id.mLogo);
        mLogoTitle = findViewById(R.id.mLogoTitle);
        mLogoLayout = findViewById(R.id.mLogoLayout);
        mNewsTitleTV = findViewById(R.id.mNewsTitleTV);
        AppCompatImageButton mBackIB = findViewById(R.id.mBackIB);
        mReadIV = findViewById(R.id.mReadIV);
        AppCompatImageView  mMore = findViewById(R.id.mMore);
        mMore.setVisibility(View.VISIBLE);
        mSupportBtn = findViewById(R.id.mSupportBtn);
        AppCompatImageView mShareBtn = findViewById(R.id.mShareBtn);
        mCommentsNum = findViewById(R.id.mCommentsNum);
        mSupportNum = findViewById(R.id.mSupportNum);
        mCommentsBtn = findViewById(R.id.mCommentsBtn);
        mCommentsLayout = findViewById(R.id.mCommentsLayout);
        mScrollerLayout = findViewById(R.id.scrollerLayout);
        mRvSource = findViewById(R.id.rv_govern_news_source);
        mTvSource = findViewById(R.id.tv_govern_news_source);
        // Enlarges the hit area of the four small bottom and top icons by the 10dp dimension
        // without changing how they are drawn.
        TouchAreaUtils.expandTouchArea(mSupportBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mCommentsBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mShareBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mMore, (int) getResources().getDimension(R.dimen.base_dp_10));
        // Opens the full comment list for this article, with connid and newsid both set to newsid
        // and type 7, matching the requests built elsewhere on this page.
        mCommentsBtn.setOnClickListener(v -> {
            Router.with(this).host("news")
                    .path("commentlist")
                    .putString("connid", newsid).putString("newsid", newsid)
                    .putInt("type", 7)
                    .forward();

        });

        mBackIB.setOnClickListener(v -> onBackPressed());

        mReadIV.setOnClickListener(v -> {
            readDaily();
        });

        // Follow and unfollow need a login. aid and applyType are set in updateNewsDetailsView, so
        // before details load they are still 0.
        mGovernState.setOnClickListener(v -> {
            if (!AppUsageHelper.checkLogin(this)) {
                return;
            }
            presenter.changeSubState(aid, applyType);
        });

        // Maps the agency apply type to a tab index on the main screen's government section. For
        // example, type 0 opens tab 1, types 1 and 2 open tab 0, type 3 opens tab 2, and any other
        // type is passed through unchanged.
        mTypeName.setOnClickListener(v -> {
            int type = presenter.getNewsDetails().getApplytype();
            int position;
            if (type == 0) {
                position = 1;
            } else if (type == 1 || type == 2) {
                position = 0;
            } else if (type == 3) {
                position = 2;
            } else {
                position = type;
            }
            Router.with(this).host("app")
                    .path("MainVC").putBoolean("goGovern", true).putInt("itemPoistion", position)
                    .forward();
        });

        // Opens the agency detail page with request code 4097. Follow changes made there come back
        // through onActivityResult.
        findViewById(R.id.mGovernView).setOnClickListener(v -> {
            Router.with(this).host("news").path("GovernDetailsActivity")
                    .putInt("agencyid", aid).putInt("applytype", applyType)
                    .requestCode(4097)
                    .forward();
        });
        mMore.setOnClickListener(v -> {
            if (presenter.getNewsDetails() == null) {
                return;
            }
            // The dialog is created once, with the collected state at that moment. Later changes
            // reach it through updateCollect.
            if (moreDialog == null) {
                moreDialog = MoreDialog.newsInstance(presenter.getNewsDetails().getIscollection() == 1);
                moreDialog.setFontChangeListener(new ActionCallback() {
                    @Override
                    public void onSelect(int index) {
                        if (mWebView != null) {
                            // Converts the chosen size against the 16px default font into a
                            // percent zoom. For example, index 20 gives 20*100/16 = 125%, and 18
                            // gives 1800/16 = 112 after integer division.
                            mWebView.getSettings().setTextZoom(index * 100 / 16);
                        }
                    }
                                                        // In this dialog the refresh callback opens the
                                                        // QR-code share dialog and then closes the menu.
                                                        @Override
                                public void onRefresh() {
                                    goQRShare();
                                    moreDialog.dismiss();
                                }

                    // The close callback is used to toggle collection. It runs only after a login
                    // check, and updateCollect reports the result back to the dialog.
                    @Override
                    public void onClose() {
                        if (AppUsageHelper.checkLogin(GovernNewsDetailsActivity.this)) {
                            presenter.collectNews();
                        }
                    }

                    @Override
                    public void onToggle(boolean checked) {
                    }
                });
            }
            moreDialog.show(getSupportFragmentManager(), MoreDialog.class.getName());

        });

        mSupportBtn.setOnClickListener(v -> {
            if (presenter.getNewsDetails() == null) {
                return;
            }
            // A checked button means the article is already supported, so only an unchecked tap
            // sends a request. The presenter gets the article's setsupport mode, and updateSupport
            // later checks the button and bumps the count.
            if (!mSupportBtn.isChecked()) {
                presenter.supportNews(presenter.getNewsDetails().getSetsupport());
            } else {
                showToastTips("");
            }
        });
        mShareBtn.setOnClickListener(v -> {
            GetGovernNewsDetails newsDetails = presenter.getNewsDetails();
            if (newsDetails == null) {
                showToastTips("", false);
                return;
            }
            // The share dialog is built once from the details present at the first tap, and later
            // taps reuse it.
            if (shareDialog == null) {
                ShareData shareData = new ShareData(newsDetails.getTitle(), newsDetails.getNotes(), newsDetails.getShareimges(), newsDetails.getShareurl(), new ShareTypeData(7, newsid, null));
                shareDialog = ShareDialog.newsIntent(shareData);
            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        mCommentsLayout.setOnClickListener(v -> {
            writeComment();
        });
        bottomLayout = findViewById(R.id.bottomLayout);
        // Hidden until details arrive. The empty click listener keeps taps on the bar from
        // reaching the views behind it.
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(v -> {

        });
        mScrollerLayout.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            // The compared value is the sum of the new and previous offsets, not a single offset.
            // For example, on a 3x density screen 370dp is 1110px, so the logo bar appears once
            // scrollY + oldScrollY exceeds 1110 and hides again below it.
            distance = scrollY + oldScrollY;
            if (distance > DeviceUtils.dp2px(mContext, 370)) {
                if (!isExpended) {
                    isExpended = true;
                    mLogoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                isExpended = false;
                mLogoLayout.setVisibility(View.INVISIBLE);
            }
        });

        mWebView = findViewById(R.id.mWebView);
        UserSession.setupWebView(mWebView);
        // The client reports page start and finish to this activity through OnPageStateListener.
        // onPageFinished is where the content layout replaces the loading one.
        TWebViewClient client = new TWebViewClient(this, mWebView, true, this);
        mWebView.setWebViewClient(client);

        TWebChromeClient webChromeClient = new TWebChromeClient(null, this);
        mWebView.setWebChromeClient(webChromeClient);
        CommonJS commonJS = new CommonJS(this);
        // Exposes CommonJS to the page under the name "CommonJS" so scripts in the article body
        // can call into the app.
        mWebView.addJavascriptInterface(commonJS, "CommonJS");
        mWebView.getSettings().setDefaultFontSize(16);
        int oldFontSize = BaseApplication.getInstance().getFontSize();
        // Applies the saved font size the same way the font dialog does. For example, a stored
        // size of 16 gives 100% zoom.
        mWebView.getSettings().setTextZoom(oldFontSize * 100 / 16);
        mWebView.setActivity(this);
        mWebView.linkJSInterface();


        mAboutNewsTip = findViewById(R.id.mAboutNewsTip);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new MLinearLayoutManager(this));
        // The footer added here holds the comment list, so mCommentAdapter exists only after
        // getFooterView has run. Callbacks that use it depend on this line having been reached.
        mAdapter = new NewsListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(getFooterView(), 0);

        // Ad rows open the ad target and news rows open the article. Before opening, connid is
        // copied from newsid on the item. The tracking event gets a 1-based position, so the first
        // row reports 1.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult listResult = (GetNewsListResult) adapter.getItem(position);
            if (listResult == null) {
                return;
            }
            if (listResult.mAdData != null) {
                ChoiceSkip.openAd(this, listResult.mAdData);
            } else {
                listResult.connid = listResult.newsid;
                ChoiceSkip.openNewsList(this, listResult);
            }
            PointTracker.trackEvent(PageSource.News, null, "", position + 1);
        });
        // Child clicks are routed by item flags in order: long-image modal, then the rsg flag,
        // then connection type 7, and only then by which child view was tapped. An article-type
        // tap opens the secondary column only when headid is non-zero.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetNewsListResult listResult = (GetNewsListResult) adapter.getItem(position);
            if (listResult == null) {
                return;
            }
            if (listResult.islongimgmodal == 1) {
                Router.with(this).host("news").path("longimg_viewlife")
                        .putBoolean("isLongImg", true)
                        .forward();

            } else if (listResult.isrsg == 1) {
                Router.with(this).host("news").path("longimg_viewlife")
                        .putBoolean("isLongImg", false)
                        .forward();

            } else if (listResult.conntype == 7) {
                Router.with(this).host("news").path("special_list").forward();
            } else {
                if (view.getId() == R.id.articletype) {
                    if (listResult.headid != 0) {
                        Router.with(this).host("news").path("SecondaryColumnActivity")
                                .putInt("headid", listResult.headid)
                                .putInt("cateid", listResult.cateid)
                                .forward();
                    }
                } else {
                    ActivityNavigator.startActivity(WatchVideoListActivity.class);
                }
            }
        });

        // The nested lists can hold videos or news items. A video opens its detail by vid, and a
        // news item opens its special page by specialid.
        mAdapter.setOnInnerItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position) instanceof GetWatchVideoList) {
                GetWatchVideoList videoData = (GetWatchVideoList) adapter.getItem(position);
                if (videoData == null) {
                    return;
                }
                Router.with(this).host("news").path("watchvideo_xq")
                        .putString("vid", videoData.getVid())
                        .forward();

            } else if (adapter.getItem(position) instanceof GetNewsListResult) {
                GetNewsListResult newsListResult = (GetNewsListResult) adapter.getItem(position);
                if (newsListResult == null) {
                    return;
                }
                Router.with(this).host("news").path("NewsSpecialVC")
                        .putString("id", newsListResult.specialid)
                        .forward();

            }
        });

        // Video player for ad rows in the related list. Entering fullscreen forces landscape with
        // an overlaid status bar, and leaving it restores portrait and the translucent bar.
        GSYVideoHelper smallVideoHelper = new AdListVideoHelper(this);
        smallVideoHelper.setFullscreenButtonVisiable(View.GONE);
        GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOption = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsyVideoOption.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(GovernNewsDetailsActivity.this);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(GovernNewsDetailsActivity.this);

            }

        });
        smallVideoHelper.setGsyVideoOptionBuilder(gsyVideoOption);
        mAdapter.setVideoHelper(smallVideoHelper, gsyVideoOption);

        // 实例化IntentFilter对象
        receiver = new MusicFloatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("music_float_broad_cast");
        // The receiver is not exported, so only broadcasts sent within the app reach it.
        DeviceUtils.registerReceiver(this, receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // The loading layout covers the scroller until onPageFinished calls showSuccessLayout. If
        // the details never load, it stays up.
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(mScrollerLayout)
                .setLoadingLayout(R.layout.news_layout_newsdetalis_loading_sty)
                .build();
        statusLayoutManager.showLoadingLayout();
    }
    private MoreDialog moreDialog;
    private NewsDetailContract.NewsDetailPresenter presenter;
    private TWebView mWebView;
    private int mPosition;
    private ConsecutiveScrollerLayout mScrollerLayout;
    NestedScrollView mNestedScrollView;
    private ImageView mLogo;
    private TextView mLogoTitle;
    private XQJustifyTextView mNewsTitleTV;
    private View mLogoLayout;
    private CheckedImageView mSupportBtn;
    private AppCompatImageButton mCommentsBtn;
    private TextView mCommentsLayout;
    private ShareDialog shareDialog;
    private TextView mSupportNum;
    private ImageView mGovernImg;
    private TextView mGovernName;
    private TextView mDescription;
    private TextView mTime;
    private TextView mTypeName;
    private GovernFllowView mGovernState;

    private ImageView mAuth;

    String newsid;
    String fromnewsid;

    /**
     * Agency id and apply type of the current article, set in updateNewsDetailsView and used by
     * the follow button, the agency page route and the match in onActivityResult.
     */
    private int aid;
    private int applyType;

    /**
     * Local copy of the comment just sent. The server only returns its id, so addCommentSuccess
     * fills in the cid and inserts this object.
     */
    private GetCommentListResult forWriteComment;

    private Context mContext;

    private ShareHelper shareUtil;
    private ShareData shareData;
    /**
     * Labels of the four report buttons, refreshed from the presenter each time reportComment
     * opens the dialog.
     */
    String reason1 = "";
    String reason2 = "";
    String reason3 = "";
    String reason4 = "";

    /**
     * Last sum of scrollY and oldScrollY, compared against the 370dp threshold.
     */
    int distance;

    /**
     * Pausing the web view and its timers stops page scripts and media while the activity is
     * hidden. dismissAction closes any open text action first.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.dismissAction();
            mWebView.onPause();
            mWebView.pauseTimers();

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        int resId;
        // The icon shows playing only when the floating player is active and its current article
        // is this one. Otherwise the start icon is shown.
        if (FloatPlayerController.getInstance().isPlayingState() && BaseApplication.getInstance().getPlayingNewsId().equals(newsid)) {
            resId = R.drawable.news_read;
        } else {
            resId = R.drawable.news_read_start;
        }
        ImageLoader.loadArgbImage(this, resId, mReadIV);


    }

    @Override
    public void onStickHeadViewClick() {

    }

    /**
     * Handles results from the agency page (request and result code 4097) and is also called
     * directly by updateSubGovernStateForAdapter. The incoming map updates the follow button for
     * this agency and is merged into changeStates. Errors in the extras are caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == 4097) {
            try {
                HashMap<Integer, GetGovernList> giveMap = null;
                if (data.hasExtra("data")) {
                    giveMap = ((SerializableMap) data.getSerializableExtra("data")).getGovernMap();
                }
                if (giveMap != null && !giveMap.isEmpty()) {
                    for (GetGovernList bean : giveMap.values()) {
                        if (bean.getAgencyid() == aid) {
                            mGovernState.setChecked(bean.getIsorder() == 1);
                        }
                        // A second change that flips an agency back to its recorded state removes
                        // the entry, so paired changes cancel. For example, followed then
                        // unfollowed leaves nothing for that agency, while a single follow stays
                        // recorded.
                        if (changeStates.containsKey(bean.getAgencyid())) {
                            if (bean.getIsorder() != changeStates.get(bean.getAgencyid()).getIsorder()) {
                                changeStates.remove(bean.getAgencyid());
                                continue;
                            }
                        }
                        changeStates.put(bean.getAgencyid(), bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Net follow changes go back to the caller under "data" with result code 4097, the same
        // shape this activity reads from the agency page.
        if (changeStates != null && !changeStates.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovernMap(changeStates));
            setResult(4097, intent);
        }
        super.onBackPressed();
        // Clears the opened-article id that readDaily compares against the playing id.
        BaseApplication.getInstance().setOpenedNewsId("");
    }

    /**
     * For a reused instance, the new intent replaces the stored one and the ids are re-read before
     * initData builds a presenter for the new article.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        newsid = ParameterSupport.getString(intent.getExtras(), "newsid", "");
        fromnewsid = ParameterSupport.getString(intent.getExtras(), "fromnewsid", "");
        initData(intent.getExtras());
    }

    @Override
    public void onPageStarted() {

    }

    /**
     * Agency id to latest follow state for agencies whose state changed while this page was open.
     * Returned in onBackPressed.
     */
    private final HashMap<Integer, GetGovernList> changeStates = new HashMap<>();
    /**
     * The ad row inserted into the related list. contains() checks for it so repeated page-finish
     * events don't add it twice.
     */
    private GetNewsListResult footAd;
    @Override
    public void onPageFinished() {
        GetGovernNewsDetails newsDetails = presenter.getNewsDetails();
        // Without details the loading layout stays visible and nothing below runs.
        if (newsDetails == null) {
            return;
        }
        statusLayoutManager.showSuccessLayout();
        if (newsDetails.getRelatenewslist() != null && !newsDetails.getRelatenewslist().isEmpty()) {
            mAdapter.setNewData(newsDetails.getRelatenewslist());
            mAboutNewsTip.setVisibility(View.VISIBLE);
        }
        // The gold reward is requested only when the presenter holds a gold rule.
        if (presenter.getGoldRule() != null) {
            presenter.rewardGold();
        }
        try {
            // The page can finish more than once (a link in the body, the error page), so the
            // foot ad is inserted only while the list doesn't hold it yet.
            if (presenter.getAdList() != null && !mAdapter.getData().contains(footAd)) {
                // Only the first ad is used. With more than two rows it becomes the third item,
                // with one or two rows it becomes the second, and with an empty list it is the
                // only item. For example, 5 related rows put the ad at index 2, and 2 rows put it
                // at index 1.
                List<GetNewsListResult> lists = mAdapter.getData();
                GetNewsListResult listResult = new GetNewsListResult();
                listResult.mAdData = presenter.getAdList().get(0);
                footAd = listResult;
                if (lists != null) {
                    if (lists.size() > 2) {
                        mAdapter.addData(2, listResult);
                    } else if (!lists.isEmpty() && lists.size() <= 2) {
                        mAdapter.addData(1, listResult);
                    } else {
                        lists.add(listResult);
                        mAdapter.setNewData(lists);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single agency in the same map extra and sends it through onActivityResult, so follow
     * changes from this page and from the agency page share one merge path.
     */
    @Override
    public void updateSubGovernStateForAdapter(GetGovernList bean) {
        Intent intent = new Intent();
        intent.putExtra("data", SerializableMap.Builder().setGovern(bean));
        onActivityResult(4097, 4097, intent);
    }

    @Override
    public void updateCollect(boolean b) {
        if (moreDialog != null) {
            moreDialog.setCollect(b);
        }
    }

    /**
     * Marks the button and adds one to the shown count. An empty count text counts as 0, so it
     * becomes 1, and "12" becomes 13. A false result only unchecks the button.
     */
    @Override
    public void updateSupport(boolean isSupport) {

        mSupportBtn.setChecked(isSupport);
        if (isSupport) {
            int total;
            if (TextUtils.isEmpty(mSupportNum.getText())) {
                total = 0;
            } else {
                total = Integer.parseInt(mSupportNum.getText().toString());
            }
            total++;
            mSupportNum.setText(String.valueOf(total));
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }

    }

    @Override
    public void onDestroy() {
        try {
            // Loading an empty page and clearing history before detaching and destroying releases
            // the page's content. The view is removed from its parent before destroy().
            if (mWebView != null) {
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();

                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered, and the catch below covers that along with the web view teardown.
            unregisterReceiver(receiver);
            if (presenter != null) {
                presenter.onLoadMore();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Called after the server accepts a comment. Any open write dialog is closed, and an empty cid
     * leaves the list unchanged. forWriteComment, prepared when the comment was sent, gets the cid
     * and is inserted into the list.
     */
    @Override
    public void addCommentSuccess(String state, String cid) {
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        forWriteComment.setCid(cid);
            // An empty list is replaced by a one-item list with the new comment, and its empty
            // view is swapped for content.
            if (mCommentAdapter.getData().isEmpty()) {
                showSuccessLayout();
                List<GetCommentListResult> results = new ArrayList<>();
                results.add(forWriteComment);
                mCommentAdapter.setNewData(results);
            mCommentAdapter.loadMoreComplete();
            } else {
                // A non-null mCommentid means this was a reply. The reply goes to the top of the
                // child list of the comment tapped at mPosition, and mCommentid is cleared so the
                // next comment is top-level.
                if (mCommentid != null) {
                    GetCommentListResult result = mCommentAdapter.getData().get(mPosition);
                    if (result.getSondata() == null) {
                        result.setSondata(new ArrayList<>());
                    }
                    result.getSondata().add(0, forWriteComment);
                    mCommentAdapter.setData(mPosition, result);
                    mCommentid = null;
                } else {
                // Top-level comments go right after the hot block. For example, with 3 hot
                // comments the new one lands at index 3, first among the latest.
                mCommentAdapter.addData(hotTotal, forWriteComment);
                }
            }

    }

    @Override
    public void removeCommentItem(int position) {
        mCommentAdapter.remove(position);
    }

    /**
     * Fills the related list after loadAboutNews, which updateNewsDetailsView requests when
     * relatedshow is 1. An empty result leaves the list and its tip hidden.
     */
    @Override
    public void updateAboutNewsAdapter() {
        if (presenter.getAboutNews() != null && !presenter.getAboutNews().isEmpty()) {
            mAdapter.setNewData(presenter.getAboutNews());
            mAboutNewsTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header, bottom bar and web view from the loaded details. Loading the body here
     * later triggers onPageFinished.
     */
    @SuppressLint("")
    @Override
    public void updateNewsDetailsView() {
        GetGovernNewsDetails newsDetails = presenter.getNewsDetails();
        // Support mode 0 disables support and hides the count. Mode 2 with an image list uses its
        // first two entries as the button images, and a failure there is caught and printed.
        if (newsDetails.getSetsupport() == 0) {
            mSupportBtn.setEnabled(false);
            mSupportNum.setVisibility(View.GONE);
        } else {
            if (newsDetails.getSetsupport() == 2
                    && newsDetails.getSupportimg() != null) {
                try {
                    mSupportBtn.setImages(newsDetails.getSupportimg().get(0),
                            newsDetails.getSupportimg().get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        bottomLayout.setVisibility(View.VISIBLE);


        // Stored for the follow toggle and the agency page. Both read them only after this point.
        aid = newsDetails.getAgencyid();
        applyType = newsDetails.getApplytype();
        mNewsTitleTV.setText(newsDetails.getTitle());
        mTime.setText(DateUtils2.formatString(newsDetails.getAddtime(),
                "yyyy-MM-dd HH:mm"));
        mTypeName.setText(newsDetails.getApplyvalue());
        mGovernName.setText(newsDetails.getName());
        mDescription.setText(newsDetails.getDescriptions() != null
                ? newsDetails.getDescriptions()
                : "");

        mLogoTitle.setText(newsDetails.getName());
        mGovernState.setChecked(newsDetails.getIsorder() == 1);
        mAuth.setVisibility(newsDetails.getIsauth() == 1
                ? View.VISIBLE
                : View.GONE);//1:已认证状态,0:未认证状态

        ImageLoader.loadWithPlaceholderTransform(this, newsDetails.getIcon(), mGovernImg,
                ImageLoader.PlaceholderType.USER_HEAD_B);
        ImageLoader.loadWithPlaceholderTransform(this, newsDetails.getIcon(), mLogo,
                ImageLoader.PlaceholderType.USER_HEAD_B);

        mWebView.loadData(newsDetails.getBodys());
        
        // With comments allowed, the input opens writeComment and the count shows only when above
        // zero. Otherwise the comment button is hidden and the input shows a disabled text with
        // its icon.
        if (newsDetails.getIscomment() == 1) {
            mCommentsLayout.setEnabled(true);
            if (newsDetails.getCommentnum() > 0) {
                mCommentsNum.setVisibility(View.VISIBLE);
                mCommentsNum.setText(String.valueOf(newsDetails
                        .getCommentnum()));
            }
        } else {
            mCommentsBtn.setVisibility(View.GONE);
            mCommentsLayout.setText("当前文章暂不支持评论");
            mCommentsLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_ban,
                    0, 0, 0);
            mCommentsLayout.setCompoundDrawablePadding(4);

        }

        if (newsDetails.getSupportnum() > 0) {
            mSupportNum.setText(String.valueOf(newsDetails
                    .getSupportnum()));
        }
        // Related news is fetched only when the article asks for it.
        if (newsDetails.getRelatedshow()==1) {
            presenter.loadAboutNews();
        }

        if (!TextUtils.isEmpty(newsDetails.getIscopyrighttxt())) {
            mRvSource.setVisibility(View.VISIBLE);
            mTvSource.setText(newsDetails.getIscopyrighttxt());
        } else {
            mRvSource.setVisibility(View.GONE);
        }
    }

    /**
     * Shares to one platform. The helper and share data are created on the first call, which also
     * uses the breviary image and passes newsid as the last ShareTypeData field.
     */
    private void goShare(ShareHelper.SharePlatform platform) {
        if (shareUtil == null) {
            shareUtil = new ShareHelper();
            GetGovernNewsDetails newsDetails = presenter.getNewsDetails();
            if (newsDetails == null) {
                showToastTips("", false);
                return;
            }
            shareData = new ShareData(newsDetails.getTitle(), newsDetails.getNotes(),
                    newsDetails.getShareimges(), newsDetails.getBreviaryimges(),
                    newsDetails.getShareurl(), new ShareTypeData(7, newsid, newsid));

        }
        shareUtil.shareByPlatform(this, shareData, platform);
    }

    private ShareQRcodeImageDialog qrDialog;

    /**
     * Built once from the details and reused. It uses the breviary image, not the share image used
     * by the share button.
     */
    private void goQRShare() {
        GetGovernNewsDetails newsDetails = presenter.getNewsDetails();
        if (newsDetails == null) {
            showToastTips("", false);
            return;
        }
        if (qrDialog == null) {
            ShareData shareData = new ShareData(newsDetails.getTitle(), newsDetails.getNotes(),
                    newsDetails.getBreviaryimges(), newsDetails.getShareurl(),
                    new ShareTypeData(7, newsid, null));
            qrDialog = ShareQRcodeImageDialog.newsIntent(shareData);
        }
        qrDialog.show(getSupportFragmentManager(), getLocalClassName());

    }
    /**
     * Receives the presenter created in initData and starts the first load right away.
     */
    @Override
    public void setPresenter(NewsDetailContract.NewsDetailPresenter presenter) {
        this.presenter = presenter;
        presenter.onRefresh();
    }


    //////////////////////////////
    ///////网友跟帖//////////////////
    ////////////////////////////

    private int commentIndex = 1;
    private TextView mCommentsNum;
    private CommentAdapter mCommentAdapter;
    /**
     * Number of hot comments at the head of the comment list. It sets where new top-level comments
     * go and where the sticky-header groups split.
     */
    private int hotTotal = 0;

    /**
     * Inflates the footer attached to the related list and sets up the comment list in it, with
     * paging, sticky headers and item actions. It also creates mCommentAdapter, which the comment
     * callbacks rely on.
     */
    private View getFooterView() {
        View view = getLayoutInflater().inflate(R.layout.news_layout_newsdetalis_footer, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRecyclerViewFooter = view.findViewById(R.id.mFooterRecyclerView);
        mRecyclerViewFooter.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(newsid, newsid, 7);
        mRecyclerViewFooter.setAdapter(mCommentAdapter);
        // Each load-more asks for the next page number. updateCommentAdapter appends it and stops
        // paging on a short page.
        mCommentAdapter.setOnLoadMoreListener(() -> {
            commentIndex++;
            presenter.loadCommentsPage(commentIndex);
        }, mRecyclerViewFooter);
        HeaderStickDecoration decoration = new HeaderStickDecoration(this, true);
        mRecyclerViewFooter.addItemDecoration(decoration);
        mCommentAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            GetCommentListResult commentResult = (GetCommentListResult) adapter.getItem(position);
            if (commentResult == null) {
                return;
            }
            // Kept so addCommentSuccess knows which comment a reply belongs under.
            mPosition = position;
            if (childView.getId() == R.id.mMore) {
                // The popup gets the comment author's user id, and its third button either deletes
                // or reports depending on whether that author is the logged-in user.
                mPopupWindow = new ActionPopup.Builder(mContext, commentResult.getUserid(), false).setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        .setLayout(R.layout.base_three_btn_popup)
                        .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                    mPopupWindow.dismiss();
                                }
                                if (view.getId() == R.id.rv_popup_btn_1) {///复制
                                    InputHelper.copyToClipboard(mCommentAdapter.getItem(position).getBodys(), mContext);//评论文本
                                } else if (view.getId() == R.id.rv_popup_btn_2) {///回复
                                    replyComment(commentResult);
                                } else if (view.getId() == R.id.rv_popup_btn_3) {
                                    if (commentResult.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {///删除评论
                                        ReqComments comments = new ReqComments(CommentType.ZG_GOVERN);
                                        comments.setCommentid(commentResult.getCid());
                                        comments.setConnid(newsid);
                                        comments.setNewsid(newsid);
                                        comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                                        presenter.deleteComment(comments, position);
                                    } else {///举报
                                        reportComment(commentResult);
                                    }
                                }
                            }
                        }).create();
                mPopupWindow.showLeftOf(childView);

            } else if (childView.getId() == R.id.tv_comment_reply) {
                replyComment(commentResult);

            } else if (childView.getId() == R.id.mSupportNum) {//点赞
                // The like is shown at once: the item is marked, its count raised by one and the
                // tapped view updated before any server reply. A second tap on an already-liked
                // item shows a toast instead.
                if (!mCommentAdapter.getItem(position).isSupport()) {
                    ReqComments comments = new ReqComments(CommentType.ZG_GOVERN);
                    comments.setCommentid(mCommentAdapter.getItem(position).getCid());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    presenter.supportComment(comments);
                    mCommentAdapter.getItem(position).setSupport(true);
                    mCommentAdapter.getItem(position).setSupport(mCommentAdapter.getItem(position).getSupport() + 1);
                    AppCompatCheckedTextView checkedView = (AppCompatCheckedTextView) childView;
                    checkedView.setText(String.valueOf(mCommentAdapter.getItem(position).getSupport()));
                    checkedView.setChecked(true);
                    checkedView.setTextColor(getResources().getColor(R.color.base_red_light));

                } else {
                    showToastTips("您已经点过赞了", true);
                }
            } else if (childView.getId() == R.id.lv_total_double_deck) {
                // Opens the full reply thread of this comment in a bottom sheet, along with the
                // report reasons.
                BaseBottomSheetDialogFragment bottomFragment = new BaseBottomSheetDialogFragment(commentResult, newsid, newsid, 7, presenter.getReportReasons());
                bottomFragment.show(getSupportFragmentManager(), getLocalClassName());

            }

        });
        return view;
    }

    /**
     * Prepares a reply to the given comment. The dialog is shared with writeComment and created by
     * whichever runs first, and both send handlers read mCommentid at send time, so the headid is
     * set exactly when a target is recorded.
     */
    private void replyComment(GetCommentListResult commentResult) {
        mCommentid = commentResult.getCid();
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(v -> {
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    showToastTips("回复内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(this)) {
                    GetMemberMessageResult myYouthBean = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(7);
                    comments.setUserid(myYouthBean.getUserid());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    if (mCommentid != null) {
                        comments.setHeadid(mCommentid);
                    }
                    comments.setComment(v.getText().toString().trim());
                    presenter.addComment(comments);
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(v.getText().toString());
                    forWriteComment.setHeadimg(myYouthBean.getHeadimg());
                    forWriteComment.setUserid(myYouthBean.getUserid());
                    forWriteComment.setLocke(myYouthBean.getLocke());

                }

            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
        // The input hint is the target author's display name, or empty when it has none.
        String hint = "";
        if (!TextUtils.isEmpty(commentResult.getLocke())) {
            hint = commentResult.getLocke();
        }

        String bhint = hint + "";
        writeCommentDialog.setEditTextHint(bhint);
    }

    /**
     * Copies the first four report reasons into the four dialog buttons, or blanks them when the
     * presenter has none. The chosen label goes to commitReport.
     */
    private void reportComment(GetCommentListResult commentResult) {
        ArrayList<String> newsList = presenter.getReportReasons();
        if (newsList != null && !newsList.isEmpty()) {
            reason1 = String.valueOf(newsList.get(0));
            reason2 = String.valueOf(newsList.get(1));
            reason3 = String.valueOf(newsList.get(2));
            reason4 = String.valueOf(newsList.get(3));
        } else {
            reason1 = "";
            reason2 = "";
            reason3 = "";
            reason4 = "";
        }
        FourButtonDialog.FourButtonBuilder builder = new FourButtonDialog.FourButtonBuilder(this);
        builder.setMessage("");

        builder.setPositiveButton(reason1, (dialog, which) -> {
            dialog.dismiss();
            commitReport(commentResult, reason1);
        });

        builder.setNegativeButton(reason2, (dialog, which) -> {
            dialog.dismiss();
            commitReport(commentResult, reason2);
        });
        builder.setThirdButton(reason3, (dialog, which) -> {
            dialog.dismiss();
            commitReport(commentResult, reason3);
        });
        builder.setFourthButton(reason4, (dialog, which) -> {
            dialog.dismiss();
            commitReport(commentResult, reason4);
        });

        builder.create().show();

    }


    String mCommentid;
    private WriteCommentDialog writeCommentDialog;

    /**
     * Opens the dialog for a top-level comment. mCommentid is cleared first so no headid is sent.
     */
    private void writeComment() {
        mCommentid = null;
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(v -> {
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    showToastTips("评论内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(this)) {
                    GetMemberMessageResult myYouthBean = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(CommentType.ZG_GOVERN);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    if (mCommentid != null) {
                        comments.setHeadid(mCommentid);
                    }
                    comments.setComment(v.getText().toString().trim());
                    presenter.addComment(comments);

                    // This handler closes and drops the dialog right after sending, so the next
                    // tap builds a new one. addCommentSuccess also dismisses it if it is still
                    // set.
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        writeCommentDialog = null;
                    }

                    // Built after the request is sent, with the text untrimmed and a local
                    // timestamp. It waits here until addCommentSuccess supplies the cid.
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(v.getText().toString());
                    forWriteComment.setHeadimg(myYouthBean.getHeadimg());
                    forWriteComment.setUserid(myYouthBean.getUserid());
                    forWriteComment.setLocke(myYouthBean.getLocke());
                }

            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());

    }

    /**
     * Adds a page of latest comments. On page 1 with an empty list the page becomes the data, and
     * otherwise it is appended after the hot comments or earlier pages. A missing page or one with
     * fewer than 10 items ends paging, so 7 items stop it and 10 allow another load.
     */
    @Override
    public void updateCommentAdapter() {
        List<GetCommentListResult> list = presenter.getComments();


        mCommentAdapter.loadMoreComplete();
        if (null != list && !list.isEmpty()) {

            if (commentIndex == 1 && mCommentAdapter.getData().isEmpty()) {
                mCommentAdapter.setNewData(list);
            } else {
                mCommentAdapter.addData(list);
            }
        }
        if (null == list || list.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        }

    }

    /**
     * Puts hot comments at the head of the list on the first page and records their count in
     * hotTotal. Fewer than 10 ends paging. With none on page 1, an empty-comments image becomes
     * the adapter's empty view.
     */
    @Override
    public void updateHotCommentAdapter() {
        List<GetCommentListResult> list = presenter.getHotComments();
        if (null != list && !list.isEmpty()) {
            hotTotal = list.size();
            if (commentIndex == 1) {
                mCommentAdapter.setNewData(list);
            }
            if (list.size() < 10) {
                mCommentAdapter.loadMoreEnd();
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        } else {
            if (commentIndex == 1) {
                ImageView emptyView = new ImageView(this);
                emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.base_dp_40), 0, (int) getResources().getDimension(R.dimen.base_dp_40));
                emptyView.setImageResource(R.drawable.wu_pinglun_text);
                mCommentAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * Groups start at the top and at the first latest comment. For example, with hotTotal 3,
     * positions 0 and 3 start groups.
     */
    @Override
    public boolean isTeamFirst(int position) {
        return (position == 0 || position == hotTotal);
    }

    /**
     * Only the last hot comment closes a group. With hotTotal 3 that is position 2. With no hot
     * comments, no position matches.
     */
    @Override
    public boolean isTeamLast(int position) {
        return (position + 1 == hotTotal);
    }

    @Override
    public int getHeaderLayout(int isTeamFirst) {
        return R.layout.news_layout_comment_stick_head;
    }

    /**
     * Each item is its own header position. bindHeaderData picks the label by comparing that
     * position with hotTotal.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        return itemPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView textView = header.findViewById(R.id.mTipsView);
        textView.setText(hotTotal > 0 && (headerPosition < hotTotal) ? "" : "");
    }

    /**
     * Asks for the overlay permission the floating player needs. The dialog is created once and
     * reused.
     */
    private void showDialog() {
        if (permissionDialog == null) {
            permissionDialog = CommonDialog.newsIntent("", "您的手机没有授予悬浮窗权限，请开启后再试", null, null);
            permissionDialog.setOnDialogSureClickListener(v -> {
                RomUtils.requestFloatPermission(this, () -> {
                    // The permission is checked again 500ms after the request returns. If granted,
                    // playback starts through setSpDate. If not, the dialog is shown again.
                    new Handler().postDelayed(() -> {
                        if (RomUtils.hasFloatPermission(GovernNewsDetailsActivity.this)) {
                            setSpDate(presenter.getNewsDetails());//请求权限成功后再次执行播放操作
                        } else {
                            showDialog();
                        }
                    }, 500);
                });
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            });
        }
        permissionDialog.show(getSupportFragmentManager(), getLocalClassName());

    }

    /**
     * Read-aloud button. Without details it shows a toast. Without the overlay permission it asks
     * for it. Otherwise it starts the service, toggles the current playback, or switches the
     * running service to this article.
     */
    private void readDaily() {
        BaseApplication.getInstance().initSpeech();
        if (presenter.getNewsDetails() == null) {
            showToastTips("");
            return;
        }

        // Filters the restored list with mode 5 before playback so the broadcast queue matches
        // this page.
        BaseApplication.getInstance().filterNewsList(mSaveDataList, 5);//过滤播报
        if (RomUtils.hasFloatPermission(mContext)) {
            // If the service isn't running, the article is reported and setSpDate starts the
            // service for it.
            if (!BaseApplication.getInstance().isServiceRunning(getApplicationContext(), "cmj.baselibrary.weight.floatview.MusicFloatService")) {
                presenter.reportAudioPlay();
                setSpDate(presenter.getNewsDetails());

            } else if (BaseApplication.getInstance().getPlayingNewsId().equals(BaseApplication.getInstance().getOpenedNewsId())) {
                if (BaseApplication.getInstance().isDebugMode()) {
                    ImageLoader.loadArgbImage(this, R.drawable.news_read_pause, mReadIV);
                    BaseApplication.getInstance().setDebugMode(false);
                    FloatPlayerController.getInstance().setPlaying(false);
                } else {
                    ImageLoader.loadArgbImage(this, R.drawable.news_read, mReadIV);
                    BaseApplication.getInstance().setDebugMode(true);
                    FloatPlayerController.getInstance().setPlaying(true);

                }
            } else {
                // A running service on another article is switched to this one. The preferences
                // are written with the article content before playSourceWithType is called with
                // type 11.
                presenter.reportAudioPlay();
                PreferenceUtil.getInstance().put("music_float_body", presenter.getNewsDetails().getBodys());
                PreferenceUtil.getInstance().put("music_float_img", presenter.getNewsDetails().getBreviaryimges());
                PreferenceUtil.getInstance().put("music_float_title", presenter.getNewsDetails().getTitle());
                FloatPlayerController.getInstance().playSourceWithType(newsid, 11);//创建一下播放资源
                FloatPlayerController.getInstance().setNextEnabled(true);

            }
        } else {
            showDialog();
        }
    }

    /**
     * Writes the article's body, breviary image and title under the music_float keys, records this
     * article as playing, sets page mode 11 and then starts MusicFloatService. The writes come
     * before the service start, and readDaily's switch path follows the same order.
     */
    private void setSpDate(GetGovernNewsDetails newsDetail) {
        PreferenceUtil.getInstance().put("music_float_body", newsDetail.getBodys());
        PreferenceUtil.getInstance().put("music_float_img", newsDetail.getBreviaryimges());
        PreferenceUtil.getInstance().put("music_float_title", newsDetail.getTitle());
        BaseApplication.getInstance().setPlayingNewsId(newsid);
        BaseApplication.getInstance().setPageMode(11);
        startService(new Intent(mContext, MusicFloatService.class));
    }

}
