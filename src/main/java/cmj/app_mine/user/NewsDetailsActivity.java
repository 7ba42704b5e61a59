/*
 * Shows one of the user's own created news items, read from the saved instance state, and offers
 * editing, deletion and sharing through a single overflow menu. initData builds the presenter and
 * asks it to load the item, and the presenter calls back into updateNewsDetails to fill the title,
 * avatar, author name, time and the HTML body in the web view. The overflow menu opens one shared
 * CenterShareDialog whose edit, delete and poster actions lead to PublishActivity, to deleteNews
 * or to a QR code dialog. After a finished edit or a delete, refresh hands result 103 back to the
 * calling screen and closes this one.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.NewsDetailContract;
import app.mine.presenter.NewsDetailPresenter;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.util.ToastUtils;
import app.util.UserSession;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqDeleteNews;
import cmj.baselibrary.data.result.GetCenterNewsDetails;
import cmj.baselibrary.dialog.CenterShareDialog;
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;
import cmj.baselibrary.weight.aligntextview.XQJustifyTextView;
import cmj.baselibrary.weight.web.GetHtmlData;
import cmj.baselibrary.weight.web.NoScrollWebView;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebViewClient;

import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(
        desc = "创作新闻详情",
        path = "NewsDetailsActivity"
)
public class NewsDetailsActivity extends BaseTranslucentActivity implements NewsDetailContract.NewsDetailView {
    /**
     * Agency id restored from saved state; it is sent as agencyid in the details request and
     * passed as the first argument to deleteNews.
     */
    private String mId;
    private ImageView mIvCancel;
    private XQJustifyTextView mTvTitle;
    private ImageView mGovernImg;
    private TextView mGovernName;
    private TextView mTvNewsTime;
    private NoScrollWebView mWebView;
    /**
     * Only assigned in setPresenter; initData uses it right after constructing
     * NewsDetailPresenter, so that constructor has to reach setPresenter before initData
     * continues.
     */
    NewsDetailContract.NewsDetailPresenter mPresenter;
    private String mNewsId;
    private String mFrom;
    private Context mContext;
    private ImageView mIvRightB;
    /**
     * Built on the first tap of the overflow button and reused after that, so its share content is
     * fixed by the news item seen on that first tap.
     */
    private CenterShareDialog shareDialog;
    private ShareQRcodeImageDialog qrDialog;
    private int isFrom;

    /**
     * Returns the same intent that started this screen, with the current "from" value added and
     * result code 103, so the caller can tell that the item was changed or deleted and reload.
     */
    private void refresh() {
        Intent intent = getIntent();
        intent.putExtra("from", mFrom);
        setResult(103, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    public View getStatueLayout(int LayoutId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mIvRightB.setVisibility(View.VISIBLE);
        this.mIvRightB.setImageDrawable(this.getResources().getDrawable(R.drawable.base_tools_more));
        new NewsDetailPresenter(this);
        this.mContext = this;
        // When a saved state exists, the stored ids are read back and sent through loadNewsDetails,
        // with mId as agencyid and mNewsId as newsid.
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString("id");
            mNewsId = savedInstanceState.getString("newsid");
            mFrom = savedInstanceState.getString("from");
            isFrom = savedInstanceState.getInt("isFrom", 0);
            ReqDeleteNews reqDeleteNews = new ReqDeleteNews();
            reqDeleteNews.setAgencyid(mId);
            reqDeleteNews.setNewsid(mNewsId);

            mPresenter.loadNewsDetails(reqDeleteNews);
        }

        // Sharing needs the loaded item; if the presenter list is still null or empty, the tap
        // only shows a failure toast and opens no dialog.
        this.mIvRightB.setOnClickListener((View view) -> {
            if (this.mPresenter.getNewsDetails() == null || this.mPresenter.getNewsDetails().isEmpty()) {
                this.showToastTips("分享失败", false);
                return;
            }
            GetCenterNewsDetails news = this.mPresenter.getNewsDetails().get(0);

            if (this.shareDialog == null) {
                // Release state 3 builds the dialog with full ShareData (title, notes, share
                // image, share URL and a type 7 share tag keyed by mNewsId); any other state uses
                // the overload that takes only the news item.
                if (news.getReleasestate() == 3) {
                    this.shareDialog = CenterShareDialog.newsIntent(news, new ShareData(news.getTitle(), news.getNotes(),
                            news.getShareimges(), news.getShareurl(), new ShareTypeData(7, mNewsId, null)
                    ));
                } else {
                    this.shareDialog = CenterShareDialog.newsIntent(news);
                }

            }

            this.shareDialog.show(NewsDetailsActivity.this.getSupportFragmentManager(), NewsDetailsActivity.this.getLocalClassName());

            // The edit, delete and poster listeners are set again on every tap, each capturing the
            // news item read on that tap.
            this.shareDialog.setEditOnClickListener(new CenterShareDialog.EditClickListener() {
                @Override
                public void onClick() {
                    // Release state 2 blocks editing with a toast; any other state opens
                    // PublishActivity in edit mode (isFrom 1) with the whole news object, for
                    // request code 104.
                    if (news.getReleasestate() == 2) {
                        NewsDetailsActivity.this.showToastTips("文章正在审核中，暂不能修改。", false);
                    } else {
                        Intent intent = new Intent(getContext(NewsDetailsActivity.this), PublishActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("isFrom", 1);
                        bundle.putSerializable("content", news);
                        intent.putExtras(bundle);
                        NewsDetailsActivity.this.startActivityForResult(intent, 104, null);
                    }
                }
            });

            this.shareDialog.setAddOnClickListener(new CenterShareDialog.AddClickListener() {
                @Override
                public void onClick() {

                    // The delete result comes back through updateResult, which shows the returned
                    // message and then calls refresh.
                    NewsDetailsActivity.this.mPresenter.deleteNews(getId(NewsDetailsActivity.this), getNewsId(NewsDetailsActivity.this));
                }
            });

            this.shareDialog.setPaperOnClickListener(new CenterShareDialog.PaperClickListener() {
                @Override
                public void onClick() {

                    if (news == null) {
                        ToastUtils.showErrorToast("分享失败", false);
                        return;
                    }
                    // Like shareDialog, the poster dialog is created once; its ShareData carries
                    // the thumbnail image and a type 1 tag that holds the news id as a string
                    // twice.
                    if (qrDialog == null) {

                        qrDialog = ShareQRcodeImageDialog.newsIntent(
                                new ShareData(news.getTitle(), news.getNotes(), news.getBreviaryimges(), news.getShareurl(),
                                        new ShareTypeData(1, news.getNewsid() + "",
                                                news.getNewsid() + "")
                                )
                        );
                    }
                    qrDialog.show(NewsDetailsActivity.this.getSupportFragmentManager(),
                            NewsDetailsActivity.this.getLocalClassName());
                }
            });
        });

    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.mTitle)).setText("");
        this.mIvCancel = (ImageView) findViewById(R.id.mLeftImageView);
        this.mTvTitle = (XQJustifyTextView) findViewById(R.id.tv_news_details_title);
        this.mGovernImg = (ImageView) findViewById(R.id.mImageView);
        this.mIvRightB = (ImageView) findViewById(R.id.mRightImageView);
        this.mGovernName = (TextView) findViewById(R.id.tv_news_name);
        this.mTvNewsTime = (TextView) findViewById(R.id.tv_news_details_time);
        this.mWebView = (NoScrollWebView) findViewById(R.id.wv_news_details_content);
        this.mIvCancel.setOnClickListener((View view) -> {
            finish();
        });

        this.mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With three or more pointers the parent is asked not to intercept, so
                // multi-finger gestures stay in the web view; with one or two fingers the parent
                // may intercept again.
                if (event.getPointerCount() > 2) {
                    //处理多指事件
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                } else {
                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the WebView still handles the
                // touch itself.
                return false;
            }
        });
    }

    public void initWebView(String content) {
        UserSession.setupWebView(mWebView);

        // The app font size is turned into a percentage with 16 as 100%; for example 18 gives 18 *
        // 100 / 16 = 112 after integer division.
        int fontSize = BaseApplication.getInstance().getFontSize();

        mWebView.getSettings().setTextZoom(fontSize * 100 / 16);

        // 监听
        TWebChromeClient mWebChromeClient = new TWebChromeClient(null, this);
        mWebView.setWebViewClient(new TWebViewClient(this, mWebView, mWebChromeClient
                , true, null));
        mWebView.setWebChromeClient(mWebChromeClient);

        // The body is wrapped by GetHtmlData and loaded with a fixed base URL, so relative links
        // and images in the HTML resolve against that host.
        mWebView.loadDataWithBaseURL("https://media.portal.example/",
                GetHtmlData.getHtmlData(content), "text/html", "utf-8", null);
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only in show type 2, and only for a FrameLayout tag, the attributes are scanned for an
        // id that resolves to the platform content frame; in that case a plain FrameLayout is
        // returned in place of the default inflation.
        if (BaseApplication.getInstance().getShowType() == 2 && "FrameLayout".equals(name)) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (attrName.equals("id")) {
                    // The id attribute value is taken as one prefix character followed by a
                    // decimal resource id; if the text after the first character is not a number,
                    // parseInt throws.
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

    @Override
    public void updateNewsDetails() {
        // Only the first element of the presenter's list is shown; a null or empty list leaves the
        // views unchanged.
        if (mPresenter.getNewsDetails() != null && !mPresenter.getNewsDetails().isEmpty()) {
            GetCenterNewsDetails details = mPresenter.getNewsDetails().get(0);
            mTvTitle.setText(details.getTitle());
            ImageLoader.loadWithPlaceholderTransform(this, details.getIcon(), mGovernImg, ImageLoader.PlaceholderType.USER_HEAD_B);
            mGovernName.setText(details.getName());
            mTvNewsTime.setText(DateUtils2.formatString(details.getAddtime(), "yyyy-MM-dd HH:mm"));
            initWebView(details.getBodys());
        }
    }

    /**
     * Static accessors let the anonymous listener classes inside initData reach these private
     * fields through an explicit activity reference.
     */
    public static Context getContext(NewsDetailsActivity activity) {
        return activity.mContext;
    }

    public static String getId(NewsDetailsActivity activity) {
        return activity.mId;
    }

    public static String getNewsId(NewsDetailsActivity activity) {
        return activity.mNewsId;
    }

    public static ShareQRcodeImageDialog getQrDialog(NewsDetailsActivity activity) {
        return activity.qrDialog;
    }

    public static void setQrDialog(NewsDetailsActivity activity, ShareQRcodeImageDialog dialog) {
        activity.qrDialog = dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code only, so any child screen that returns 104 triggers
        // refresh, whatever the request code was.
        if (resultCode == 104) {
            refresh();
        }
    }

    @Override
    public void updateResult(String mType) {
        // The presenter's message is shown before refresh closes the screen, so the toast outlives
        // this activity.
        showToastTips(mType, false);
        refresh();
    }


    @Override
    public void setPresenter(NewsDetailContract.NewsDetailPresenter presenter) {
        // onRefresh() runs as soon as the presenter is attached.
        this.mPresenter = presenter;
        presenter.onRefresh();
    }

}
