/*
 * Shows one news article inside a single consecutive scroller: a header, a web view body, a
 * special-topic banner and pager, a related-news list and a paged comment list. The presenter
 * created in initData passes itself back through setPresenter and starts loading. It then calls
 * the view hooks (updateNewsDetailsView, the comment, support, collect and related-news updates)
 * to fill each part. The web view's page-finished callback reveals the content, restores the saved
 * scroll offset once and triggers gold rewards. Reading aloud runs through a floating player
 * service whose state returns through a local broadcast. Leaving with back saves or clears the
 * scroll position for this newsid.
 */
package cmj.app_news.ui.news;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.popup.ActionPopup;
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
import app.news.contract.NewsDetailsContract;
import app.news.presenter.NewsDetailPresenter;
import app.floatwindow.NewsStateHelper;
import app.overlay.AdListVideoHelper;
import status.StatusLayoutHelper;
import analytics.PageSource;
import analytics.PointTracker;

import app_news.ui.dialog.ActionCallback;
import app_news.ui.dialog.MoreDialog;
import app_news.ui.dialog.NewsShareDialog;

import cmj.app_news.R;
import cmj.app_news.adapter.CommentAdapter;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.adapter.RecommendViewPagerAdapter;
import cmj.app_news.ui.news.common.CommonJS;
import cmj.app_news.ui.video.WatchVideoListActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.NewsReadLaterData;
import cmj.baselibrary.data.NewsReadPosition;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.db.NewsPositionDB;
import cmj.baselibrary.data.db.NewsReadLaterDB;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsDetailsResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.ReadLaterDialog;
import cmj.baselibrary.dialog.RewardVideoNewsDialog;
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.UserGuideView;
import cmj.baselibrary.weight.aligntextview.XQJustifyTextView;
import cmj.baselibrary.weight.floatview.FloatPlayerController;
import cmj.baselibrary.weight.floatview.MusicFloatService;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;
import cmj.baselibrary.weight.web.GetHtmlData;
import cmj.baselibrary.weight.web.MLinearLayoutManager;
import cmj.baselibrary.weight.web.OnPageStateListener;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebView;
import cmj.baselibrary.weight.web.TWebViewClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered with the router under this path; initView reads the newsid and goComment extras that
 * callers put on the route.
 */
