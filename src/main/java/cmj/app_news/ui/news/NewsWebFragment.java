/*
 * Loads one URL in a TWebView and adapts the page to the app. newInstance puts the URL and an
 * optional pixel height into the arguments, initData reads them back, and initView wires the
 * chrome and page clients, the JavaScript interfaces and a long-press menu for images. onResume
 * loads the URL on the first resume only, and onPageRefresh loads it again. When the user is
 * logged in and the host is the site's own, loadUrl sets a uid cookie and adds an encrypted uid
 * query parameter. onPageFinished injects style overrides for a few fixed hosts, and
 * onActivityResult returns file-chooser results to the chrome client and reacts to login results.
 */
package cmj.app_news.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentFragmentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.network.Algorithm;
import cmj.baselibrary.weight.web.AppWebJavaScript;
import cmj.baselibrary.weight.web.OnPageStateListener;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebView;
import cmj.baselibrary.weight.web.TWebViewClient;

import app.util.AppUsageHelper;
import app.util.MediaDownloader;
import app.util.PhoneUtil;
import app.util.ScreenUtils;
import app.util.UserSession;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import io.reactivex.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 通用的Web网页（加载指定的URL链接）
 */
public class NewsWebFragment extends BaseFragment implements OnPageStateListener {

    /**
     * Set to null in onDestroy; the lifecycle methods check for null before touching it.
     */
    private TWebView mWebView;
    private TWebChromeClient mWebChromeClient;
    private ProgressBar mProgress;
    private String url;
    /**
     * Zero keeps the height from the layout; a positive value replaces the layout height in pixels
     * before loading.
     */
    private int webviewHeight;

