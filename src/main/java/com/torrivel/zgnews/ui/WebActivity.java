package com.torrivel.zgnews.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.util.AppUsageHelper;
import app.util.MediaDownloader;
import app.util.NetworkUtils2;
import app.util.PhoneUtil;
import app.util.ScreenUtils;
import app.util.StatusBarCompat;
import app.util.UserSession;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.network.Algorithm;
import cmj.baselibrary.weight.web.AppWebJavaScript;
import cmj.baselibrary.weight.web.OnPageStateListener;
import cmj.baselibrary.weight.web.TDownloadListener;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebView;
import cmj.baselibrary.weight.web.TWebViewClient;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;
import com.torrivel.zgnews.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

import contract.WebContract;

import presenter.WebPresenter;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Registered with the router under the path ZXWebViewVC, so a router navigation to that path opens
 * this activity; page start and finish events arrive through OnPageStateListener and drive the
 * progress bar.
 */
@RouterAnno(path = "ZXWebViewVC")
public class WebActivity extends BaseTranslucentActivity implements WebContract.View, OnPageStateListener {

    private ProgressBar      mProgress;
    private TWebView         mWebView;
    /**
     * Holds the URL and the display flags (showhead, showtitle, showshare) and the share
     * fallbacks; it is read from the intent in initView, and if it is still null, initData
     * finishes the activity.
     */
    WebMessage               message;
    private WebContract.Presenter  mPresenter;
    /**
     * Holds every permission subscription made here so that onDestroy can cancel any that are
     * still pending.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private RxPermissions rxPermissions;
    private ShareLinkDialog    shareDialog;
    private TWebChromeClient   mWebChromeClient;
    private ShareDialog        imgShareDialog;
    /**
     * Set on each image long-press and read only after the storage permission is granted, so the
     * save action downloads the image that was pressed last.
     */
    private String saveImgUrl;

    /**
     * Built lazily on the first denial and then reused for later denials.
     */
    private CommonDialog permissionDialog;