@RouterAnno(path = "NewsDetailsVC",desc = "")
public class NewsDeatailsActivity extends BaseTranslucentActivity implements NewsDetailsContract.NewsDetailsView,
        OnPageStateListener, HeaderStickDecoration.StickyHeaderListener {


    boolean goComment;
    private MoreDialog moreDialog;
    private ShareQRcodeImageDialog qrDialog;
    private NewsDetailsContract.NewsDetailsPresenter mPresenter;
    private NewsShareDialog shareDialog;
    private CommonDialog permissionDialog;
    private ConsecutiveScrollerLayout mScrollerLayout;
    private CheckedImageView mSupportBtn;
    private TextView mCommentsNum, mCommentsLayout;
    private TextView mSupportNum;
    private AppCompatImageButton mCommentsBtn;
    private RecyclerView mRecyclerView;
    private TWebView mWebView;
    String newsid;
    private ImageView mRewardGold;

    private ShareHelper shareUtil;
    private boolean webLoadFinish;
    private NewsListAdapter mAdapter;
    private TextView mFromOrAthor, mAboutNewsTip, mScanAndTime;
    private XQJustifyTextView mNewsTitleTV, mNotes;
    private AppCompatImageView mNewsTypeIcon, mReadIV;

    Context mContext;
    private WriteCommentDialog writeCommentDialog;
    private CommentAdapter mCommentAdapter;
    /**
     * One-based comment page index. The load-more listener pre-increments it before each request,
     * and it is reset to 1 when the comment list screen returns, so the page-1 checks in the
     * adapter updates can replace data again.
     */
    private int commentIndex = 1;
    /**
     * Count of hot comments at the head of mCommentAdapter. Ordinary comments and new top-level
     * comments go after this index, and the sticky header callbacks use it as the boundary between
     * the two groups.
     */
    private int hotTotal = 0;
    /**
     * Request code for the comment list screen; onActivityResult matches it to reload comments
     * from page 1.
     */
    private final int REQUEST_COMMITACTIVITY = 0xAA;

    ActionPopup mPopupWindow;
    /**
     * Cid of the comment being answered; null means the next submit is a top-level comment.
     * replyComment sets it, while writeComment and a successful reply clear it.
     */
    String mCommentid;
    /**
     * Local copy of the last submitted comment, built right after the request is sent so
     * addCommentSuccess can insert it once the server returns a cid.
     */
    private GetCommentListResult forWriteComment;
    /**
     * Adapter position of the last comment whose child view was tapped; addCommentSuccess attaches
     * a new reply to the item at this index.
     */
    private int mPosition;
    /**
     * Becomes true on the first page-finished callback so the saved scroll offset is restored only
     * once, even if the page finishes loading again.
     */
    private boolean isFirst;
    private ConstraintLayout mCvTop;
    private TextView mTvTopTitle;
    private TextView mTvTopContent;
    private ImageView mIvTopImg;
    private ConstraintLayout mCvRecommend;
    private TextView mTvRecommendTitle;
    private ViewPager mVpRecommend;
    /**
     * Top news list from the application, filtered in readDaily before reading aloud starts.
     */
    private List<GetNewsListResult> mSaveDataList;
    /**
     * Drives the recommend pager's auto-scroll; onDestroy removes all its pending callbacks, which
     * ends the chain.
     */
    private Handler mHandler = new Handler();
    /**
     * Current recommend page; wraps to 0 when it reaches mMaxPage.
     */
    private int mPage = 0;
    private int mMaxPage = 0;

    /**
     * Labels for the four report buttons. They are stored in fields because the dialog lambdas
     * read them when a button is clicked.
     */
    String reason1 = "";
    String reason2 = "";
    String reason3 = "";
    String reason4 = "";

    /**
     * Sends a report for one comment, using type 1 and newsid as both the content id and the news
     * id, with the chosen reason text and the logged-in user id.
     */
    private void commitReport(GetCommentListResult result, String reason) {
        ReqComments comments = new ReqComments(1);
        comments.setCommentid(result.getCid());
        comments.setConnid(newsid);
        comments.setNewsid(newsid);
        comments.setReason(reason);
        comments.setUserid(BaseApplication.getInstance().getLoginUserId());
        mPresenter.reportComment(comments);
    }

    /**
     * No per-position status layout is provided for this screen.
     */
    @Override
    public View getStatueLayout(int position) {
        return null;
    }

    /**
     * Returns 0 when the scroller sits at the bottom, so back deletes the saved position instead
     * of storing the end. Otherwise it returns the scroller's own offset; for example, 1200 px
     * short of the bottom saves 1200.
     */
    private int getScollYDistance() {
        return mScrollerLayout.isScrollBottom() ? 0 : mScrollerLayout.getOwnScrollY();
    }

    /**
     * The extras are read before initHeadView and initCommentView because the comment adapter is
     * built with newsid and the web chrome client's callback uses it.
     */
    @Override
    public void initView() {


        // Missing keys fall back to an empty id and false.
        if (getIntent().getExtras() != null) {
            newsid = ParameterSupport.getString(getIntent().getExtras(), "newsid", "");
            goComment = ParameterSupport.getBoolean(getIntent().getExtras(), "goComment", false);
            isFromAd = ParameterSupport.getBoolean(getIntent().getExtras(),  "", false);

        }

        // Top padding equals the status bar height because the activity draws under a translucent
        // bar.
        findViewById(R.id.mParentView).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mContext = this;
        initHeadView();
        mScrollerLayout = findViewById(R.id.scrollerLayout);

        AppCompatImageButton mBackIB = findViewById(R.id.mBackIB);
        mReadIV = findViewById(R.id.mReadIV);
        AppCompatImageView mMoreBtn = findViewById(R.id.mMore);
        mMoreBtn.setVisibility(View.VISIBLE);

        mSupportBtn = findViewById(R.id.mSupportBtn);
        ImageView mShareBtn = findViewById(R.id.mShareBtn);
        mCommentsNum = findViewById(R.id.mCommentsNum);

        mSupportNum = findViewById(R.id.mSupportNum);
        mCommentsBtn = findViewById(R.id.mCommentsBtn);
        mRewardGold = findViewById(R.id.mRewardGold);


        mCvTop = findViewById(R.id.cv_news_details_top);
        mTvTopTitle = findViewById(R.id.tv_news_details_top_title);
        mTvTopContent = findViewById(R.id.tv_news_details_top_content);
        mIvTopImg = findViewById(R.id.iv_news_details_top_img);
        mCvRecommend = findViewById(R.id.cv_news_details_recommend);
        mTvRecommendTitle = findViewById(R.id.tv_news_details_recommend_title);
        mVpRecommend = findViewById(R.id.vp_news_details_recommend);

        // Each bottom-bar button gets a 10 dp larger hit area without changing its drawn size.
        TouchAreaUtils.expandTouchArea(mSupportBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mCommentsBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mShareBtn, (int) getResources().getDimension(R.dimen.base_dp_10));
        TouchAreaUtils.expandTouchArea(mMoreBtn, (int) getResources().getDimension(R.dimen.base_dp_10));

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new MLinearLayoutManager(this));
        mAdapter = new NewsListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        initCommentView();

        // Opens the tapped related item through ChoiceSkip, which routes by the item's type, and
        // records the click with a one-based position.
        mAdapter.setOnItemClickListener((MAdapter, v, position) -> {
            GetNewsListResult mDataResult = (GetNewsListResult) MAdapter.getItem(position);
            if (mDataResult != null) {
                ChoiceSkip.openNewsList(this, mDataResult);
                PointTracker.trackEvent(PageSource.News, null, "", position + 1);
            }
        });

        // Branches are checked in order and only the first match runs: long-image flag, then
        // isrsg, then content type 7, then a tap on the article-type label, and otherwise the
        // watch-video list. A type-label tap with headid 0 does nothing.
        mAdapter.setOnItemChildClickListener((MAdapter, v, position) -> {
            GetNewsListResult mDataResult = (GetNewsListResult) MAdapter.getItem(position);

            if (mDataResult != null) {
                if (mDataResult.islongimgmodal==1){
                    Router.with(mContext)
                            .host("news")
                            .path("longimg_viewlife")
                            .putBoolean("isLongImg",true)
                            .forward();
                }else if (mDataResult.isrsg==1){
                    Router.with(mContext)
                            .host("news")
                            .path("longimg_viewlife")
                            .putBoolean("isLongImg",false)
                            .forward();
                }
                else if(mDataResult.conntype==7){
                    Router.with(mContext)
                            .host("news")
                            .path("special_list")
                            .forward();
                }else if (v.getId() == R.id.articletype) {
                    if (mDataResult.headid!=0)
                        Router.with(mContext)
                                .host("news")
                                .path("SecondaryColumnActivity")
                                .putInt("headid", mDataResult.headid)
                                .putInt("cateid", mDataResult.cateid)
                                .forward();
                } else {
                    ActivityNavigator.startActivity(WatchVideoListActivity.class);
                }
            }

        });





        // Nested items in a related row can be either video entries or news entries, and the
        // runtime type picks the route: videos go to the video page by vid, news goes to the
        // special page by specialid.
        mAdapter.setOnInnerItemClickListener((BaseQuickAdapter adapter, View view, int position) ->
        {
            if(adapter.getItem(position) instanceof GetWatchVideoList){
                GetWatchVideoList data = (GetWatchVideoList) adapter.getItem(position);
                if (data != null)
                    Router.with(mContext)
                            .host("news")
                            .path("watchvideo_xq")
                            .putSerializable("vid", data.getVid())
                            .forward();
            }else if(adapter.getItem(position) instanceof GetNewsListResult){
                GetNewsListResult data = (GetNewsListResult)adapter.getItem(position);
                if (data != null){
                    Router.with(mContext)
                            .host("news")
                            .path("NewsSpecialVC")
                            .putString("id", data.specialid)
                            .forward();
                }
            }

        });


        // Plays inline video items in the related list; the adapter's fullscreen button is hidden.
        GSYVideoHelper videoHelper = new AdListVideoHelper(this);
        videoHelper.setFullscreenButtonVisiable(View.GONE);
        GSYVideoHelper.GSYVideoHelperBuilder gsyVideoOptionBuilder =
                new GSYVideoHelper.GSYVideoHelperBuilder();
        // Entering fullscreen forces landscape and an overlay status bar, and quitting restores
        // portrait and the translucent bar. Each orientation is requested only if it differs from
        // the current one.
        gsyVideoOptionBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                StatusBarCompat.setStatusBarTransparentOverlay(NewsDeatailsActivity.this);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                StatusBarCompat.setTranslucentStatusBar(NewsDeatailsActivity.this);
            }
        });
        videoHelper.setGsyVideoOptionBuilder(gsyVideoOptionBuilder);
        mAdapter.setVideoHelper(videoHelper,gsyVideoOptionBuilder);


        // Opens the full comment list with a request code; when it returns, onActivityResult
        // reloads the hot comments from page 1.
        mCommentsBtn.setOnClickListener(v -> {
            Router.with(this)
                    .host("news")
                    .path("commentlist")
                    .putString("connid", newsid)
                    .putString("newsid", newsid)
                    .putInt("type", 1)
                    .requestCode(REQUEST_COMMITACTIVITY)
                    .forward();
        });

        // Ignored until details have loaded. The read-later entry is looked up on every tap so the
        // dialog reflects the database.
        mMoreBtn.setOnClickListener(v -> {
            if(mPresenter.getNewsDetails() ==null)return;
            NewsReadLaterData info = NewsReadLaterDB.qr(newsid);
            // The dialog is created once with the collect state at that moment. Later collect
            // changes arrive through updateCollect, and the read-later state is reapplied after
            // each show.
            if (moreDialog == null) {
                moreDialog = MoreDialog.newsInstance(mPresenter.getNewsDetails().getIscollection() == 1, true, info != null);
                moreDialog.setFontChangeListener(new ActionCallback() {
                    @Override
                    public void onClose() {
                        // This callback toggles the collect state, but only after the login check
                        // passes.
                        if (AppUsageHelper.checkLogin(NewsDeatailsActivity.this))
                            mPresenter.toggleCollect();
                    }

                    @Override
                    public void onToggle(boolean isCheck) {
                        if(mPresenter ==null || mPresenter.getNewsDetails() ==null) return ;
                        if (isCheck) {//稍后阅读
                            moreDialog.dismiss();

                            // Read-later is capped at five stored items. At five or more, a notice
                            // is shown instead of inserting, and its confirm opens the list of
                            // saved items.
                            if (NewsReadLaterDB.getDataSize(null) >= 5) {
                                CommonDialog dialog = new CommonDialog.CommonDialogBuilder()
                                        .setTitle("")
                                        .setShowCancle(false)
                                        .setSureColor("")
                                        .setSureText("")
                                        .build();

                                dialog.setOnDialogSureClickListener((String data) -> {
                                    showReadLaterDialog(dialog, data);
                                });

                                dialog.show(getSupportFragmentManager(), CommonDialog.class.getSimpleName());
                                return;
                            }
                            // Stores id, title and release time of the loaded article.
                            NewsReadLaterDB.insertOrUpdate(new NewsReadLaterData(mPresenter.getNewsDetails().getNewsid(),mPresenter.getNewsDetails().getTitle(),mPresenter.getNewsDetails().getReleasetime()));

                            // When checkNewsState returns true the page is closed; its callback
                            // path may open the permission tips dialog with flag 1.
                            if (NewsStateHelper.checkNewsState(mContext, newsid, (f) -> showRewardTipsDialog(f), NewsDeatailsActivity.class))
                                onBackPressed();

                        }else {
                            // Unchecking removes the entry and refreshes the news state for this
                            // id.
                            NewsReadLaterDB.del(mPresenter.getNewsDetails().getNewsid());
                            NewsStateHelper.refreshNewsState(newsid);
                        }
                    }

                    @Override
                    public void onSelect(int fontSize) {
                        if (mWebView != null) {
                            // Size 16 maps to 100 percent zoom, scaled with integer division; for
                            // example, 18 gives 1800 / 16 = 112.
                            mWebView.getSettings().setTextZoom(fontSize * 100 / 16);
                        }
                    }

                    @Override
                    public void onRefresh() {
                        // This callback opens the QR share dialog and then closes the more dialog.
                        goQRShare();
                        moreDialog.dismiss();

                    }

                    // Lists every stored read-later item, clears the news state, then closes the
                    // notice dialog.
                    private void showReadLaterDialog(CommonDialog dialog, String data) {
                        ReadLaterDialog readLaterDialog = ReadLaterDialog.getIntance(
                                (ArrayList) NewsReadLaterDB.getAllData(newsid));
                        readLaterDialog.show(getSupportFragmentManager(), ReadLaterDialog.class.getSimpleName());
                        NewsStateHelper.clearNewsState();
                        dialog.dismiss();
                    }

                    private void showRewardTipsDialog(boolean f) {
                        showTipsDialog(1);
                    }
                });

            }
            // The read-later state is set after show, using the lookup from this tap.
            moreDialog.show(getSupportFragmentManager(), MoreDialog.class.getName());
            moreDialog.setLaterReadState(info != null);
        });

        // When not yet checked, the presenter sends the support request and updateSupport reflects
        // the result. A checked button only shows a toast.
        mSupportBtn.setOnClickListener(v -> {
            if(mPresenter.getNewsDetails() ==null)return;
            if (!mSupportBtn.isChecked() ) {
                 mPresenter.setSupport(mPresenter.getNewsDetails().getSetsupport());
            } else {
                showToastTips("");
            }

        });

        // The share dialog is built once from the details loaded at the first tap and reused
        // afterwards.
        mShareBtn.setOnClickListener(view -> {

            GetNewsDetailsResult datas = mPresenter.getNewsDetails();

            if (datas==null){
                showToastTips("",false);
                return;
            }

            if (shareDialog == null) {
                shareDialog =  NewsShareDialog.newsIntent(
                        new ShareData(datas.getTitle(), datas.getNotes(), datas.getShareimges(),
                                datas.getBreviaryimges(), datas.getShareurl(),datas.getIsfastview(), datas.getFastimg(),
                                new ShareTypeData(1, newsid, newsid)));

            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());

        });

        mBackIB.setOnClickListener(v -> onBackPressed());

        mReadIV.setOnClickListener(v -> {
            readDaily();
        });

        mCommentsLayout = findViewById(R.id.mCommentsLayout);
        mCommentsLayout.setOnClickListener(view -> writeComment());

        // An empty listener makes the bottom bar consume taps so they do not reach views beneath
        // it.
        findViewById(R.id.mBottomLayout).setOnClickListener(view -> {
        });
        // The loading layout covers the scroller until onPageFinished switches to the success
        // layout.
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(mScrollerLayout)
                .setLoadingLayout(R.layout.news_layout_newsdetalis_loading_sty)
                .build();
        statusLayoutManager.showLoadingLayout();

        // The reading-aloud guide shows only until it has been dismissed once, which sets the
        // preference flag.
        if (!PreferenceUtil.getInstance().getBoolean("newsVoiceTips", false)) {
            UserGuideView guideView = findViewById(R.id.mGuideView);
            guideView.setVisibility(View.VISIBLE);
            guideView.setArrowUpRight(R.drawable.news_details_up_center_tips);
            // Negative offsets of 30 dp and 15 dp shift the guide arrow left and up from the
            // highlighted read button.
            guideView.setArrowUpRightMoveX((int) (0 - getResources().getDimension(R.dimen.base_dp_30)));
            guideView.setArrowUpRightMoveY((int) (0 - getResources().getDimension(R.dimen.base_dp_15)));
            guideView.setOnDismissListener(view -> PreferenceUtil.getInstance().putBoolean("newsVoiceTips", true));
            guideView.setOffestMargin(8);
            guideView.setMargin(0);
            guideView.setHighLightView(mReadIV);

        }

        // Registered as not exported, so only this app's broadcasts reach it; onDestroy
        // unregisters it.
        receiver = new MusicFloatReceiver();
        IntentFilter _intent = new IntentFilter();
        _intent.addAction("music_float_broad_cast");
        DeviceUtils.registerReceiver(this, receiver, _intent, Context.RECEIVER_NOT_EXPORTED);
    }

    private MusicFloatReceiver receiver;

    /**
     * Keeps the read button icon and the application's playing flag in step with the floating
     * player. readDaily treats setDebugMode as the play or pause state.
     */
    public class MusicFloatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("music_float_broad_cast".equals(intent.getAction())) {
                // Broadcasts about a different news item are ignored.
                if (!BaseApplication.getInstance().getPlayingNewsId().equals(newsid))
                    return;
                // A non-empty check_permission extra means the player lacks float permission, so
                // the tips dialog opens with flag 0 and the play state is not read.
                if(!TextUtils.isEmpty(intent.getStringExtra("check_permission"))){
                    showTipsDialog(0);

                    return;
                }
                // start shows the playing icon and sets the flag true; stop and complete both show
                // the paused icon and set it false.
                String float_playerstate = intent.getStringExtra("play_state");
                if (float_playerstate.equals("start")) {
                    ImageLoader.loadArgbImage(mContext, R.drawable.news_read,
                            mReadIV);
                    BaseApplication.getInstance().setDebugMode(true);
                } else if (float_playerstate.equals("stop")) {
                    ImageLoader.loadArgbImage(mContext, R.drawable.news_read_pause,
                            mReadIV);
                    BaseApplication.getInstance().setDebugMode(false);
                } else if (float_playerstate.equals("complete")) {
                    ImageLoader.loadArgbImage(mContext, R.drawable.news_read_pause,
                            mReadIV);
                    BaseApplication.getInstance().setDebugMode(false);
                }
            }
        }
    }

    /**
     * The comment list lives in a separate footer recycler. It is built with newsid for both ids
     * and type 1, so it must run after newsid is read.
     */
    private void initCommentView() {
        RecyclerView mFooterRecyclerView = findViewById(R.id.mFooterRecyclerView);
        mFooterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(newsid, newsid, 1);
        mFooterRecyclerView.setAdapter(mCommentAdapter);

        //分页加载
        mCommentAdapter.setOnLoadMoreListener(() -> mPresenter.loadCommentsPage(++commentIndex), mFooterRecyclerView);
        // Sticky headers group hot and ordinary comments, and this activity answers the
        // decoration's listener calls.
        HeaderStickDecoration mHeaderItemDecoration = new HeaderStickDecoration(this, true);
        mFooterRecyclerView.addItemDecoration(mHeaderItemDecoration);


        // The tapped position is kept in mPosition so a later reply can be attached to this item
        // in addCommentSuccess.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetCommentListResult item = (GetCommentListResult) adapter.getItem(position);
            if (item == null) return;
            mPosition = position;
            if (view.getId() == R.id.mMore) {
                // The popup gets the comment's user id and a three-button layout: copy, reply, and
                // delete or report.
                mPopupWindow = new ActionPopup.Builder(mContext, item.getUserid(), false)
                        .setSize(-2, -2)
                        .setLayout(R.layout.base_three_btn_popup)
                        .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.rv_popup_btn_1) {
                                    mPopupWindow.dismiss();
                                    InputHelper.copyToClipboard(mCommentAdapter.getItem(position).getBodys(), mContext);

                                } else if (view.getId() == R.id.rv_popup_btn_2) {
                                    mPopupWindow.dismiss();

                                    replyComment(item);
                                } else if (view.getId() == R.id.rv_popup_btn_3) {
                                    mPopupWindow.dismiss();
                                    // Delete is offered for the user's own comment; for others'
                                    // comments the third button opens the report dialog.
                                    if (item.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {
                                        ReqComments comments = new ReqComments(CommentType.NEWS);
                                        comments.setCommentid(item.getCid());
                                        comments.setConnid(newsid);
                                        comments.setNewsid(newsid);
                                        comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                                        // The position travels with the request so the presenter
                                        // can call removeCommentItem for the same row.
                                        mPresenter.deleteComment(comments, position);
                                    } else {
                                        reportComment(item);
                                    }
                                }
                            }
                        }).create();
                mPopupWindow.showLeftOf(view);

            } else if (view.getId() == R.id.tv_comment_reply) {
                replyComment(item);
            } else if (view.getId() == R.id.mSupportNum) {
                // Likes are applied to the row right away, without waiting for the server: the
                // item is marked, its count increases by one, and the tapped text view is updated.
                // For example, 4 becomes 5 and turns red.
                if (!mCommentAdapter.getItem(position).isSupport()) {
                    ReqComments comments = new ReqComments(CommentType.NEWS);
                    comments.setCommentid(mCommentAdapter.getItem(position).getCid());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    mPresenter.likeComment(comments);
                    mCommentAdapter.getItem(position).setSupport(true);
                    mCommentAdapter.getItem(position).setSupport(mCommentAdapter.getItem(position).getSupport() + 1);
                    AppCompatCheckedTextView appCompatCheckedTextView = (AppCompatCheckedTextView) view;
                    appCompatCheckedTextView.setText(String.valueOf(mCommentAdapter.getItem(position).getSupport()));
                    appCompatCheckedTextView.setChecked(true);
                    appCompatCheckedTextView.setTextColor(getResources().getColor(R.color.base_red_light));
                } else {
                    showToastTips("\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u4e86", true);
                }

            } else if (view.getId() == R.id.lv_total_double_deck) {

                // Opens the bottom sheet for the nested reply thread, passing the report reasons
                // so it can offer reporting too.
                BaseBottomSheetDialogFragment _dialog = new BaseBottomSheetDialogFragment(item, newsid, newsid, 1, mPresenter.getReportReasons());

                _dialog.show(getSupportFragmentManager(), getLocalClassName());
            }

        });

    }

    /**
     * Sets up the header views and the web view. The JS interface and the page-state listener
     * wired here are what make onPageFinished and the height resize work.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initHeadView() {
        mNewsTypeIcon = findViewById(R.id.mNewsTypeIcon);
        mNewsTitleTV = findViewById(R.id.mNewsTitleTV);
        mNewsTitleTV.setVisibility(View.GONE);
        mFromOrAthor = findViewById(R.id.mFromOrAthor);
        mScanAndTime = findViewById(R.id.mScanAndTime);
        mNotes = findViewById(R.id.mNotes);
        mWebView = findViewById(R.id.mWebView);
        mAboutNewsTip = findViewById(R.id.mAboutNewsTip);
        UserSession.setupWebView(mWebView);
        // After a custom (fullscreen) web view closes, the news state is handled again for this
        // id.
        mWebChromeClient = new TWebChromeClient(null, this) {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                NewsStateHelper.handleNewsState(NewsDeatailsActivity.this, newsid, null);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
        // Passing this as the page-state listener routes page start and finish events to
        // onPageStarted and onPageFinished.
        mWebView.setWebViewClient(new TWebViewClient(this, mWebView, mWebChromeClient, true, this));
        // 添加js接口
        mWebView.addJavascriptInterface(new CommonJS(this), "CommonJS");

        int fontSize = BaseApplication.getInstance().getFontSize();
        // Same zoom formula as the more dialog, starting from the application's stored font size.
        mWebView.getSettings().setTextZoom(fontSize * 100 / 16);
        mWebView.setPadding((int) getResources().getDimension(R.dimen.base_dp_20), 0, (int) getResources().getDimension(R.dimen.base_dp_20), 0);

        mWebView.setActivity(this);
        mWebView.linkJSInterface();

        findViewById(R.id.mShareSina).setOnClickListener(view -> goShare(ShareHelper.SharePlatform.SINA));

        findViewById(R.id.mShareWechat).setOnClickListener(view -> goShare(ShareHelper.SharePlatform.WEIXIN));

        findViewById(R.id.mShareFrends).setOnClickListener(view -> goShare(ShareHelper.SharePlatform.WEIXIN_CIRCLE));

        findViewById(R.id.mShareQR).setOnClickListener(view -> goQRShare());
    }

    /**
     * Builds the QR share dialog once from loaded details. Before details arrive it shows a toast
     * and returns without caching anything.
     */
    private void goQRShare() {

        GetNewsDetailsResult datas = mPresenter.getNewsDetails();
        if (datas==null){
            showToastTips("",false);
            return;
        }
        if (qrDialog == null) {
            qrDialog = ShareQRcodeImageDialog.newsIntent(
                    new ShareData(datas.getTitle(),
                            datas.getNotes(), datas.getShareimges(),
                            datas.getBreviaryimges(), datas.getShareurl(),datas.getIsfastview(),datas.getFastimg(),
                            new ShareTypeData(1, newsid, newsid)));

        }
        qrDialog.show(getSupportFragmentManager(), getLocalClassName());

    }

    /**
     * shareUtil and shareData are cached together on first use. If details are missing, shareData
     * stays null, so the next tap tries again.
     */
    private void goShare(ShareHelper.SharePlatform type) {
        if (shareData == null) {
            shareUtil = new ShareHelper();

            GetNewsDetailsResult datas = mPresenter.getNewsDetails();
            if (datas==null){
                showToastTips("",false);
                return;
            }
            shareData = new ShareData(datas.getTitle(),
                    datas.getNotes(), datas.getShareimges(),
                    datas.getBreviaryimges(), datas.getShareurl(),
                    new ShareTypeData(1, newsid, newsid));

        }
        shareUtil.shareByPlatform(this, shareData, type);
    }

    private ShareData shareData;

    // 拿到评论序号
    private void replyComment(GetCommentListResult result) {
        // Both writeComment and this method reuse the same writeCommentDialog. Each send listener
        // reads mCommentid at send time, so whichever created the dialog, a submit goes as a reply
        // or as top-level according to the latest call.
        mCommentid = result.getCid();
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(editText -> {
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastTips("\u56de\u590d\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                // If the login check fails, nothing is sent and forWriteComment is left unchanged.
                if (!AppUsageHelper.checkLogin(this)) {
                } else {

                    GetMemberMessageResult userInfo = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(1);
                    comments.setUserid(userInfo.getUserid());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    // headid links the new comment to its parent; it is set only for replies.
                    if (mCommentid != null)
                        comments.setHeadid(mCommentid);
                    comments.setComment(editText.getText().toString().trim());
                    mPresenter.submitComment(comments);
                    // The local copy gets the current time, zero likes and the user's avatar and
                    // name, so it can be shown before the list is reloaded.
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(editText.getText().toString());
                    forWriteComment.setHeadimg(userInfo.getHeadimg());
                    forWriteComment.setUserid(userInfo.getUserid());
                    forWriteComment.setLocke(userInfo.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
        // Sets the hint after show, using the replied comment's author name when present.
        writeCommentDialog.setEditTextHint("" + (TextUtils.isEmpty(result.getLocke()) ? "" : ("" + result.getLocke())));
    }

    /**
     * Loads the first four report reasons from the presenter into the reason fields, or blanks
     * them when there are none, then offers one button per reason.
     */
    private void reportComment(GetCommentListResult result) {
        List<?> _list = mPresenter.getReportReasons();
        if (_list != null && !_list.isEmpty()) {
            reason1 = String.valueOf(_list.get(0));
            reason2 = String.valueOf(_list.get(1));
            reason3 = String.valueOf(_list.get(2));
            reason4 = String.valueOf(_list.get(3));
        } else {
            reason1 = "";
            reason2 = "";
            reason3 = "";
            reason4 = "";
        }
        FourButtonDialog.FourButtonBuilder _builder = new FourButtonDialog.FourButtonBuilder(this);
        _builder.setMessage("");

        // Each button closes the dialog and reports with its reason, which is read from the field
        // at click time.
        _builder.setPositiveButton(reason1, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason1);
        });

        _builder.setNegativeButton(reason2, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason2);
        });

        _builder.setThirdButton(reason3, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason3);
        });

        _builder.setFourthButton(reason4, (dialog, which) -> {
            dialog.dismiss();
            commitReport(result, reason4);
        });


        _builder.create().show();

    }

    /**
     * The presenter constructor calls setPresenter, which starts onRefresh, so the load begins
     * here. It needs newsid from initView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 构造时通过 setPresenter 回传给当前页面
        new NewsDetailPresenter(this, newsid);
        mSaveDataList = BaseApplication.getInstance().getTopNewsList();
        NewsStateHelper.handleNewsState(this,newsid,null);
    }


    /**
     * Every 5 seconds the pager moves one page and the task reposts itself. With mMaxPage 3 the
     * pages run 0, 1, 2, 0.
     */
    private void setAutoScroll() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = mPage + 1;
                if (mPage >= mMaxPage) {
                    mPage = 0;
                }
                mVpRecommend.setCurrentItem(mPage);
                setAutoScroll();
            }
        }, 5000);
    }

    /**
     * Handles three cases: the player service is not running (start it for this article), it is
     * playing this article (toggle play and pause), or it is playing another article (switch the
     * source). Without float permission it shows the tips dialog instead.
     */
    private void readDaily() {
        BaseApplication.getInstance().initSpeech();
        if (mPresenter.getNewsDetails() == null) {
            showToastTips("");
            return;
        }
        // Filters the saved top-news list with mode 3 before playback.
        BaseApplication.getInstance().filterNewsList(mSaveDataList, 3);
        if (RomUtils.hasFloatPermission(mContext)) {
            // The service is looked up by its class name string; if it is not running, the play is
            // reported and setSpDate starts it.
            if (!BaseApplication.getInstance().isServiceRunning(getApplicationContext(), "cmj.baselibrary.weight.floatview.MusicFloatService")) {
                mPresenter.reportAudioPlay();
                setSpDate(mPresenter.getNewsDetails());
            } else if (BaseApplication.getInstance().getPlayingNewsId().equals(BaseApplication.getInstance().getOpenedNewsId())) {
                // 正在朗读当前内容时切换播放/暂停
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
                // Another article is playing, so the preferences are overwritten and the running
                // controller switches to this newsid with next enabled, without restarting the
                // service.
                mPresenter.reportAudioPlay();
                PreferenceUtil.getInstance().putString("music_float_body", mPresenter.getNewsDetails().getBodys());
                PreferenceUtil.getInstance().putString("music_float_img", mPresenter.getNewsDetails().getBreviaryimges());
                PreferenceUtil.getInstance().putString("music_float_title", mPresenter.getNewsDetails().getTitle());
                FloatPlayerController.getInstance().playSourceWithType(newsid, 0);
                FloatPlayerController.getInstance().setNextEnabled(true);
            }
        } else {
            showTipsDialog(0);
        }
    }


    /**
     * The preferences and playing id are written before startService, so they are already set when
     * the start request goes out. Page mode 0 is set as well.
     */
    private void setSpDate(GetNewsDetailsResult body) {
        PreferenceUtil.getInstance().putString("music_float_body", body.getBodys());
        PreferenceUtil.getInstance().putString("music_float_img", body.getBreviaryimges());
        PreferenceUtil.getInstance().putString("music_float_title", body.getTitle());
        BaseApplication.getInstance().setPlayingNewsId(newsid);
        BaseApplication.getInstance().setPageMode(0);
        startService(new Intent(mContext, MusicFloatService.class));
    }
    /**
     * The dialog instance is created once and kept in permissionDialog for every later call.
     */
    private void showTipsDialog(int flag) {

        if (permissionDialog == null) {
            String tip = "";
            permissionDialog = CommonDialog.newsIntent("", tip, null, null);
        }
        // The dialog is shared by both flags (0 reading aloud, 1 the reward tips), so each call sets
        // its own listener.
        permissionDialog.setOnDialogSureClickListener(code -> {
            // After the permission request returns, it waits 500 ms and checks again. Without
            // permission the dialog is shown again with the same flag, so it repeats until
            // permission is granted or the user stops.
            RomUtils.requestFloatPermission(this, () -> new Handler().postDelayed(() -> {
                if (RomUtils.hasFloatPermission(this)) {
                    // 1's gold dialog reads the gold detail; the read-later toggle loads none,
                    // and then nothing is shown.
                    if (flag==0){
                        setSpDate(mPresenter.getNewsDetails());
                    }else if (flag==1 && mPresenter.getRecommendResult() != null){
                        showRewardVidoeGoldDialog();
                    }

                } else {
                    showTipsDialog(flag);
                }

            }, 500));


            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        });


        permissionDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    /**
     * Clearing mCommentid first makes the next send a top-level comment even if the dialog was
     * created by replyComment.
     */
    private void writeComment() {
        mCommentid = null;
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(editText -> {
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastTips("\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                if (!AppUsageHelper.checkLogin(NewsDeatailsActivity.this)) {

                } else {
                    GetMemberMessageResult userInfo = BaseApplication.getInstance().getMemberMessage();
                    ReqComments comments = new ReqComments(CommentType.NEWS);
                    comments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    comments.setConnid(newsid);
                    comments.setNewsid(newsid);
                    if (mCommentid != null)
                        comments.setHeadid(mCommentid);
                    comments.setComment(editText.getText().toString().trim());
                    mPresenter.submitComment(comments);
                    // The dialog is dismissed and dropped after sending; addCommentSuccess does
                    // the same, so the next open creates a fresh one.
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        writeCommentDialog = null;
                    }
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(editText.getText().toString());
                    forWriteComment.setHeadimg(userInfo.getHeadimg());
                    forWriteComment.setUserid(userInfo.getUserid());
                    forWriteComment.setLocke(userInfo.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName() + "Comment");
    }

    /**
     * Hot comments replace the adapter data only on page 1. Fewer than 10 ends paging; for
     * example, 4 hot comments set hotTotal to 4 and call loadMoreEnd. With none on page 1, an
     * empty-state image is shown.
     */
    @Override
    public void updateHotCommentAdapter() {

        List<GetCommentListResult> mHotData = mPresenter.getHotComments();

        if (mHotData != null && !mHotData.isEmpty()) {
            hotTotal = mHotData.size();
            if (commentIndex == 1) {
                mCommentAdapter.setNewData(mHotData);
            }
            if (mHotData.size() < 10) {
                mCommentAdapter.loadMoreEnd();
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        } else {
            if (commentIndex == 1) {
                ImageView imageView = new ImageView(this);

                imageView.setPadding(0, (int) (getResources().getDimension(R.dimen.base_dp_40)), 0, (int) (getResources().getDimension(R.dimen.base_dp_40)));
                imageView.setImageResource(R.drawable.wu_pinglun_text);
                mCommentAdapter.setEmptyView(imageView);
            }
        }
    }

    /**
     * On page 1 with no hot comments the list is replaced; otherwise it is appended after the hot
     * group. For example, 3 hot plus 10 ordinary gives 13 rows with paging still open. A null list
     * or fewer than 10 items ends paging.
     */
    @Override
    public void updateCommentAdapter() {

        List<GetCommentListResult> mListData = mPresenter.getComments();
        mCommentAdapter.loadMoreComplete();
        if (mListData != null && !mListData.isEmpty()) {
            //分页加载优化避免重复刷新
            if (commentIndex == 1 && hotTotal == 0) {
                mCommentAdapter.setNewData(mListData);
            } else
                mCommentAdapter.addData(mListData);
        }
        if (mListData == null || mListData.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        }

    }

    /**
     * The dialog is closed first in every case. Without a cid nothing is inserted. An empty
     * adapter gets a one-item list, a reply is put first in the parent's sondata, and a top-level
     * comment goes at index hotTotal, e.g. index 2 when there are two hot comments.
     */
    @Override
    public void addCommentSuccess(String msg, String cid) {
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        if (TextUtils.isEmpty(cid))
            return;
        forWriteComment.setCid(cid);

        if (mCommentAdapter.getData().isEmpty()) {
            showSuccessLayout();
            List<GetCommentListResult> newList = new ArrayList<>();
            newList.add(forWriteComment);
            mCommentAdapter.setNewData(newList);
            mCommentAdapter.loadMoreComplete();
        } else {
            if (mCommentid != null) {
                GetCommentListResult _getCommentListResult = mCommentAdapter.getData().get(mPosition);
                if (_getCommentListResult.getSondata() == null)
                    _getCommentListResult.setSondata(new ArrayList<>());
                _getCommentListResult.getSondata().add(0, forWriteComment);
                mCommentAdapter.setData(mPosition, _getCommentListResult);
                mCommentid = null;
            } else
                mCommentAdapter.addData(hotTotal, forWriteComment);
        }

    }

    /**
     * Called by the presenter after a delete, with the position passed to deleteComment.
     */
    @Override
    public void removeCommentItem(int position) {
        //删除指定某项
        mCommentAdapter.remove(position);
    }

    /**
     * Reads the message, gift and icon from the recommend result. showTipsDialog checks that
     * result for null before calling this.
     */
    @Override
    public void showRewardVidoeGoldDialog() {
        RewardVideoNewsDialog rewardVideoNewsDialog = RewardVideoNewsDialog.newInstance(mPresenter.getRecommendResult().msg, mPresenter.getRecommendResult().gift, mPresenter.getRecommendResult().icon);
        rewardVideoNewsDialog.show(getSupportFragmentManager(), NewsDeatailsActivity.class.getSimpleName());
    }


    /**
     * Runs from the presenter's constructor, so onRefresh starts the first load as soon as the
     * presenter exists.
     */
    @Override
    public void setPresenter(NewsDetailsContract.NewsDetailsPresenter presenter) {
        mPresenter = presenter;

        mPresenter.onRefresh();
    }


    @Override
    public boolean isHeader(int itemPosition) {
        return false;
    }

    /**
     * Groups start at 0 (hot comments) and at hotTotal (ordinary comments). With hotTotal 3,
     * positions 0 and 3 begin groups.
     */
    @Override
    public boolean isTeamFirst(int position) {
        return position == 0 || position == hotTotal;
    }

    /**
     * Only the last hot comment ends a group. With hotTotal 3 that is position 2; with hotTotal 0
     * no position matches.
     */
    @Override
    public boolean isTeamLast(int position) {
        return position + 1 == hotTotal;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.news_layout_comment_stick_head;
    }

    /**
     * Each item is its own header position; grouping comes from isTeamFirst and isTeamLast.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        return itemPosition;
    }

    /**
     * Chooses the hot-group or ordinary-group label by whether headerPosition falls below
     * hotTotal.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView mTipsTV = header.findViewById(R.id.mTipsView);
        mTipsTV.setText(hotTotal > 0 && (headerPosition < hotTotal) ? "" : "");
    }


    @Override
    public void onStickHeadViewClick() {

    }



    @Override
    public int getLayoutId() {
        return R.layout.news_activity_news_details;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only when the show type is 2: a FrameLayout whose matching attribute value, minus its first
     * character, parses to the android:id/content resource is built directly as a plain
     * FrameLayout. Everything else goes through the default inflation.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // 替换 android:id/content 对应的 FrameLayout
        if (BaseApplication.getInstance().getShowType() == 2 && "FrameLayout".equals(name)) {
            int attributeCount = attrs.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = attrs.getAttributeName(i);
                String attributeValue = attrs.getAttributeValue(i);
                if (attributeName.equals("")) {
                    int resId = Integer.parseInt(attributeValue.substring(1));
                    if ("android:id/content".equals(getResources().getResourceName(resId))) {
                        return new FrameLayout(context, attrs);
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    private TWebChromeClient mWebChromeClient;

    @Override
    public void onPageStarted() {

    }

    /**
     * Returns early until details exist, so nothing below runs for a page that finishes before the
     * presenter has data.
     */
    @Override
    public void onPageFinished() {
        GetNewsDetailsResult datas = mPresenter.getNewsDetails();
        if (datas==null)
            return;

        // With relatedshow 1 the list comes from loadAboutNews, which is started in
        // updateNewsDetailsView and may finish before or after the page. The flag and
        // updateAboutNewsAdapter on both sides ensure it shows only when both are done.
        if(datas.getRelatedshow() == 1) {
            webLoadFinish = true;

            updateAboutNewsAdapter();
        }else {
            // Otherwise the related news embedded in the details is shown directly, if any.
            if (datas.getRelatenews() !=null &&!datas.getRelatenews().isEmpty()){
                mAdapter.setNewData(datas.getRelatenews());
                mAboutNewsTip.setVisibility(View.VISIBLE);
            }
        }

        statusLayoutManager.showSuccessLayout();
        mNewsTitleTV.setVisibility(View.VISIBLE);
        if (!isFirst) {
            isFirst = true;

            NewsReadPosition item = NewsPositionDB.qr(newsid);
            if (item != null && mScrollerLayout != null) {
                // Restores the saved offset after 200 ms rather than immediately, scrolling by the
                // stored value.
                mScrollerLayout.postDelayed(() -> mScrollerLayout.scrollBy(0, item.getScrollY()), 200);
            }
        }
        // Asks the page to report its body height back through the CommonJS interface added in
        // initHeadView.
        mWebView.loadUrl("javascript:CommonJS.resize(document.body.scrollHeight)");
        // Gold rewards are requested only when a gold rule was loaded. An ad image, when present,
        // opens the gold detail on tap.
        if (mPresenter.getGoldRule()!=null)
            mPresenter.rewardGold();

        if (mPresenter.getAdInfo()!=null){
            mRewardGold.setVisibility(View.VISIBLE);
            ImageLoader.loadSimple(this,mPresenter.getAdInfo().getImgurl(),mRewardGold);
            mRewardGold.setOnClickListener(v->mPresenter.loadGoldDetail());
        }
    }

    /**
     * The count is increased locally from the shown text, with empty counting as 0, so "12"
     * becomes "13". A false result only unchecks the button.
     */
    @Override
    public void updateSupport(boolean isSupport) {
        mSupportBtn.setChecked(isSupport);
        if (isSupport) {
            int count = TextUtils.isEmpty(mSupportNum.getText()) ? 0 : Integer.parseInt(mSupportNum.getText().toString());
            count++;
            mSupportNum.setText(String.valueOf(count));
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }
    }

    /**
     * Request 8192 carries a web file-chooser result. The multi-file callback is preferred; the
     * single callback is cleared after delivery. The comment list request reloads hot comments
     * from page 1 whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8192) {
            // Cancelled or data-less results deliver null to the single-file callback.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            if (mWebChromeClient != null) {
                if (mWebChromeClient.getUploadMessageAboveL() != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }else if (mWebChromeClient.getUploadMessage() != null) {
                    mWebChromeClient.getUploadMessage().onReceiveValue(result);
                    mWebChromeClient.setUploadMessage(null);
                }
            }
        } else if (requestCode == REQUEST_COMMITACTIVITY) {
            if (mPresenter != null) {
                commentIndex = 1;
                mPresenter.loadHotComments();
            }
        }
    }
    boolean isFromAd;
    /**
     * A positive offset is saved for this newsid; zero, including the bottom case, deletes any
     * saved entry. The opened id is cleared after the base back handling.
     */
    @Override
    public void onBackPressed() {
        if (getScollYDistance() > 0) {
            NewsPositionDB.insertOrUpdate(new NewsReadPosition(getScollYDistance(), newsid));
        } else {
            NewsPositionDB.del(newsid);
        }
        super.onBackPressed();
        BaseApplication.getInstance().setOpenedNewsId("");
    }

    // 文件选择结果（支持多选）回传给网页
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Guards again so it can be called only for a pending multi-file callback.
        if (mWebChromeClient == null
                || requestCode != 8192
                || mWebChromeClient.getUploadMessageAboveL() == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Clip data lists each picked file when several are chosen.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data string replaces any clip results with a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A cancel still delivers null so the pending chooser completes; clearing the callback
        // lets the next chooser register.
        mWebChromeClient.getUploadMessageAboveL().onReceiveValue(results);
        mWebChromeClient.setUploadMessageAboveL(null);
    }

    /**
     * WebView timers are resumed because onPause pauses them, and pauseTimers affects every
     * WebView in the process. The read icon shows playing only if the player is active on this
     * newsid.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        ImageLoader.loadArgbImage(this, FloatPlayerController.getInstance().isPlayingState()&&BaseApplication.getInstance().getPlayingNewsId().equals(newsid)?
                        R.drawable.news_read:R.drawable.news_read_start,
                mReadIV);
        NewsStateHelper.refreshNewsState(newsid);

    }

    /**
     * Pending web view actions are dismissed before pausing.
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

    /**
     * The web view is blanked, its history cleared, and it is detached from its parent before
     * destroy. unregisterReceiver throws IllegalArgumentException for an unknown receiver, which
     * is caught here. The handler cleanup sits outside the try so it always runs.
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
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Expects details to be loaded; the presenter calls it after its fetch.
     */
    @Override
    @SuppressLint("")
    public void updateNewsDetailsView() {

        GetNewsDetailsResult datas = mPresenter.getNewsDetails();
        if (datas.getIshowicon() == 1) {
            ImageLoader.loadBitmapArgb(this, datas.getCateicon(), mNewsTypeIcon);
            mNewsTypeIcon.setVisibility(View.VISIBLE);
        }

        mNewsTitleTV.setText(datas.getTitle());

        if (datas.getAuthor() != null && !datas.getAuthor().isEmpty()) {
            mFromOrAthor.setText(new StringBuilder().append((datas.getIscopyright() == 1 ? "" : "")).append(datas.getAuthor()).toString());
        } else
            mFromOrAthor.setVisibility(View.GONE);

        StringBuilder jsEndEle = new StringBuilder();


        // Top related news are turned into HTML placed before the body, with the last entry
        // flagged true; the notes line is then hidden.
        if (datas.getToprelatenews() != null && ! datas.getToprelatenews().isEmpty()) {
            mNotes.setVisibility(View.GONE);
            for (int i = 0; i < datas.getToprelatenews().size(); i++) {
                if (i == datas.getToprelatenews().size() - 1)
                    jsEndEle.append(GetHtmlData.getRelateNewsHtml(datas.getToprelatenews().get(i), true));
                else jsEndEle.append(GetHtmlData.getRelateNewsHtml(datas.getToprelatenews().get(i), false));
            }

        } else if (datas.getNotes()!=null && !datas.getNotes().trim().isEmpty()){
            mNotes.setVisibility(View.VISIBLE);
            mNotes.setText(datas.getNotes());
        } else {
            mNotes.setVisibility(View.GONE);
        }

        mScanAndTime.setText(DateUtils2.formatString(datas.getReleasetime(), "yyyy-MM-dd HH:mm"));

        // The second argument is true only for show type 2.
        mWebView.loadData(jsEndEle.toString() + datas.getBodys().replaceAll("",""), (BaseApplication.getInstance().getShowType() == 2));

        // Comments enabled: the count badge shows only when above 0. Comments disabled: the button
        // is hidden and the bar shows a notice with a ban icon.
        if (datas.getSetcomment() == 1) {
            mCommentsLayout.setEnabled(true);
            if (datas.getCommentnum() > 0) {
                mCommentsNum.setVisibility(View.VISIBLE);
                mCommentsNum.setText(String.valueOf(datas.getCommentnum()));
            }
        } else {
            mCommentsBtn.setVisibility(View.GONE);
            mCommentsLayout.setText("\u5f53\u524d\u6587\u7ae0\u6682\u4e0d\u652f\u6301\u8bc4\u8bba");
            mCommentsLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_ban, 0, 0, 0);
            mCommentsLayout.setCompoundDrawablePadding(4);
        }

        // Support type 0 disables the button and hides the count. Otherwise the first two support
        // images replace the icons; a list with fewer than two throws, which is caught, and the
        // default images stay.
        if (datas.getSetsupport() == 0) {
            mSupportBtn.setEnabled(false);
            mSupportNum.setVisibility(View.GONE);
        } else {
            if (datas.getSupportimg() != null) {
                try {
                    mSupportBtn.setImages(datas.getSupportimg().get(0), datas.getSupportimg().get(1));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        if (datas.getSupportnum() > 0)
            mSupportNum.setText(String.valueOf(datas.getSupportnum()));

        // Pairs with the webLoadFinish flag set in onPageFinished.
        if (datas.getRelatedshow() == 1) {
            mPresenter.loadAboutNews();
        }
        // Only the first special topic is used: showtop controls the top card and showbottom
        // controls the recommend pager.
        if (datas.getAboutspecial() != null && !datas.getAboutspecial().isEmpty()) {

            GetNewsDetailsResult.AboutspecialBean _aboutspecialBean = datas.getAboutspecial().get(0);
            if (_aboutspecialBean.getShowtop() == 0) {
                mCvTop.setVisibility(View.GONE);

            } else {
                mCvTop.setVisibility(View.VISIBLE);

                mTvTopTitle.setText(_aboutspecialBean.getTitle());
                mTvTopContent.setText(_aboutspecialBean.getNotes());
                ImageLoader.loadArgbImage(mContext, _aboutspecialBean.getMainimg(), mIvTopImg);

                // Opens the special topic by building a content-type-7 item whose content id and
                // news id are both the topic's sid.
                mCvTop.setOnClickListener(view -> {
                    GetNewsListResult _getNewsListResult = new GetNewsListResult();
                    _getNewsListResult.conntype = 7;
                    _getNewsListResult.connid = _aboutspecialBean.getSid();
                    _getNewsListResult.newsid = _aboutspecialBean.getSid();
                    ChoiceSkip.openNewsList(mContext, _getNewsListResult);
                });


            }

            if (_aboutspecialBean.getShowbottom() == 0) {
                mCvRecommend.setVisibility(View.GONE);
                // Returning here skips the rest of the method.
                return;
            } else {

                List<GetNewsListResult> list = _aboutspecialBean.getNewslist();


                if (list == null) {
                    mCvRecommend.setVisibility(View.GONE);
                    return;
                }

                // At least two items are needed because each pager page shows a pair.
                if (list.size() < 2) {
                    mCvRecommend.setVisibility(View.GONE);
                    return;
                } else {
                    mCvRecommend.setVisibility(View.VISIBLE);

                }

                mTvRecommendTitle.setText(_aboutspecialBean.getTitle());

                // Pages are pairs and an odd last item is dropped: 5 items give 2 pages, 6 give 3.
                if (list.size() % 2 != 0) {
                    mMaxPage = (list.size() - 1) / 2;
                } else {
                    mMaxPage = list.size() / 2;
                }


                List<NewsDetailsRecommendFragment> fragments = new ArrayList<>();

                for (int i = 0; i < mMaxPage; i++) {
                    // Each fragment gets the whole list and its page index.
                    fragments.add(NewsDetailsRecommendFragment.newInstance(list, i));
                }

                RecommendViewPagerAdapter pagerAdapter = new RecommendViewPagerAdapter(getSupportFragmentManager(), fragments);

                mVpRecommend.setAdapter(pagerAdapter);

                // All pages stay alive off screen, so auto-scroll never recreates a fragment.
                mVpRecommend.setOffscreenPageLimit(mMaxPage);

                mVpRecommend.setCurrentItem(mPage);
                // Starts the 5-second auto-scroll chain from mPage.
                setAutoScroll();

                mCvRecommend.setOnClickListener(view -> {
                    GetNewsListResult _getNewsListResult = new GetNewsListResult();
                    _getNewsListResult.conntype = 7;
                    _getNewsListResult.connid = _aboutspecialBean.getSid();
                    _getNewsListResult.newsid = _aboutspecialBean.getSid();
                    ChoiceSkip.openNewsList(mContext, _getNewsListResult);
                });


            }

        } else {
            mCvTop.setVisibility(View.GONE);

            mCvRecommend.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateCollect(boolean isCollect) {
        // The dialog may not exist yet; it takes the current state from the details when it is
        // created.
        if (moreDialog != null) {
            moreDialog.setCollect(isCollect);
        }
    }

    @Override
    public void updateAboutNewsAdapter() {
        // Waits for the page to finish loading; onPageFinished calls this again once webLoadFinish
        // is set.
        if (!webLoadFinish)
            return;
        if (mPresenter.getAboutNews() == null)
            return;
        mAdapter.setNewData(mPresenter.getAboutNews());
        mAboutNewsTip.setVisibility(View.VISIBLE);
    }
}