    /**
     * Overwritten on each image long-press and read by saveImage after storage permission is
     * granted.
     */
    private String saveImgUrl;
    private ShareDialog imgShareDialog;
    private RxPermissions rxPermissions;
    private CommonDialog permissionDialog;
    /**
     * Holds the permission requests made by web pages; it is disposed in onDestroyView, and RxJava
     * disposes anything added to it afterwards at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static NewsWebFragment newInstance(String url) {
        // Passes height 0, so loadUrl leaves the web view's height as laid out.
        return newInstance(url, 0);
    }

    public static NewsWebFragment newInstance(String url, int webviewHeight) {
        NewsWebFragment bodyFragment = new NewsWebFragment();
        Bundle args = new Bundle();
        args.putString("data", url);
        args.putInt("height", webviewHeight);
        bodyFragment.setArguments(args);
        return bodyFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_news_web;
    }

    @Override
    public void initData(Bundle args) {
        // Without a "data" key the url stays null, and loadUrl then returns without loading.
        if (args != null && args.containsKey("data")) {
            url = args.getString("data", "");
            webviewHeight = args.getInt("height", 0);
        }
    }

    @Override
    public void initView() {
        mProgress = contentView.findViewById(R.id.mProgress);
        mProgress.setEnabled(false);

        mWebView = contentView.findViewById(R.id.mWebView);
        UserSession.setupWebView(mWebView);
        //网页申请权限
        mWebChromeClient = new TWebChromeClient((permissions, callback) -> {
            Disposable disposable = new RxPermissions(this)
                    .request(permissions)
                    .subscribe(callback);
            compositeDisposable.add(disposable);
        }, mActivity, false);
        mWebChromeClient.setProgerssBar(mProgress);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new TWebViewClient(mActivity, mWebView, false, this));
        // The same kind of bridge object is exposed under two global names, so page script can
        // reach it by either name.
        mWebView.addJavascriptInterface(new AppWebJavaScript(getActivity()), "jsInterfaceGo");
        mWebView.addJavascriptInterface(new AppWebJavaScript(getActivity()), "jsInterfaceName");
        mWebView.setActivity(mActivity);
        mWebView.linkJSInterface();

        //长按事件
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TWebView webView = (TWebView) v;
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }

                // 只处理图片类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // For IMAGE_TYPE the hit-test extra is the image's source URL.
                    saveImgUrl = hitTestResult.getExtra();
                    ListPopupWindow mPopupWindow = new ListPopupWindow(mActivity);
                    mPopupWindow.setWidth(ScreenUtils.getScreenWidth());
                    mPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mActivity, android.R.color.white)));
                    mPopupWindow.setAnchorView(mProgress);
                    mPopupWindow.setModal(false);
                    mPopupWindow.setAdapter(new PopupMenuAdapter());
                    mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Menu position 0 shares the pressed image URL; position 1 downloads
                            // it after storage permission.
                            switch (position) {
                                case 0:
                                    imgShareDialog = ShareDialog.newsIntent(new ShareData("", "", hitTestResult.getExtra(), null, null));
                                    imgShareDialog.show(getActivity().getSupportFragmentManager(), NewsWebFragment.class.getSimpleName() + new Random(100L).nextInt());
                                    break;
                                case 1:
                                    // Created lazily on first save and reused for later requests.
                                    if (rxPermissions == null) {
                                        rxPermissions = new RxPermissions(getActivity());
                                    }
                                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .subscribe(new Observer<Boolean>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(Boolean result) {
                                                    // With several permissions, RxPermissions emits true
                                                    // only when all of them are granted.
                                                    if (result) {
                                                        // The download is posted as a message on the current
                                                        // thread's looper instead of running inside the
                                                        // callback.
                                                        new Handler().post(() -> saveImage());
                                                    } else {
                                                        // 未获取权限
                                                        if (permissionDialog == null) {
                                                            permissionDialog = CommonDialog.newsIntent("无法访问您的相册", "请前往系统设置打开手机存储权限", null, null);
                                                            permissionDialog.setOnDialogSureClickListener(text -> openAppSettings(text));
                                                        }
                                                        permissionDialog.show(getActivity().getSupportFragmentManager(), NewsWebFragment.class.getSimpleName());
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }

                                                private void openAppSettings(String text) {
                                                    AppUsageHelper.openAppSettings(mActivity);
                                                    if (permissionDialog != null) {
                                                        permissionDialog.dismiss();
                                                    }
                                                }

                                                private void saveImage() {
                                                    MediaDownloader.download(saveImgUrl);
                                                }
                                            });
                                    break;
                            }

                            // The popup is closed after either choice.
                            if (mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });

                    mPopupWindow.show();

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
            // The page loads only on the first resume; later resumes only restart the web view,
            // and reloads go through onPageRefresh.
            if (isFirstLoad) {
                isFirstLoad = false;
                loadUrl();
            }

            // While this fragment is visible and has web history, the back key steps back in the
            // page; returning false lets the activity handle back.
            if (getActivity() instanceof BaseTranslucentFragmentActivity) {
                ((BaseTranslucentFragmentActivity) getActivity()).setBackListener(() -> {
                    if (NewsWebFragment.this.isVisible() && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    } else {
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers pauses layout, parsing and JavaScript timers for every web view in the
            // process, not only this one.
            mWebView.pauseTimers();
        }
    }

    private boolean isFirstLoad = true;

    private void loadUrl() {
        // An empty string or one that PhoneUtil.isUrl rejects leaves the web view blank.
        if (TextUtils.isEmpty(url) || !PhoneUtil.isUrl(url)) {
            return;
        }
        if (mWebView != null) {
            //设置高度
            if (webviewHeight > 0) {
                mWebView.getLayoutParams().height = webviewHeight;
                mWebView.invalidate();
            }
            //同步cookie
            synCookies(url);
            //加载URL
            mWebView.postDelayed(() -> {
                StringBuilder builder = new StringBuilder(url);
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                //只处理登录状态下本站的新闻链接
                if (BaseApplication.getInstance().isLoggedIn() && host != null && isSiteHost(host)) {
                    try {
                        URL myuri = new URL(url);
                        String query = myuri.getQuery();
                        //url路径上没有传递uid参数
                        if (query == null) {
                            builder.append("?");
                            builder.append("uid=");
                            builder.append(Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), ""));
                            //url路径上传递了别的参数
                        } else if (query.contains("&uid=") || query.startsWith("uid=")) {
                            //包含uid参数，不处理
                        } else {
                            builder.append("&uid=");
                            builder.append(Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //快手h5
                if (host != null && host.contains("kuaishou.com")) {
                    double bl = mWebView.getHeight() * 1.0 / mWebView.getWidth();
                    if (bl < 1.568) {
                        int height = mWebView.getWidth() * 588 / 375;
                        mWebView.getLayoutParams().height = height;
                        mWebView.invalidate();
                    }
                }
                mWebView.loadUrl(builder.toString());
            }, 500);
        }
    }

    /**
     * Lower-cases the host and accepts only the exact domain or a subdomain of it, so
     * "News.Citydesk.example" passes but "xcitydesk.example" fails for lack of a dot.
     */
    private static boolean isSiteHost(String host) {
        String h = host.toLowerCase(Locale.ENGLISH);
        return h.equals("citydesk.example") || h.endsWith(".citydesk.example");
    }