    private String getCookies(String url, String key) {
        String cookie = null;
        try {
            Uri uri = Uri.parse(url);
            String cookies = CookieManager.getInstance().getCookie(uri.getHost());
            List<String> cookieKeyValues = PhoneUtil.findMatches("(^|)" + key + "=([^;]*)(;|$)", cookies);
            if (cookieKeyValues != null && !cookieKeyValues.isEmpty() && cookieKeyValues.get(0).contains("=")) {
                cookie = cookieKeyValues.get(0).split("=")[1].replaceAll(";", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }

    /**
     * Once set it is never cleared, so only the first requiredburl call from page script reaches
     * the presenter during this activity's lifetime.
     */
    private boolean isReuire = false;

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_web;
    }

    @Override
    public View getStatueLayout(int whatStatue) {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        if(message!=null&&mWebView!=null){
            // Mini-program links open outside the WebView and stop here, so none of the cookie or
            // presenter setup below runs for them.
            if(message.getUrl()!=null&&message.getUrl().startsWith("miniprogram://")){
                ChoiceSkip.openMiniProgram(this,message.getUrl(),true);
                return ;
            }

            synCookies(message.getUrl());
            // The delayed block checks its fields again because onDestroy sets mWebView to null,
            // and the activity may be gone before the 100 ms have passed.
            mWebView.postDelayed(()->{
                if(mWebView!=null&&message!=null&&message.getUrl()!=null){
                    // App-internal zgnews links go to the router, and this activity closes instead
                    // of loading them.
                    if(message.getUrl().startsWith("zgnews")){
                        Router.with(WebActivity.this)
                                .url(message.getUrl())
                                .forward();
                        finish();
                        return;
                    }
                    //白名单域名直接加载，否则先提示风险
                    String[] whiteList = BaseApplication.getInstance().getWhiteUrlList();
                    // Matching uses exact string equality against the domain from getDomain; an
                    // empty domain or no match falls through to the warning dialog.
                    if (whiteList != null && whiteList.length > 0) {
                        String domain = NetworkUtils2.getDomain(message.getUrl());
                        if (!domain.isEmpty()) {
                            for (String black : whiteList) {
                                if (black.equals(domain)) {
                                    loadWeb();
                                    return;
                                }
                            }
                        }
                    }
                    // A tip text set in the app's configuration replaces the built-in default
                    // warning.
                    String tips = BaseApplication.getInstance().getBlackUrlTips();
                    if(TextUtils.isEmpty(tips)){
                        tips="即将开启第三方网址，请注意风险";
                    }
                    CommonDialog commonDialog = CommonDialog.newsIntent("提醒", tips, null, null);
                    // Confirming loads the page; cancelling closes the activity, so nothing is
                    // ever shown for a domain the user turns down.
                    commonDialog.setOnDialogSureClickListener(view -> loadWeb())
                            .setOnDialogCancleClickListener(this::finish)
                            .setCancleText("返回")
                            .show(getSupportFragmentManager(), WebActivity.class.getSimpleName());
                }

            },100);
            synCookies(message.getUrl());
            // The presenter is created here but not stored; mPresenter stays null until
            // setPresenter is called with it.
            new WebPresenter(this);

        }else{
            finish();
        }

    }

    //已登录时在链接上追加加密后的uid
    private void loadWeb(){
        StringBuilder builder = new StringBuilder(message.getUrl());
        if (BaseApplication.getInstance().isLoggedIn()) {
            try {
                URL url = new java.net.URL(builder.toString());
                if (url.getQuery() == null) {
                    builder.append("?");
                    builder.append("uid=");
                    builder.append(Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), "AES_KEY_PLACEHOLDER"));
                } else {
                    // Skips adding the parameter when the query already holds one, as in uid=5 or
                    // x=1&uid=5, so reloads don't stack duplicate uid values.
                    if (!url.getQuery().contains("&uid=") && !url.getQuery().startsWith("uid=")) {
                        builder.append("&");
                        builder.append("uid=");
                        builder.append(Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), "AES_KEY_PLACEHOLDER"));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If URL parsing or encryption throws, the exception is only printed and the page still
        // loads.
        mWebView.loadUrl(builder.toString());
    }

    /**
     * Writes cookies for the URL's host only: uid (encrypted) only when logged in, and mobid every
     * time. flush writes them to storage before the page requests them.
     */
    private void synCookies(String url) {
        // Falls back to the device token when no device id is available, so mobid still gets a
        // value.
        String deviceId = DeviceConfig.getDeviceId(BaseApplication.getInstance());
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UMUtils.getDeviceToken(BaseApplication.getInstance());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (BaseApplication.getInstance().isLoggedIn()) {
            try {
                cookieManager.setCookie(Uri.parse(url).getHost(),
                        "uid=" + Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), "AES_KEY_PLACEHOLDER"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cookieManager.setCookie(Uri.parse(url).getHost(), "mobid=" + deviceId);
        cookieManager.flush();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void initView() {
        // Keeps the keyboard hidden at start, and resizes the window when the keyboard opens so
        // that page inputs stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        message = (WebMessage) ParameterSupport.getSerializable(getIntent().getExtras(), "message");
        mProgress=findViewById(R.id.mProgress);
        mProgress.setEnabled(false);
        Toolbar toolbar=findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.mWebView);
        // Top padding equal to the status bar height keeps the page out from under the translucent
        // status bar.
        mWebView.setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);

        if(message!=null){
            // The toolbar shows only when showhead is exactly 1; any other value hides it.
            if(message.getShowhead()!=1){
                toolbar.setVisibility(View.GONE);
            }

        }
        UserSession.setupWebView(mWebView);
        mWebView.setDownloadListener(new TDownloadListener(this));
        mWebView.setWebViewClient(new TWebViewClient(this,mWebView,false,this));
        // When the page asks for Android permissions, a runtime request is made and its result
        // goes straight to the chrome client's callback; the subscription is tracked for disposal.
        mWebChromeClient = new TWebChromeClient((permissions, callback) -> {
            Disposable subscribe = new RxPermissions(WebActivity.this).request(permissions).subscribe(callback);
            compositeDisposable.add(subscribe);
        }, this,false);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebChromeClient.setProgerssBar(mProgress);
        // Makes this activity visible to page script as jsRequireDBUrl; only methods marked
        // @JavascriptInterface, here requiredburl, can be called from the page.
        mWebView.addJavascriptInterface(this, "jsRequireDBUrl");

        //绑定JavaScript
        mWebView.addJavascriptInterface(new AppWebJavaScript(this), "jsInterfaceGo");
        // Two separate AppWebJavaScript instances are exposed under two names, so scripts that use
        // either name reach the same kind of bridge.
        mWebView.addJavascriptInterface(new AppWebJavaScript(this), "jsInterfaceName");
        mWebView.setActivity(this);
        mWebView.linkJSInterface();
        //长按事件监听
        mWebView.setOnLongClickListener(v -> {
            // Returns false for anything that is not an image, which leaves the WebView's default
            // long-press handling in place.
            WebView webView = (WebView) v;
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            //只处理图片类型
            if (hitTestResult == null) {
                return false;
            }
            if (hitTestResult.getType() ==
                    WebView.HitTestResult.IMAGE_TYPE) {
                //弹出转发/保存图片菜单
                saveImgUrl = hitTestResult.getExtra();
                // The popup spans the screen width, hangs below the progress bar and is non-modal,
                // so touches outside it still reach the page.
                ListPopupWindow listPopupWindow = new ListPopupWindow(this);
                listPopupWindow.setWidth(ScreenUtils.getScreenWidth());
                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.white)));
                listPopupWindow.setAnchorView(mProgress);
                listPopupWindow.setModal(false);
                // The click positions below depend on MenuAdapter's item order: 0 forwards and 1
                // saves.
                listPopupWindow.setAdapter(new MenuAdapter());
                listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                    // Forwarding shares the image URL as the image of a ShareData that has an
                    // empty title and description.
                    if(position==0){
                        String extra = hitTestResult.getExtra();
                        imgShareDialog = ShareDialog.newsIntent(new ShareData("", "", extra, null, null));
                        imgShareDialog.show(getSupportFragmentManager(), getLocalClassName() + new Random(100).nextInt());
                    }else if(position==1){
                        if(rxPermissions==null){
                            rxPermissions = new RxPermissions(WebActivity.this);
                        }
                        // Android 13 and later need READ_MEDIA_IMAGES; earlier versions need read
                        // and write external storage.
                        String[] permission=(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)?new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                        }:new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        // The emitted value is true only when every requested permission is
                        // granted.
                        Disposable subscribe = rxPermissions.request(permission).subscribe(granted -> {
                            if (granted) {
                                Runnable runnable = () -> MediaDownloader.download(saveImgUrl);
                                new Handler().post(runnable);
                            } else {
                                if(permissionDialog==null){
                                    permissionDialog = CommonDialog.newsIntent("无法访问您的相册", "请前往系统设置打开手机存储权限", null, null);
                                    permissionDialog
                                            .setOnDialogSureClickListener(v1 -> {
                                                AppUsageHelper.openAppSettings(this);
                                                if (permissionDialog != null) {
                                                    permissionDialog.dismiss();
                                                }
                                            });
                                }
                                permissionDialog.show(getSupportFragmentManager(), WebActivity.class.getSimpleName());
                            }
                        });
                        compositeDisposable.add(subscribe);
                    }
                    // The popup closes after either item is tapped.
                    if(listPopupWindow.isShowing()){
                        listPopupWindow.dismiss();
                    }
                });
                listPopupWindow.show();
                // Returning true consumes the long-press, so the WebView's own context handling
                // does not run for images.
                return true;
            }
            return false;
        });
        AppCompatImageButton backIb = findViewById(R.id.mBackIB);
        AppCompatImageButton closeIB = findViewById(R.id.mCloseIB);
        TextView mTitle = findViewById(R.id.mTitle);
        // A title is set only when showtitle is 1 and the title is non-empty; otherwise the
        // layout's title stays.
        if(message!=null&&message.getShowtitle()==1&&!TextUtils.isEmpty(message.getWebTitle())){
            mTitle.setText(message.getWebTitle());
        }

        ImageView shareIb = findViewById(R.id.mShareIB);
        // INVISIBLE rather than GONE keeps the button's space in the toolbar, so the title does
        // not move.
        shareIb.setVisibility(message!=null&&message.getShowshare()==1?View.VISIBLE:View.INVISIBLE);
        backIb.setOnClickListener(view -> {
            onBackPressed();
        });
        closeIB.setOnClickListener(view -> {
            // Asks the page's onCloseAble() first; the activity finishes when the result is any
            // non-null string other than "true", which includes "null" when the function is not
            // defined.
            mWebView.evaluateJavascript("javascript:onCloseAble()", s -> {
                if(s!=null&&!s.equals("true")){
                    finish();
                    return;
                }
            });
        });
        shareIb.setOnClickListener(view -> {
            if(mWebView!=null){
                // The script returns the content of the meta tag with id app_wap_shareinfo, or an
                // empty string.
                mWebView.evaluateJavascript("javascript:(function(){let metas = document.getElementsByTagName('meta');for (let i=0;i < metas.length;i++) {     if (metas[i].getAttribute('id') == 'app_wap_shareinfo') {         return metas[i].getAttribute('content');     }}     return '';})()", s -> {
                    String[] shareinfo = null;
                    if(s!=null){
                        try {
                            if(s.contains("[]")){
                                //去掉返回值两端的引号，内容格式为 链接[]图片[]标题[]描述
                                s=s.substring(1,s.length()-1);
                                // evaluateJavascript returns a JSON-quoted string, so the outer
                                // quotes are cut off before splitting. For example, "u[]i[]t[]d"
                                // gives url u, image i, title t and description d.
                                shareinfo=s.split("\\[]");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The page's values are used only when exactly four parts came back; a
                    // trailing empty field is dropped by split, which makes three parts and uses
                    // the fallbacks. Fallback order: the message's share URL, then the current
                    // URL; the message's share title, then the page title.
                    String shareUrl = shareinfo!=null&&shareinfo.length==4?shareinfo[0]:(!TextUtils.isEmpty(message.getShareurl())?message.getShareurl():mWebView.getUrl());
                    String title = shareinfo!=null&&shareinfo.length==4?shareinfo[2]:(!TextUtils.isEmpty(message.getSharetitle())?message.getSharetitle():mWebView.getTitle());
                    String shareImg = shareinfo!=null&&shareinfo.length==4?shareinfo[1]:message.getImg();
                    String desc = shareinfo!=null&&shareinfo.length==4?shareinfo[3]:message.getDesc();
                    // A null description becomes an empty string before the dialog is built.
                    shareDialog = ShareLinkDialog.newsIntent(new ShareData(title, desc==null?"":desc, shareImg, shareUrl, null));
                    shareDialog.show(getSupportFragmentManager(), getLocalClassName());
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8192 is the file-chooser request; it returns early when no chooser callback is waiting.
        if (requestCode == 8192) {
            if (mWebChromeClient.getUploadMessage() == null && mWebChromeClient.getUploadMessageAboveL() == null) {
                return;
            }
            //目前都只支持单选，有需要多选可以修改
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The newer multi-URI callback wins when it is set; the older single-URI callback gets
            // the data URI, or null when cancelled.
            if (mWebChromeClient.getUploadMessageAboveL() != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mWebChromeClient.getUploadMessage() != null) {
                mWebChromeClient.getUploadMessage().onReceiveValue(result);
                mWebChromeClient.setUploadMessage( null);
            }
        }else if(requestCode == 1&&resultCode==4096){
            synCookies(message.getUrl());
            mWebView.evaluateJavascript("javascript:reload()", null);
            try {
                mWebView.evaluateJavascript("javascript:loginfn('uid=" + Algorithm.AesEncrypt(BaseApplication.getInstance().getLoginUserId(), "AES_KEY_PLACEHOLDER") + "')", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == 1&&resultCode==0x00001002){
            mWebView.evaluateJavascript("javascript:reload()", null);
        }else if(requestCode == 8193&&resultCode==0x00001000){
            // On this result, the presenter is asked again for a URL based on the current page.
            mPresenter.requireBaseUrl(mWebView.getUrl());
        }

    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Without a waiting callback there is nothing to answer, so it leaves early.
        if (requestCode != 8192|| mWebChromeClient.getUploadMessageAboveL() == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as ClipData items, one URI each.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int j = 0; j < clipData.getItemCount(); j++) {
                        ClipData.Item item = clipData.getItemAt(j);
                        results[j] = item.getUri();
                    }
                }

                // When a single data URI is present, it replaces any ClipData list.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // A cancelled or failed pick sends null. The callback is then cleared so a later chooser
        // starts with a fresh one.
        mWebChromeClient.getUploadMessageAboveL().onReceiveValue(results);
        mWebChromeClient.setUploadMessageAboveL(null);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when no history
        // is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Loads blank content and clears history and form data before teardown. The view is
        // removed from its parent before destroy(), and the field is set to null so delayed
        // callbacks that check it skip their work.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // Cancels pending permission requests so their callbacks cannot run after the activity is
        // gone.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onPageFinished() {
        // The bar is set to full and hidden 200 ms later, so the finished state shows briefly.
        if (mProgress != null) {
            mProgress.setProgress(100);
            mProgress.postDelayed(() -> mProgress.setVisibility(View.GONE), 200);
        }
    }

    @Override
    public void onPageStarted() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers applies to every WebView in the process, not only this one; onResume turns
        // them back on.
        if (mWebView != null) {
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
    }

    @JavascriptInterface
    public void requiredburl(){
        if(isReuire){
            return;
        }
        isReuire=true;
        android.os.Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()->{
            mPresenter.requireBaseUrl(mWebView.getUrl());
        });

    }

    @Override
    public void updateView() {
        // Loads the presenter's URL, then clears history one second later so Back does not return
        // to pages from before the switch.
        mWebView.loadUrl(mPresenter.getLoadUrl());
        mWebView.postDelayed(()->mWebView.clearHistory(),1000);
    }

    @Override
    public void setPresenter(WebContract.Presenter presenter) {
        // Starts the presenter as soon as it arrives; requiredburl and the 8193 result depend on
        // this having happened.
        mPresenter=presenter;
        mPresenter.start();
    }

    /**
     * Supplies the two rows of the image long-press menu, in the order the click handler expects.
     */
    public class MenuAdapter extends BaseAdapter {

        public  List<String> items;

        {
            items=Arrays.asList("转发","保存图片");
        }

        public class ItemHolder {
            public TextView title;
        }

        @Override
        public int getCount() {
           return items!=null?items.size():0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler goes by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses a view-holder tag so reused rows skip a second findViewById.
            ItemHolder holder =null;
            if(convertView==null){
                convertView=LayoutInflater.from(WebActivity.this).inflate(R.layout.base_layout_web_pop_item, null);
                holder=new ItemHolder();
                holder.title=convertView.findViewById(R.id.mTitle);
                convertView.setTag(holder);
            }else{
                holder=(ItemHolder)convertView.getTag();
            }
            holder.title.setTextColor(getResources().getColor(R.color.base_title_gray));
            holder.title.setText(items.get(position));
            return convertView;
        }
    }
}
