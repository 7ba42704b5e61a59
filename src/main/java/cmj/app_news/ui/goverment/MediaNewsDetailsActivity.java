/*
 * Shows one media-account news article: the header with the account's follow state, the HTML body
 * in a web view, related news with a foot ad, and a paged comment list with hot and latest
 * sections. The presenter created in initData reaches this view through setPresenter and reports
 * back through the update callbacks, which fill the views from getNewsDetails and the comment and
 * related-news getters. Follow changes made here or on the account page collect in changeStates
 * and are returned to the caller on back. Reading aloud goes through a float music service whose
 * broadcasts, filtered by the playing news id, update the read icon.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.NewsCommentContract;

import app.govern.NewsDetailPresenter;

import app.popup.ActionPopup;

import app.overlay.AdListVideoHelper;

import status.StatusLayoutHelper;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.InputHelper;
import app.util.PreferenceUtil;
import app.util.RomUtils;
import app.util.ShareHelper;
import app.util.StatusBarCompat;
import app.util.TouchAreaUtils;
import app.util.UserSession;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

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
import cmj.baselibrary.data.result.GetAdListResult;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RouterAnno(desc = "媒体号新闻详情", path = "media_news_details")
public class MediaNewsDetailsActivity extends BaseTranslucentActivity
        implements NewsCommentContract.NewsCommentView, OnPageStateListener, HeaderStickDecoration.StickyHeaderListener {

    /**
     * Article id read from the "newsid" extra in initView and again in onNewIntent; used as both
     * connid and newsid in every comment request and share.
     */
    String newsid;
    private ConsecutiveScrollerLayout mScrollerLayout;
    /**
     * Read once from the intent in initView and passed to the presenter; onNewIntent does not
     * refresh it.
     */
    String fromnewsid;
    /**
     * Restored only from the saved state key "dataList" and handed to filterNewsList before
     * reading aloud; stays null on a fresh start.
     */
    private List<GetGovernNewsList> mSaveDataList;
    /**
     * Assigned only in setPresenter; most click handlers dereference it, so they assume
     * setPresenter has already run.
     */
    private NewsCommentContract.NewsCommentPresenter mPresenter;
    private ImageView mGovernImg, mAuth, mLogo;
    private TextView mGovernName, mDescription, mTime, mTypeName, mLogoTitle;
    private TWebView mWebView;
    private XQJustifyTextView mNewsTitleTV;
    private GovernFllowView mGovernState;
    private AppCompatImageButton mCommentsBtn;
    private CheckedImageView mSupportBtn;
    private ShareQRcodeImageDialog qrDialog;
    private ShareDialog shareDialog;
    private AppCompatImageView mReadIV;
    private TextView mSupportNum, mCommentsNum;
    private TextView mCommentsLayout;
    private NewsListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CommentAdapter mCommentAdapter;
    private MoreDialog moreDialog;
    private ShareHelper shareUtil;
    private ShareData shareData;
    private WriteCommentDialog writeCommentDialog;
    private int aid;
    private int applyType;
    private TextView mTvSource;
    private RelativeLayout mRvSource;
    /**
     * Agency id to the latest follow record whose state changed during this visit; a second change
     * back to the earlier state removes the entry, so it holds only net changes.
     */
    private final HashMap<Integer, GetGovernList> changeStates = new HashMap<>();
    private Context mContext;
    private MusicFloatReceiver receiver;
    /**
     * Declared but not read or written in this class.
     */
    private boolean isFirst;
    private CommonDialog permissionDialog;
    ActionPopup mPopupWindow;
    /**
     * Comment page number, starting at 1; the load-more listener increments it before requesting,
     * so the second page requested is 2. Both comment update methods treat 1 as the first page.
     */
    private int commentIndex = 1;
    /**
     * Number of rows in the first comment section; rows 0 to hotTotal-1 get the "热门评论" header and
     * new top-level comments are inserted at this index.
     */
    private int hotTotal = 0;
    private View bottomLayout;
    private View mLogoLayout;
    private TextView mAboutNewsTip;
    /**
     * Tracks whether the logo bar is already shown so it is made visible once per crossing of the
     * scroll threshold.
     */
    private boolean isExpended;
    /**
     * Sum of the new and old scroll offsets from the last scroll callback, compared with 370 dp.
     */
    int distance;
    /**
     * Id of the comment being replied to; non-null means the next send is a reply and
     * addCommentSuccess nests the new comment under the row at mPosition. writeComment and a
     * finished reply reset it to null.
     */
    String mCommentid;
    /**
     * Adapter position of the last comment whose child view was tapped; addCommentSuccess uses it
     * to find the parent row of a reply.
     */
    private int mPosition;
    /**
     * Local copy of the comment just sent, built in the send listener from the member info, so the
     * list can show it without reloading once the server returns its id.
     */
    private GetCommentListResult forWriteComment;

    /**
     * Dismisses and drops the write dialog so the next open builds a fresh one. An empty comment
     * id leaves the list unchanged. Otherwise the id is stored on forWriteComment and it is placed
     * in one of three ways: as the only row of an empty list, at the head of the replies of the
     * row at mPosition when mCommentid is set, or at index hotTotal, the first row after the hot
     * section. Example: hotTotal 3 puts a new top-level comment at position 3.
     */
    @Override
    public void addCommentSuccess(String news_id, String commentid) {
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        if (TextUtils.isEmpty(commentid)) return;
        forWriteComment.setCid(commentid);

        // An empty list still shows the empty view, so the success layout is shown and the list
        // replaced instead of added to.
        if (mCommentAdapter.getData().isEmpty()) {
            showSuccessLayout();
            List<GetCommentListResult> data = new ArrayList<>();
            data.add(forWriteComment);
            mCommentAdapter.setNewData(data);
            mCommentAdapter.loadMoreComplete();
        } else {
            if (mCommentid != null) {
                GetCommentListResult result = (GetCommentListResult) mCommentAdapter.getData().get(mPosition);
                // A row with no replies yet gets a new list so the reply can be added at index 0.
                if (result.getSondata() == null) result.setSondata(new ArrayList<>());
                result.getSondata().add(0, forWriteComment);
                // setData on the same position rebinds that row so the nested reply appears.
                mCommentAdapter.setData(mPosition, result);
                mCommentid = null;
            } else {
                mCommentAdapter.addData(hotTotal, forWriteComment);
            }
        }
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView title = (TextView) header.findViewById(R.id.mTipsView);
        title.setText((hotTotal > 0 && headerPosition < hotTotal) ? "热门评论" : "最新评论");
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.news_layout_comment_stick_head;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        return itemPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_govern_news_details;
    }

    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    /**
     * Builds the presenter for newsid and fromnewsid, so both must already hold the intent values.
     * The presenter object is not kept here; mPresenter is set only when setPresenter is called.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        new NewsDetailPresenter(this, newsid, fromnewsid);
        if (savedInstanceState != null) {
            // Unchecked cast; the saved entry must be the list written under "dataList".
            mSaveDataList = (List<GetGovernNewsList>) savedInstanceState.getSerializable("dataList");
        }
    }

    /**
     * Reads the article ids from the intent, binds every view and click handler, sets up the web
     * view, the related-news list with the comment list in its footer, ad video playback and the
     * float-player receiver, and finally shows the loading layout until the page finishes.
     */
    @Override
    public void initView() {
        newsid = ParameterSupport.getString(getIntent().getExtras(), "newsid", "");
        fromnewsid = ParameterSupport.getString(getIntent().getExtras(), "fromnewsid", "");
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        mGovernImg = (ImageView) findViewById(R.id.mImageView);
        mGovernName = (TextView) findViewById(R.id.mTitle);
        mDescription = (TextView) findViewById(R.id.mDescription);
        mTime = (TextView) findViewById(R.id.mTime);
        mTypeName = (TextView) findViewById(R.id.mTypeName);
        mGovernState = (GovernFllowView) findViewById(R.id.mState);
        mAuth = (ImageView) findViewById(R.id.mAuth);
        mLogo = (ImageView) findViewById(R.id.mLogo);
        mLogoTitle = (TextView) findViewById(R.id.mLogoTitle);
        mLogoLayout = findViewById(R.id.mLogoLayout);
        mNewsTitleTV = (XQJustifyTextView) findViewById(R.id.mNewsTitleTV);
        AppCompatImageButton menuBtn = (AppCompatImageButton) findViewById(R.id.mBackIB);
        mReadIV = (AppCompatImageView) findViewById(R.id.mReadIV);
        AppCompatImageView mMore = (AppCompatImageView) findViewById(R.id.mMore);
        mMore.setVisibility(View.VISIBLE);
        mSupportBtn = (CheckedImageView) findViewById(R.id.mSupportBtn);
        AppCompatImageView mShare = (AppCompatImageView) findViewById(R.id.mShareBtn);
        mCommentsNum = (TextView) findViewById(R.id.mCommentsNum);
        mSupportNum = (TextView) findViewById(R.id.mSupportNum);
        mCommentsBtn = (AppCompatImageButton) findViewById(R.id.mCommentsBtn);
        mScrollerLayout = (ConsecutiveScrollerLayout) findViewById(R.id.scrollerLayout);
        mRvSource = (RelativeLayout) findViewById(R.id.rv_govern_news_source);
        mTvSource = (TextView) findViewById(R.id.tv_govern_news_source);
        // Each of the four bottom and top action buttons gets its touch area enlarged by the
        // base_dp_10 dimension, so taps near the small icons still hit them.
        TouchAreaUtils.expandTouchArea(mSupportBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mCommentsBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mShare, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mMore, (int) getResources().getDimension(R.dimen.base_dp_10));
        mCommentsLayout = (TextView) findViewById(R.id.mCommentsLayout);
        menuBtn.setOnClickListener(v -> {
            onBackPressed();
        });
        mReadIV.setOnClickListener(v -> {
            readDaily();
        });
        // Follow toggling requires login; aid and applyType come from the loaded details, so
        // before updateNewsDetailsView runs they are still 0.
        mGovernState.setOnClickListener(view -> {
            if (AppUsageHelper.checkLogin(mContext)) {
                mPresenter.changeSubState(aid, applyType);
            }
        });
        // Maps the article's apply type to the tab index of the government section in the main
        // screen: 0 becomes 1, 1 and 2 become 0, 3 becomes 2, and any other value is passed on
        // unchanged.
        mTypeName.setOnClickListener(view -> {
            int applytype = mPresenter.getNewsDetails().getApplytype();
            if (applytype == 0) {
                applytype = 1;
            } else if (applytype == 1 || applytype == 2) {
                applytype = 0;
            } else if (applytype == 3) {
                applytype = 2;
            }
            Router.with(MediaNewsDetailsActivity.this)
                    .host("app")
                    .path("MainVC")
                    .putBoolean("goGovern", true)
                    .putInt("itemPoistion", applytype)
                    .forward();
        });
        // Opens the account page with request code 4097; onActivityResult picks up the follow
        // changes it returns under the same code.
        findViewById(R.id.mGovernView).setOnClickListener(view ->
                Router.with(MediaNewsDetailsActivity.this)
                        .host("news")
                        .path("GovernDetailsActivity")
                        .putInt("agencyid", aid)
                        .putInt("applytype", applyType)
                        .requestCode(4097)
                        .forward());
        // Opens the full comment list for this article with comment type 7.
        mCommentsBtn.setOnClickListener(view ->
                Router.with(MediaNewsDetailsActivity.this)
                        .host("news").path("commentlist")
                        .putString("connid", newsid)
                        .putString("newsid", newsid)
                        .putInt("type", 7)
                        .forward());
        // Does nothing until details are loaded. The more dialog is built once, with the collect
        // flag from the details at that time; updateCollect keeps its state current afterwards.
        mMore.setOnClickListener(view -> {
            if (mPresenter.getNewsDetails() == null) return;
            if (moreDialog == null) {
                moreDialog = MoreDialog.newsInstance(mPresenter.getNewsDetails().getIscollection() == 1);
                moreDialog.setFontChangeListener(new ActionCallback() {
                    @Override
                    public void onClose() {
                        // Collecting requires login; the presenter reports the new state back
                        // through updateCollect.
                        if (AppUsageHelper.checkLogin(MediaNewsDetailsActivity.this)) {
                            mPresenter.collectNews();
                        }
                    }

                    @Override
                    public void onToggle(boolean isCollect) {

                    }

                    @Override
                    public void onSelect(int fontSize) {
                        // Text zoom is the chosen size as a percentage of the 16 px default font;
                        // a size of 20 gives 20 * 100 / 16 = 125 percent, 12 gives 75 percent.
                        if (mWebView != null)
                            mWebView.getSettings().setTextZoom((fontSize * 100) / 16);
                    }

                    @Override
                    public void onRefresh() {
                        // This callback opens the QR-code share dialog and closes the more dialog.
                        goQRShare();
                        moreDialog.dismiss();
                    }
                });
            }
            moreDialog.show(getSupportFragmentManager(), MoreDialog.class.getName());
        });
        // Sends a like with the details' setsupport mode only while the button is unchecked;
        // updateSupport checks it on success, after which taps show the already-liked toast.
        mSupportBtn.setOnClickListener(view -> {
            if (mPresenter.getNewsDetails() == null) {
                return;
            }
            if (!mSupportBtn.isChecked()) {
                mPresenter.supportNews(mPresenter.getNewsDetails().getSetsupport());
            } else {
                showToastTips("已点过");
            }
        });
        mShare.setOnClickListener(view -> {
            GetGovernNewsDetails details = mPresenter.getNewsDetails();
            if (details == null) {
                showToastTips("分享失败", false);
                return;
            }
            // The share dialog is built from the details present at the first tap and reused on
            // later taps.
            if (shareDialog == null) {
                shareDialog = ShareDialog.newsIntent(new ShareData(
                        details.getTitle(),
                        details.getNotes(),
                        details.getShareimges(),
                        details.getShareurl(),
                        new ShareTypeData(7, newsid, null)));
            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        mCommentsLayout.setOnClickListener(v -> writeComment());
        bottomLayout = findViewById(R.id.bottomLayout);
        // The bottom bar stays hidden until updateNewsDetailsView shows it. The empty click
        // listener makes the bar clickable so taps on it are consumed there.
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(v -> {
        });

        mScrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
                // Shows the logo bar once the summed offsets exceed 370 dp and hides it below
                // that; for example offsets of 200 dp and 190 dp sum to 390 dp and show it.
                distance = scrollY + oldScrollY;
                if (distance > DeviceUtils.dp2px(mContext, 370.0F)) {
                    if (!isExpended) {
                        isExpended = true;
                        mLogoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    isExpended = false;
                    mLogoLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        mWebView = (TWebView) findViewById(R.id.mWebView);

        // Web view setup: this activity is passed as the page-state listener, so onPageStarted and
        // onPageFinished are called from the client, and a CommonJS bridge is exposed to page
        // scripts.
        UserSession.setupWebView(mWebView);
        mWebView.setWebViewClient(new TWebViewClient(MediaNewsDetailsActivity.this,
                mWebView, true, MediaNewsDetailsActivity.this));
        mWebView.setWebChromeClient(new TWebChromeClient(null, MediaNewsDetailsActivity.this));
        mWebView.addJavascriptInterface(new CommonJS(this), "CommonJS");
        // The default font is fixed at 16 so the zoom below scales from the app's font size; an
        // app size of 18 gives 18 * 100 / 16 = 112 percent after integer division.
        mWebView.getSettings().setDefaultFontSize(16);
        int appFontSize = BaseApplication.getInstance().getFontSize();
        mWebView.getSettings().setTextZoom((appFontSize * 100) / 16);
        mWebView.setActivity(this);
        mWebView.linkJSInterface();
        mAboutNewsTip = findViewById(R.id.mAboutNewsTip);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new MLinearLayoutManager(this));
        mAdapter = new NewsListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The footer holds the comment list, so getFooterView also creates mCommentAdapter; any
        // comment callback before this line would find it null.
        mAdapter.addFooterView(getFooterView(), 0);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult result = (GetNewsListResult) adapter.getItem(position);
            if (result == null) {
                return;
            }
            if (result.mAdData != null) {
                ChoiceSkip.openAd(this, result.mAdData);
            } else {
                // The item's newsid is copied into connid before opening, because the list opener
                // is given the whole item.
                result.connid = result.newsid;
                ChoiceSkip.openNewsList(this, result);
            }
        });

        // Child taps are checked in order: long-image modal, rsg flag, special topic type 7, the
        // article-type label, and otherwise the watch-video list. The article-type label only
        // navigates when the item has a non-zero headid.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            if (item != null) {
                if (item.islongimgmodal == 1) {
                    Router.with(MediaNewsDetailsActivity.this)
                            .host("news")
                            .path("longimg_viewlife")
                            .putBoolean("isLongImg", true)
                            .forward();
                } else if (item.isrsg == 1) {
                    Router.with(MediaNewsDetailsActivity.this)
                            .host("news")
                            .path("longimg_viewlife")
                            .putBoolean("isLongImg", false)
                            .forward();
                } else if (item.conntype == 7) {
                    Router.with(MediaNewsDetailsActivity.this).host("news").path("special_list").forward();
                } else if (view.getId() == R.id.articletype) {
                    if (item.headid != 0) {
                        Router.with(MediaNewsDetailsActivity.this).host("news").path("SecondaryColumnActivity")
                                .putInt("headid", item.headid)
                                .putInt("cateid", item.cateid)
                                .forward();
                    }
                } else {
                    ActivityNavigator.startActivity(WatchVideoListActivity.class);
                }
            }
        });
        // Inner items are either videos, opened by vid, or news items, whose specialid opens the
        // column page.
        mAdapter.setOnInnerItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position) instanceof GetWatchVideoList) {
                GetWatchVideoList item = (GetWatchVideoList) adapter.getItem(position);
                if (item != null) {
                    Router.with(MediaNewsDetailsActivity.this)
                            .host("news")
                            .path("watchvideo_xq")
                            .putString("vid", item.getVid())
                            .forward();
                }
            } else if (adapter.getItem(position) instanceof GetNewsListResult) {
                GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
                if (item != null) {
                    //专栏页
                    Router.with(MediaNewsDetailsActivity.this)
                            .host("news")
                            .path("NewsSpecialVC")
                            .putString("id", item.specialid)
                            .forward();
                }
            }
        });
        // Ad videos in the related list are played through this helper with its own fullscreen
        // button hidden.
        GSYVideoHelper videoHelper = new AdListVideoHelper(this);
        videoHelper.setFullscreenButtonVisiable(View.GONE);
        GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOptionBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsyVideoOptionBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Entering fullscreen forces landscape; leaving it returns to unspecified
                // orientation only when the activity is not already portrait.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(MediaNewsDetailsActivity.this);
            }

            @Override
            public void onQuitFullscreen(final String url, final Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                StatusBarCompat.setTranslucentStatusBar(MediaNewsDetailsActivity.this);
            }
        });
        videoHelper.setGsyVideoOptionBuilder(gsyVideoOptionBuilder);
        mAdapter.setVideoHelper(videoHelper, gsyVideoOptionBuilder);
        // The receiver is registered not exported, so only broadcasts from inside the app reach
        // it; onDestroy unregisters it.
        receiver = new MusicFloatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("music_float_broad_cast");
        DeviceUtils.registerReceiver(mContext, receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // The loading layout covers the scroller until onPageFinished shows the success layout.
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(mScrollerLayout)
                .setLoadingLayout(R.layout.news_layout_newsdetalis_loading_sty).build();
        statusLayoutManager.showLoadingLayout();
    }

    @Override
    public boolean isHeader(int i) {
        // No position is treated as a header item in the comment list itself.
        return false;
    }

    @Override
    public boolean isTeamFirst(int position) {
        // Sections start at position 0 and at hotTotal. Example with hotTotal 3: positions 0 and 3
        // start a section.
        return position == 0 || position == hotTotal;
    }

    @Override
    public boolean isTeamLast(int position) {
        // With hotTotal 3, position 2 ends the hot section; with hotTotal 0 no position matches.
        return position + 1 == hotTotal;
    }

    /**
     * Handles follow results from the account page and, through updateSubGovernStateForAdapter,
     * from this page. For each returned agency the header follow view is updated when it is this
     * article's agency, and changeStates is merged so a change that reverses a stored one cancels
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == 4097) {
            try {
                HashMap<Integer, GetGovernList> governMap = null;
                // A missing "data" extra leaves governMap null and nothing changes; a null intent
                // throws and is caught below.
                if (data.hasExtra("data")) {
                    governMap = ((SerializableMap) data.getSerializableExtra("data")).getGovernMap();
                }
                if (governMap != null && !governMap.isEmpty()) {
                    for (GetGovernList governList : governMap.values()) {
                        if (governList.getAgencyid() == aid) {
                            mGovernState.setChecked(governList.getIsorder() == 1);
                        }
                        if (changeStates.containsKey(governList.getAgencyid())) {
                            // Example: agency 5 is stored with isorder 1 and comes back with
                            // isorder 0, so the entry is removed as the net change is none; if it
                            // comes back with 1 again the entry is replaced.
                            if (governList.getIsorder() != changeStates.get(governList.getAgencyid()).getIsorder()) {
                                changeStates.remove(governList.getAgencyid());
                            } else {
                                changeStates.put(governList.getAgencyid(), governList);
                            }
                        } else {
                            changeStates.put(governList.getAgencyid(), governList);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes changeStates back to the caller with result code 4097 only when at least one net
     * follow change exists; otherwise no result is set.
     */
    @Override
    public void onBackPressed() {
        if (changeStates != null && !changeStates.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovernMap(changeStates));
            setResult(4097, intent);
        }
        super.onBackPressed();
        // The opened news id is cleared after leaving. readDaily compares it with the playing news id to
        // decide whether to toggle play or start a new source.
        BaseApplication.getInstance().setOpenedNewsId("");
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only when the show type is 2, the FrameLayout whose id resolves to android:id/content
        // is inflated as a plain FrameLayout instead of going through the default view creation.
        if (BaseApplication.getInstance().getShowType() == 2) {
            if ("FrameLayout".equals(name)) {
                int count = attrs.getAttributeCount();
                for (int i = 0; i < count; i++) {
                    String attributeName = attrs.getAttributeName(i);
                    String attributeValue = attrs.getAttributeValue(i);
                    if (attributeName.equals("id")) {
                        // The id attribute value starts with a one-character prefix before the
                        // numeric resource id, so substring(1) leaves only the number for
                        // parseInt.
                        int id = Integer.parseInt(attributeValue.substring(1));
                        if ("android:id/content".equals(getResources().getResourceName(id))) {
                            //更改添加内容布局
                            return new FrameLayout(context, attrs);
                        }
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Empties the web view, clears its history, detaches it from its parent and destroys it, then
     * unregisters the receiver. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is caught so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mWebView != null) {
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
            unregisterReceiver(receiver);
            if (mPresenter != null) {
                mPresenter.onLoadMore();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Sends a report for one comment with comment type 7, the chosen reason and the logged-in user
     * id.
     */
    private void commitReport(GetCommentListResult result, String reason) {
        ReqComments comments = new ReqComments(7);
        comments.setCommentid(result.getCid());
        comments.setConnid(newsid);
        comments.setNewsid(newsid);
        comments.setReason(reason);
        comments.setUserid(BaseApplication.getInstance().getLoginUserId());
        mPresenter.reportComment(comments);
    }

    /**
     * Reuses this activity for another article: the intent is replaced, only newsid is re-read,
     * and a new presenter is built without restored state.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        newsid = intent.getExtras().getString("newsid");
        initData(null);
    }

    /**
     * The ad row inserted into the related list; kept so a later onPageFinished can tell the ad is
     * already present.
     */
    private GetNewsListResult footAd;

    @Override
    public void onPageFinished() {
        GetGovernNewsDetails details = mPresenter.getNewsDetails();
        if (details == null) return;
        statusLayoutManager.showSuccessLayout();
        if (details.getRelatenewslist() != null && !details.getRelatenewslist().isEmpty()) {
            mAdapter.setNewData(details.getRelatenewslist());
            mAboutNewsTip.setVisibility(View.VISIBLE);
        }
        if (mPresenter.getGoldRule() != null) {
            mPresenter.rewardGold();
        }
        try {
            // Only the first entry of getAdList is used. An empty list throws on get(0) and is
            // caught below, so no ad is inserted.
            // The page can finish more than once (a link in the body, the error page), so the
            // foot ad is inserted only while the list doesn't hold it yet.
            if (mPresenter.getAdList() != null && !mAdapter.getData().contains(footAd)) {
                List<GetNewsListResult> newData = mAdapter.getData();
                GetNewsListResult newsListResult = new GetNewsListResult();
                newsListResult.mAdData = (GetAdListResult) mPresenter.getAdList().get(0);
                footAd = newsListResult;
                if (newData != null) {
                    // The ad is placed third when there are more than two items and second when
                    // there is exactly one. With zero or two items it is appended last.
                    if (newData.size() > 2) {
                        mAdapter.addData(2, newsListResult);
                    } else if (!newData.isEmpty() && newData.size() == 1) {
                        mAdapter.addData(1, newsListResult);
                    } else {
                        newData.add(newsListResult);
                        mAdapter.setNewData(newData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page start needs no handling here.
     */
    @Override
    public void onPageStarted() {

    }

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
        // The read icon shows as playing only when the float player is playing this article, that
        // is, when the playing news id equals newsid.
        boolean playingState = FloatPlayerController.getInstance().isPlayingState();
        ImageLoader.loadArgbImage(this, playingState && BaseApplication.getInstance().getPlayingNewsId().equals(newsid) ? R.drawable.news_read : R.drawable.news_read_start, mReadIV);
    }

    @Override
    public void onStickHeadViewClick() {

    }

    /**
     * Starts or toggles reading the article aloud. Speech is initialised first and nothing happens
     * without details. Without the float-window permission the permission dialog is shown. With
     * it, a stopped service is started for this article through setSpDate after reporting the
     * play.
     */
    private void readDaily() {
        BaseApplication.getInstance().initSpeech();
        if (mPresenter.getNewsDetails() == null) {
            showToastTips("新闻内容走失啦");
            return;
        }
        // Filters the restored news list with type 6 before playback; on a fresh start the list is
        // null.
        BaseApplication.getInstance().filterNewsList(mSaveDataList, 6);
        if (RomUtils.hasFloatPermission(mContext)) {
            // The service is looked up by its fully qualified class name string, so that string
            // must match MusicFloatService.
            if (!BaseApplication.getInstance().isServiceRunning(getApplicationContext(),
                    "cmj.baselibrary.weight.floatview.MusicFloatService")) {
                mPresenter.reportAudioPlay();
                setSpDate(mPresenter.getNewsDetails());
            } else {
                // When the service is running and the playing news id equals the stored opened news id, the
                // read button toggles play and pause through the debug-mode flag. Otherwise this
                // article's body, image and title are stored and played as source type 11.
                if (BaseApplication.getInstance().getPlayingNewsId().equals(BaseApplication.getInstance().getOpenedNewsId())) {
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
                    mPresenter.reportAudioPlay();
                    PreferenceUtil.getInstance().putString("music_float_body", mPresenter.getNewsDetails().getBodys());
                    PreferenceUtil.getInstance().putString("music_float_img", mPresenter.getNewsDetails().getBreviaryimges());
                    PreferenceUtil.getInstance().putString("music_float_title", mPresenter.getNewsDetails().getTitle());
                    // Plays this article as source type 11 with next enabled, using the body,
                    // image and title stored just above under the music_float keys.
                    FloatPlayerController.getInstance().playSourceWithType(newsid, 11);
                    FloatPlayerController.getInstance().setNextEnabled(true);
                }
            }
        } else {
            showDialog();
        }
    }

    /**
     * Opens the shared write dialog as a reply to result, marking it through mCommentid. The
     * dialog's send listener is built only when no dialog exists, so whichever of writeComment and
     * replyComment builds it fixes the listener; both read mCommentid at send time. This path
     * leaves the dialog open until addCommentSuccess dismisses it.
     */
    private void replyComment(GetCommentListResult result) {
        mCommentid = result.getCid();
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(editText -> {
                // Blank or whitespace-only text is rejected before the login check.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastTips("回复内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(MediaNewsDetailsActivity.this)) {
                    GetMemberMessageResult memberInfo = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(7);
                    comments.setUserid(memberInfo.getUserid());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    if (mCommentid != null)
                        comments.setHeadid(mCommentid);
                    comments.setComment(editText.getText().toString().trim());
                    mPresenter.addComment(comments);
                    // The local copy keeps the untrimmed text and a client-side time stamp; its id
                    // is set later from the server reply in addCommentSuccess.
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(editText.getText().toString());
                    forWriteComment.setHeadimg(memberInfo.getHeadimg());
                    forWriteComment.setUserid(memberInfo.getUserid());
                    forWriteComment.setLocke(memberInfo.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
        // The hint names the replied user, or "游客" when the user has no name.
        writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(result.getLocke()) ? "游客" : result.getLocke()) + "");

    }

    @Override
    public void removeCommentItem(int pos) {
        // Called by the presenter after a delete; pos is the adapter position passed to
        // deleteComment from the popup.
        mCommentAdapter.remove(pos);
    }

    /**
     * Labels of the four report buttons. They are fields read by the button lambdas at click time,
     * so they hold the values set by the latest reportComment call.
     */
    String reason1 = "", reason2 = "", reason3 = "", reason4 = "";

    /**
     * Shows a four-button report dialog. When the presenter supplies reasons, entries 0 to 3
     * become the four labels; with a null or empty list four built-in reasons are used. Each
     * button dismisses the dialog and sends its reason through commitReport.
     */
    private void reportComment(GetCommentListResult result) {
        ArrayList reasonList = mPresenter.getReportReasons();
        if (reasonList == null || reasonList.isEmpty()) {
            reason1 = "营销诈骗";
            reason2 = "淫秽色情";
            reason3 = "地域攻击";
            reason4 = "有害信息";
        } else {
            reason1 = String.valueOf(reasonList.get(0));
            reason2 = String.valueOf(reasonList.get(1));
            reason3 = String.valueOf(reasonList.get(2));
            reason4 = String.valueOf(reasonList.get(3));
        }
        FourButtonDialog.FourButtonBuilder builder =
                new FourButtonDialog.FourButtonBuilder(this);
        builder.setMessage("选择举报原因");
        builder.setPositiveButton(reason1, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason1);
        });

        builder.setNegativeButton(reason2, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason2);
        });
        builder.setThirdButton(reason3, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason3);
        });
        builder.setFourthButton(reason4, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason4);
        });
        FourButtonDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stores the presenter and starts the first load right away, so the update callbacks can
     * arrive any time after this call.
     */
    @Override
    public void setPresenter(NewsCommentContract.NewsCommentPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * Writes the article's body, image and title to preferences under the music_float keys, marks
     * newsid as the playing article with page mode 11, and starts the float music service, which
     * reads these values.
     */
    private void setSpDate(GetGovernNewsDetails news) {
        PreferenceUtil.getInstance().putString("music_float_body", news.getBodys());
        PreferenceUtil.getInstance().putString("music_float_img", news.getBreviaryimges());
        PreferenceUtil.getInstance().putString("music_float_title", news.getTitle());
        BaseApplication.getInstance().setPlayingNewsId(newsid);
        BaseApplication.getInstance().setPageMode(11);
        startService(new Intent(mContext, MusicFloatService.class));
    }

    /**
     * Replaces the related list with the presenter's related news and shows its tip; a null or
     * empty result leaves the list and the tip as they were.
     */
    @Override
    public void updateAboutNewsAdapter() {
        if (mPresenter.getAboutNews() == null || mPresenter.getAboutNews().isEmpty()) {
            return;
        }
        mAdapter.setNewData(mPresenter.getAboutNews());
        mAboutNewsTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCollect(boolean isCollect) {
        if (moreDialog != null)
            moreDialog.setCollect(isCollect);
    }

    /**
     * Adds a page of comments from getHotComments. The list is replaced only on page 1 while still
     * empty, otherwise the page is appended. Fewer than 10 items, or none, marks loading as ended;
     * for example a page of 7 stops further loads.
     */
    @Override
    public void updateCommentAdapter() {
        List<GetCommentListResult> comments = mPresenter.getHotComments();
        mCommentAdapter.loadMoreComplete();
        if (comments != null && !comments.isEmpty()) {
            if (commentIndex == 1 && mCommentAdapter.getData().isEmpty()) {
                mCommentAdapter.setNewData(comments);
            } else {
                mCommentAdapter.addData(comments);
            }
        }
        if (comments == null || comments.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Shows the float-window permission dialog, built once. After the permission screen returns,
     * the check waits 500 ms; if the permission is still missing the dialog is shown again,
     * otherwise playback starts through setSpDate.
     */
    private void showDialog() {
        if (permissionDialog == null) {
            permissionDialog = CommonDialog.newsIntent("悬浮窗权限",
                    "您的手机没有授予悬浮窗权限，请开启后再试", null,
                    null);

            permissionDialog.setOnDialogSureClickListener(v -> {
                RomUtils.requestFloatPermission(MediaNewsDetailsActivity.this,
                        () -> new Handler().postDelayed(() -> {
                            if (!RomUtils.hasFloatPermission(MediaNewsDetailsActivity.this)) {
                                showDialog();
                            } else {
                                setSpDate(mPresenter.getNewsDetails());
                            }
                        }, 500));
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            });
        }
        permissionDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    /**
     * Fills the first comment section from getComments and records its size as hotTotal, which
     * drives the section headers and the insert position of new comments. On page 1 the list is
     * replaced. Fewer than 10 items ends loading, 10 or more keeps it open. With no items on page
     * 1 an image is set as the empty view.
     */
    @Override
    public void updateHotCommentAdapter() {
        List<GetCommentListResult> comments = mPresenter.getComments();
        if (comments != null && !comments.isEmpty()) {
            hotTotal = comments.size();
            if (commentIndex == 1) mCommentAdapter.setNewData(comments);
            if (comments.size() < 10) mCommentAdapter.loadMoreEnd();
            else mCommentAdapter.loadMoreComplete();
        } else if (commentIndex == 1) {
            ImageView imageView = new ImageView(this);
            // The empty image gets 40 dp of padding above and below.
            imageView.setPadding(0, (int) getResources().getDimension(R.dimen.base_dp_40), 0, (int) getResources().getDimension(R.dimen.base_dp_40));
            imageView.setImageResource(R.drawable.wu_pinglun_text);
            mCommentAdapter.setEmptyView(imageView);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void updateNewsDetailsView() {
        GetGovernNewsDetails details = mPresenter.getNewsDetails();
        if (details.getSetsupport() == 0) {
            mSupportBtn.setEnabled(false);
            mSupportNum.setVisibility(View.GONE);
        } else if (details.getSetsupport() == 2) {
            if (details.getSupportimg() != null) {
                try {
                    mSupportBtn.setImages((String) details.getSupportimg().get(0), (String) details.getSupportimg().get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The bottom bar becomes visible only now that details exist.
        bottomLayout.setVisibility(View.VISIBLE);
        aid = details.getAgencyid();
        applyType = details.getApplytype();
        mNewsTitleTV.setText(details.getTitle());
        mTime.setText(DateUtils2.formatString(details.getAddtime(), "yyyy-MM-dd HH:mm"));
        mTypeName.setText(details.getApplyvalue());
        mGovernName.setText(details.getName());
        mDescription.setText(details.getDescriptions() == null ? "" : details.getDescriptions());
        mLogoTitle.setText(details.getName());
        mGovernState.setChecked(details.getIsorder() == 1);
        mAuth.setVisibility(details.getIsauth() == 1 ? View.VISIBLE : View.GONE);
        String iconPath = details.getIcon();
        ImageLoader.loadWithPlaceholderTransform(
                this,
                iconPath,
                mGovernImg,
                ImageLoader.PlaceholderType.USER_HEAD_B
        );
        ImageLoader.loadWithPlaceholderTransform(
                this, details.getIcon(),
                mLogo,
                ImageLoader.PlaceholderType.USER_HEAD_B
        );
        // Loading the body ends in onPageFinished, which shows the content and inserts related
        // news and the foot ad.
        mWebView.loadData(details.getBodys());
        // Iscomment 1 enables the comment input and shows a positive comment count; any other
        // value hides the comment button and turns the input into a disabled-comments notice.
        if (details.getIscomment() == 1) {
            mCommentsLayout.setEnabled(true);
            if (details.getCommentnum() > 0) {
                mCommentsNum.setVisibility(View.VISIBLE);
                mCommentsNum.setText(String.valueOf(details.getCommentnum()));
            }
        } else {
            mCommentsBtn.setVisibility(View.GONE);
            mCommentsLayout.setText("当前文章暂不支持评论");
            mCommentsLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_ban, 0, 0, 0);
            mCommentsLayout.setCompoundDrawablePadding(4);
        }
        if (details.getSupportnum() > 0) {
            mSupportNum.setText(String.valueOf(details.getSupportnum()));
        }
        // Related news are requested only when relatedshow is 1; the reply arrives in
        // updateAboutNewsAdapter.
        if (details.getRelatedshow() == 1)
            mPresenter.loadAboutNews();
        if (!TextUtils.isEmpty(details.getIscopyrighttxt())) {
            mRvSource.setVisibility(View.VISIBLE);
            mTvSource.setText(details.getIscopyrighttxt());
        } else {
            mRvSource.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSubGovernStateForAdapter(GetGovernList result) {
        Intent intent = new Intent();
        intent.putExtra("data", SerializableMap.Builder().setGovern(result));
        onActivityResult(4097, 4097, intent);
    }

    @Override
    public void updateSupport(boolean isSupport) {
        mSupportBtn.setChecked(isSupport);
        if (isSupport) {
            int increaseNum = TextUtils.isEmpty(mSupportNum.getText()) ? 0 : Integer.parseInt(mSupportNum.getText().toString());
            mSupportNum.setText(String.valueOf(++increaseNum));
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }
    }

    /**
     * Opens the shared write dialog for a new top-level comment by clearing mCommentid first. A
     * listener built here sends with the ZG_GOVERN type and dismisses and drops the dialog as soon
     * as the request is sent.
     */
    private void writeComment() {
        mCommentid = null;
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(editText -> {
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastTips("评论内容不能为空");
                    return;
                }

                if (AppUsageHelper.checkLogin(MediaNewsDetailsActivity.this)) {
                    GetMemberMessageResult memberInfo = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(CommentType.ZG_GOVERN);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    if (mCommentid != null)
                        comments.setHeadid(mCommentid);
                    comments.setComment(editText.getText().toString().trim());
                    mPresenter.addComment(comments);
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        writeCommentDialog = null;
                    }

                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(editText.getText().toString());
                    forWriteComment.setHeadimg(memberInfo.getHeadimg());
                    forWriteComment.setUserid(memberInfo.getUserid());
                    forWriteComment.setLocke(memberInfo.getLocke());


                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    /**
     * Inflates the footer that holds the comment list, creates mCommentAdapter as a side effect,
     * wires paging and sticky headers, and handles taps on each comment's more button, reply
     * label, like count and reply block.
     */
    private View getFooterView() {
        View view = getLayoutInflater().inflate(R.layout.news_layout_newsdetalis_footer,
                (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView footerRecyclerView = (RecyclerView) view.findViewById(R.id.mFooterRecyclerView);
        footerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        footerRecyclerView.setAdapter(mCommentAdapter = new CommentAdapter(newsid, newsid, 7));
        // Each load-more request asks for the next page by incrementing commentIndex first.
        mCommentAdapter.setOnLoadMoreListener(() ->
                        mPresenter.loadCommentsPage(++commentIndex),
                footerRecyclerView
        );
        footerRecyclerView.addItemDecoration(new HeaderStickDecoration(this, true));
        mCommentAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            final GetCommentListResult result = (GetCommentListResult) adapter.getItem(position);
            if (result == null) {
                return;
            }
            // Stored before any branch so a reply started from this row knows its parent position.
            mPosition = position;
            if (childView.getId() == R.id.mMore) {
                mPopupWindow = new ActionPopup.Builder(mContext,
                        result.getUserid(), false)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setLayout(R.layout.base_three_btn_popup)
                        .setOnViewClickListener(button -> {
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                            // Popup button 1 copies the comment text, button 2 replies, and button
                            // 3 deletes the comment when it belongs to the logged-in user and
                            // otherwise opens the report dialog.
                            if (button.getId() == R.id.rv_popup_btn_1) {
                                InputHelper.copyToClipboard(mCommentAdapter.getItem(position).getBodys(), mContext);
                            } else if (button.getId() == R.id.rv_popup_btn_2) {
                                replyComment(result);
                            } else if (button.getId() == R.id.rv_popup_btn_3) {
                                if (result.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {
                                    ReqComments comments = new ReqComments(CommentType.ZG_GOVERN);
                                    comments.setCommentid(result.getCid());
                                    comments.setConnid(newsid);
                                    comments.setNewsid(newsid);
                                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                                    mPresenter.deleteComment(comments, position);
                                } else {
                                    reportComment(result);
                                }
                            }
                        }).create();
                mPopupWindow.showLeftOf(childView);
            } else if (childView.getId() == R.id.tv_comment_reply) {
                replyComment(result);
            } else if (childView.getId() == R.id.mSupportNum) {
                // A like is sent only when the item is not yet liked. The item and the tapped view
                // are updated locally: marked liked, count plus one, checked and red, without
                // waiting for the server.
                if (!mCommentAdapter.getItem(position).isSupport()) {
                    ReqComments comments = new ReqComments(CommentType.ZG_GOVERN);
                    comments.setCommentid(mCommentAdapter.getItem(position).getCid());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    mPresenter.supportComment(comments);
                    mCommentAdapter.getItem(position).setSupport(true);
                    mCommentAdapter.getItem(position).setSupport(mCommentAdapter.getItem(position).getSupport() + 1);
                    ((AppCompatCheckedTextView) childView).setText(String.valueOf(mCommentAdapter.getItem(position).getSupport())
                    );
                    ((AppCompatCheckedTextView) childView).setChecked(true);
                    ((AppCompatCheckedTextView) childView).setTextColor(getResources().getColor(R.color.base_red_light));
                } else {
                    showToastTips("您已经点过赞了", true);
                }
            } else if (childView.getId() == R.id.lv_total_double_deck) {
                // Opens a bottom sheet for this comment's replies with comment type 7 and the
                // presenter's report reasons.
                new BaseBottomSheetDialogFragment(result, newsid, newsid, 7, mPresenter.getReportReasons())
                        .show(getSupportFragmentManager(), getLocalClassName());
            }
        });
        return view;
    }

    /**
     * Receives float-player broadcasts. A check_permission extra shows the permission dialog;
     * otherwise play_state "start" shows the playing icon and sets the debug-mode flag, while
     * "stop" and "complete" show the paused icon and clear it. readDaily reads that flag to decide
     * whether a tap pauses or resumes.
     */
    public class MusicFloatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if ("music_float_broad_cast".equals(action)) {
                // Broadcasts for another article are ignored; only the article whose id is the
                // playing news id updates its read icon.
                if (!BaseApplication.getInstance().getPlayingNewsId().equals(newsid)) {
                    return;
                }
                String check_permission = data.getStringExtra("check_permission");
                if (!TextUtils.isEmpty(check_permission)) {
                    showDialog();
                } else {
                    String play_state = data.getStringExtra("play_state");
                    if (play_state.equals("start")) {
                        ImageLoader.loadArgbImage(mContext, R.drawable.news_read, mReadIV);
                        BaseApplication.getInstance().setDebugMode(true);
                    } else if (play_state.equals("stop")) {
                        ImageLoader.loadArgbImage(mContext, R.drawable.news_read_pause, mReadIV);
                        BaseApplication.getInstance().setDebugMode(false);
                    } else if (play_state.equals("complete")) {
                        ImageLoader.loadArgbImage(mContext, R.drawable.news_read_pause, mReadIV);
                        BaseApplication.getInstance().setDebugMode(false);
                    }
                }
            }


        }
    }

    /**
     * Opens the QR-code share dialog, built once from the first details, using the thumbnail image
     * and the share URL.
     */
    private void goQRShare() {
        GetGovernNewsDetails details = mPresenter.getNewsDetails();
        if (details == null) {
            showToastTips("分享失败", false);
            return;
        }
        if (qrDialog == null) {
            qrDialog = ShareQRcodeImageDialog.newsIntent(new ShareData(
                    details.getTitle(),
                    details.getNotes(),
                    details.getBreviaryimges(),
                    details.getShareurl(),
                    new ShareTypeData(7, newsid, null)
            ));
        }
        qrDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    /**
     * Shares to one platform. The share data is built on the first call together with the helper
     * and reused on later calls; missing details show the failure toast.
     */
    private void goShare(ShareHelper.SharePlatform flag) {
        if (shareUtil == null) {
            shareUtil = new ShareHelper();
            GetGovernNewsDetails details = mPresenter.getNewsDetails();
            if (details == null) {
                showToastTips("分享失败", false);
                return;
            }
            shareData = new ShareData(
                    details.getTitle(),
                    details.getNotes(),
                    details.getShareimges(),
                    details.getBreviaryimges(),
                    details.getShareurl(),
                    new ShareTypeData(7, newsid, newsid));
        }
        shareUtil.shareByPlatform(this, shareData, flag);
    }


}