    /**
     * 同步网页Cookies
     */
    private void synCookies(String url) {
        //里面的uid参数为加密后的值
        if (BaseApplication.getInstance().isLoggedIn()) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String userId = BaseApplication.getInstance().getLoginUserId();
                //加密后的值
                userId = Algorithm.AesEncrypt(userId, "");
                userId = "uid=" + userId;
                String host = Uri.parse(url).getHost();
                //只给本站设置uid
                if (host != null && isSiteHost(host)) {
                    cookieManager.setCookie(host, userId);
                    cookieManager.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取cookies
     *
     * @param url        页面url地址
     * @param valueBegin 要获取的cookies值的名称
     * @return 返回值
     */
    private String getCookies(String url, String valueBegin) {
        // Reads the cookie string for the URL's host and takes the first match of the given name;
        // for "uid=abc;" it returns "abc", and it returns null when nothing matches or an error is
        // thrown.
        String value = null;
        try {
            CookieManager cm = CookieManager.getInstance();

            String allCookies = cm.getCookie(Uri.parse(url).getHost());
            valueBegin = valueBegin + "";

            List<String> cookList = PhoneUtil.findMatches(valueBegin, allCookies);
            if (cookList != null && !cookList.isEmpty()
                    && cookList.get(0).contains("=")) {
                // Only the text between the first and second '=' is kept, with semicolons removed,
                // so "uid=a=b" yields "a".
                value = cookList.get(0).split("=")[1].replaceAll(";", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 刷新
     */
    public void onPageRefresh() {
        // Runs all of loadUrl again, including the delay, the cookie and the uid parameter.
        if (mWebView != null) {
            loadUrl();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two upload callback kinds exist; the multi-URI one is served first, and the single-URI
        // one receives null when the pick was cancelled or returned no data.
        if (requestCode == 0x2000) {//上传文件
            if (mWebChromeClient.getUploadMessage() == null && mWebChromeClient.getUploadMessageAboveL() == null) {
                return;
            }

            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (mWebChromeClient.getUploadMessageAboveL() != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mWebChromeClient.getUploadMessage() != null) {
                mWebChromeClient.getUploadMessage().onReceiveValue(result);
                // The callback is cleared after it delivers its value, so a delivered callback is
                // not reused.
                mWebChromeClient.setUploadMessage(null);
            }
        } else if (requestCode == 0x1 && resultCode == 0x1000) {
            //登录后，刷新webview
            synCookies(url);
            mWebView.evaluateJavascript("javascript:reload()", null);
            try {
                mWebView.evaluateJavascript("javascript:loginfn('uid=" + Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), "") + "')", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 0x1 && resultCode == 0x1002) {
            //刷新webview
            mWebView.evaluateJavascript("javascript:reload()", null);
        }
    }

    /**
     * Returns a null array on cancel; with clip data each item's URI is collected, but a non-null
     * data string replaces that array with a single URI.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 0x2000 || mWebChromeClient.getUploadMessageAboveL() == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is invoked even with null, then cleared so the next chooser starts fresh.
        mWebChromeClient.getUploadMessageAboveL().onReceiveValue(results);
        mWebChromeClient.setUploadMessageAboveL(null);
    }

    @Override
    public void onDestroy() {
        // The view is blanked and cleared, then detached from its parent before destroy, and the
        // field is set to null so later callbacks skip it.
        if (mWebView != null) {
            //此方法可释放webview占用的大部分资源
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mActivity.getCacheDir().delete();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            //此方法可销毁并且释放掉webview的资源
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPageStarted() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished() {
        if (mProgress != null) {
            mProgress.setProgress(100);
            // The bar is set to 100 and hidden 200 ms later, so the full bar is shown briefly.
            mProgress.postDelayed(() -> mProgress.setVisibility(View.GONE), 200);
        }

        // Builds one function call for the page; a host with no matching case gets an empty
        // function, and a matching one gets statements like
        // "document.getElementsByClassName('nav-left')[0].setAttribute('style',
        // 'display:none;');".
        StringBuilder javascript = new StringBuilder();
        javascript.append("javascript:(function() {");
        String host = Uri.parse(mWebView.getUrl()).getHost();
        if (host != null) {
            switch (host) {
                case "m.weibo.cn":
                    javascript.append(getChangeStyle("nav-left", "display:none;"));
                    break;
                case "c.kuaishou.com":
                    javascript.append(getChangeStyle("g-common-bar", "display:none !important;"));
                    javascript.append(getChangeStyle("has-share-bar", "padding-top:0px !important;"));
                    break;
                case "profile.zjurl.cn":
                    javascript.append(getChangeStyle("m-index-tag", "display:none !important;"));
                    javascript.append(getChangeStyle("m-top-bar", "display:none !important;"));
                    javascript.append(getChangeStyle("m-bottom-bar", "display:none !important;"));
                    javascript.append(getChangeStyle("app-container", "margin-top:0px !important;"));
                    break;
                case "www.iesdouyin.com":
                case "m.douyin.com":
                    javascript.append(getChangeStyle("adapt-login-header", "display:none !important;"));
                    javascript.append(getChangeStyle("nav-bar-placeholder", "display:none !important;"));
                    break;
            }
        }

        javascript.append("})()");

        mWebView.evaluateJavascript(javascript.toString(), null);
    }

    /**
     * Only the first element with the class is changed and its whole style attribute is replaced;
     * if no element has the class, the call throws in the page and the later statements in the
     * same function do not run.
     */
    private String getChangeStyle(String className, String style) {
        return String.format(Locale.ENGLISH, "document.getElementsByClassName('%s')[0].setAttribute('style', '%s');", className, style);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放disposable
        compositeDisposable.dispose();
    }

    /**
     * Fills the long-press menu; the row position decides the action in the click listener, with 0
     * for share and 1 for save.
     */
    public class PopupMenuAdapter extends BaseAdapter {

        public List<String> items = Arrays.asList("", "");

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupItemHolder holder;
            // Inflates a row only when there is no view to recycle, and otherwise reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.base_layout_web_pop_item, null);
                holder = new PopupItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.mTitle);
                convertView.setTag(holder);
            } else {
                holder = (PopupItemHolder) convertView.getTag();
            }
            holder.titleView.setTextColor(getResources().getColor(R.color.base_title_gray));
            holder.titleView.setText(items.get(position));
            return convertView;
        }

        public class PopupItemHolder {
            public TextView titleView;
        }
    }
}
