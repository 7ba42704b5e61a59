/*
 * Loads HTML supplied through setData, serves a bundled font for any request naming sont.ttf, and
 * shows a local error page when the main page cannot reach its host. It also sends non-web URL
 * schemes to dialer, SMS, mail, payment, router and third-party app handlers. setData either hands
 * the HTML to a CnbetaHtmlParser, which calls finishHtmlParser with the rewritten markup, or loads
 * a locally wrapped version at once; onPageFinished can then start a task that downloads the
 * parser's image list into the page. baseUrl and parser are shared between these steps, so setData
 * must run first. currentUrl links goOtherApp to shouldOverrideUrlLoading: web links containing
 * the last third-party URL, raw or percent-encoded, are swallowed.
 */
package cmj.baselibrary.weight.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import util.IntentUtils;
import app.util.ToastUtils;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.HtmlImgData;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;

import com.xiaojinzi.component.impl.Router;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TWebViewClient extends WebViewClient implements HtmlParserListener {

    WebView webView;
    Context context;

    /**
     * Recorded by setData and reused when the parser finishes, so relative links in the parsed
     * HTML resolve against the same base.
     */
    String baseUrl;
    /**
     * Parser from the latest setData. It stays null on the direct-load path, which makes
     * doSomething return without downloading images.
     */
    CnbetaHtmlParser parser;
    /**
     * Set only by the five-argument constructor. Without it, zgvideocontrol links are still
     * consumed but change nothing.
     */
    TWebChromeClient client;
    boolean isReopenWindow;//是否在新页面中打开链接
    private OnPageStateListener listener;

    public TWebViewClient(Context context, WebView webView, boolean isReopenWindow, OnPageStateListener listener) {
        this.webView = webView;
        this.context = context;
        this.isReopenWindow = isReopenWindow;
        this.listener = listener;
    }

    public TWebViewClient(Context context, WebView webView, TWebChromeClient client, boolean isReopenWindow, OnPageStateListener listener) {
        this.webView = webView;
        this.client = client;
        this.context = context;
        this.isReopenWindow = isReopenWindow;
        this.listener = listener;
    }

    /**
     * Constructors without a listener or isReopenWindow leave them null and false, so page-state
     * callbacks are skipped and web links load in place.
     */
    public TWebViewClient(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
    }

    public TWebViewClient(Context context, WebView webView, boolean isReopenWindow) {
        this.webView = webView;
        this.context = context;
        this.isReopenWindow = isReopenWindow;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) listener.onPageStarted();
    }

    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Any URL containing sont.ttf is answered with the raw font resource R.font.sont, and
        // other requests keep the default response. WebView reads the stream after this method
        // returns.
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        if (request.getUrl().toString().contains("sont.ttf")) {
            try {
                InputStream inputStream = context.getResources().openRawResource(R.font.sont);
                response = new WebResourceResponse("application/x-font-ttf", null, inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @SuppressLint("ResourceType")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = super.shouldInterceptRequest(view, url);
        if (url != null && url.contains("sont.ttf")) {
            try {
                InputStream inputStream = context.getResources().openRawResource(R.font.sont);
                response = new WebResourceResponse("application/x-font-ttf", null, inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        String currentUrl = view.getUrl();
        // Only failures of the page's own URL are handled, so errors on images or scripts leave
        // the page alone. -2, -6 and -8 are WebViewClient's ERROR_HOST_LOOKUP, ERROR_CONNECT and
        // ERROR_TIMEOUT.
        if (currentUrl != null && currentUrl.equals(request.getUrl().toString())) {
            switch (error.getErrorCode()) {
                case -2:// 主机查找失败
                case -6: // 无法连接到主机
                case -8:
                    // 连接超时
                    view.loadUrl("about:blank");
                    view.loadUrl("file:///android_asset/error.html");
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) listener.onPageFinished();
        // Images are downloaded unless the application reports both its data-loaded and
        // image-switch flags as true.
        if (BaseApplication.getInstance().isDataLoaded() && BaseApplication.getInstance().isImageSwitch()) {
            return;
        } else {
            doSomething();
        }

    }

    /**
     * Sorts the parser's images by their first index so DownloadWebImgTask receives them in page
     * order; for example, indexes 5, 1, 3 become 1, 3, 5. The sort changes the list returned by
     * getImgUrls itself. A new task is built on each call because an AsyncTask can execute only
     * once.
     */
    private void doSomething() {
        if (parser == null) return;
        final AsyncTask<HtmlImgData, Integer, Void> task = new DownloadWebImgTask(webView);
        List<HtmlImgData> temp = parser.getImgUrls();
        Collections.sort(temp, (o1, o2) -> o1.getIndexs().get(0).compareTo(o2.getIndexs().get(0)));
        HtmlImgData[] imgDatas = new HtmlImgData[temp.size()];
        temp.toArray(imgDatas);
        task.execute(imgDatas);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the load, so pages with certificate errors are not
        // shown.
        super.onReceivedSslError(view, handler, error);
    }

    public void setData(String html, String baseUrl) {
        setData(html, baseUrl, false);
    }

    /**
     * When the application's init flag is set, parsing runs asynchronously and the page loads in
     * finishHtmlParser. Otherwise GetHtmlData wraps the HTML and it loads at once. The non-null
     * mime type and encoding keep a TWebView from routing this load back into setData.
     */
    public void setData(String html, String baseUrl, boolean isGray) {
        this.baseUrl = baseUrl;
        if (BaseApplication.getInstance().isUmengInited()) {
            parser = new CnbetaHtmlParser(html, this, isGray);
            parser.execute((Void) null);
        } else {
            webView.loadDataWithBaseURL(baseUrl, GetHtmlData.getHtmlData(html, isGray), "text/html", "utf-8", null);
        }
    }

    @Override
    public void finishHtmlParser(String html) {
        // Called by the parser with the rewritten HTML. It uses the baseUrl from the most recent
        // setData, so a second setData before the parser finishes changes the base.
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * Last URL handed to goOtherApp. Web links that contain it are blocked until a different web
     * link clears it.
     */
    private String currentUrl;
    /**
     * Display names for known app schemes, used in the confirmation text; other schemes get a
     * generic name.
     */
    private HashMap<String, String> schemeToAppName = new HashMap<String, String>() {
        {
            put("kwai", "快手");
            put("snssdk1128", "抖音");
            put("snssdk141", "今日头条");
            put("snssdk142", "今日头条");
            put("snssdk143", "今日头条");
            put("snssdk144", "今日头条");
        }
    };

    /**
     * Stores url in currentUrl, swallows bytedance links outright, and otherwise shows a
     * CommonDialog whose confirm button fires an ACTION_VIEW intent, with a toast if no app
     * handles it. Returns true on both paths so WebView never loads the scheme itself. The dialog
     * needs context to be a FragmentActivity.
     */
    private boolean goOtherApp(String scheme, String url) {
        currentUrl = url;
        // bytedance 跳转直接拦截，不做处理
        if ("bytedance".equals(scheme)) {
            return true;
        }
        StringBuilder sb = new StringBuilder("晨光快讯想要打开");
        if (schemeToAppName.containsKey(scheme)) {
            String appName = schemeToAppName.get(scheme);
            sb.append(appName);
        } else {
            sb.append("第三方应用");
        }
        CommonDialog.newsIntent("提醒", sb.toString(), null, null)
                .setOnDialogSureClickListener(v -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showErrorShort("未安装应用");
                        e.printStackTrace();
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager(), TWebViewClient.class.getSimpleName());
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Empty URLs or schemes are consumed rather than loaded. The scheme is lower-cased so
        // that, for example, HTTPS and Tel match the cases below.
        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) return true;
        String scheme = request.getUrl().getScheme();
        if (TextUtils.isEmpty(scheme)) return true;
        scheme = scheme.toLowerCase();
        switch (scheme) {
            case "http":
            case "https":
            case "ftp":
                try {
                    // Example: once goOtherApp has stored a third-party URL, a redirect whose
                    // query carries that URL percent-encoded still contains the encoded form and
                    // is swallowed. UTF-8 is a charset every Java platform must support.
                    if (!TextUtils.isEmpty(currentUrl) && (url.contains(currentUrl) || url.contains(URLEncoder.encode(currentUrl, "UTF-8")))) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                // Any other web link clears the marker, so blocking stops at the first
                // non-matching web link.
                currentUrl = "";
                // With isReopenWindow the link opens in a new web view screen through the router
                // and this view stays where it is; otherwise WebView's default handling decides.
                if (isReopenWindow) {
                    Router.with(context).host("app").path("ZXWebViewVC").putSerializable("message", new WebMessage(url, 1)).forward();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }

            case "tel":
                context.startActivity(IntentUtils.dialIntent(url));
                return true;
            case "sms": {
                // Takes the digits after sms: and an optional body after ?body=, after decoding
                // and removing every space. Example: sms:12345?body=hi%20there becomes
                // sms:12345?body=hithere, giving number 12345 and body hithere.
                Pattern pattern = Pattern.compile("sms:([\\d]*)(?:\\?body=([\\w\\W]*))?");
                Matcher matcher = pattern.matcher(Uri.decode(url).replace(" ", ""));
                if (matcher.find()) {
                    context.startActivity(IntentUtils.smsIntent(matcher.group(1), matcher.group(2) == null ? "" : matcher.group(2)));
                } else {
                    ToastUtils.showErrorShort("无法识别短信内容!");
                }
                return true;
            }
            case "mailto": {
                Intent intent = IntentUtils.mailIntent(url);
                // Shows a chooser only when some app can handle the mail intent; otherwise the
                // user is asked to install one.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(intent, "选择邮箱App"));
                } else {
                    ToastUtils.showErrorShort("请先去应用市场安装邮箱App!");
                }
                return true;
            }
            case "alipays":
            case "alipay": {
                // startActivity throws when no app handles the scheme, and the catch then offers a
                // download page instead.
                try {
                    Uri alipayUrl = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            case "miniprogram": {
                // Mini-program and zgnews links are passed to ChoiceSkip and always consumed.
                ChoiceSkip.openMiniProgram(context, url, false);
                return true;
            }
            case "zgnews": {
                ChoiceSkip.handleUri(context, url);
                return true;
            }
            case "zgvideocontrol": {//按 orientation 参数切换全屏方向
                try {
                    Uri parse = Uri.parse(url);
                    String orientation = parse.getQueryParameter("orientation");
                    // A missing or non-numeric orientation throws here and is only logged. A value
                    // of 1 passes true to setFullScreenOrientation, and any other number passes
                    // false.
                    int ori = Integer.parseInt(orientation);
                    if (client != null) {
                        client.setFullScreenOrientation(ori == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            default:
                // Every scheme not listed above goes through the confirmation dialog in
                // goOtherApp.
                return goOtherApp(scheme, url);
        }
    }
}
