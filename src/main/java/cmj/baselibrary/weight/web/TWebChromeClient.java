/*
 * Chrome client that turns web page events into native UI. JavaScript alert, confirm and prompt
 * become AlertDialogs, geolocation requests ask the user, and video full screen is laid over the
 * activity's decor view. File inputs go through a permission request and then a system chooser.
 * onShowCustomView and onHideCustomView work as a pair, sharing mCustomView, its callback and the
 * saved UI flags. The page title and progress are passed to the host through webTitle and an
 * optional ProgressBar.
 */
package cmj.baselibrary.weight.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.weight.audio.AudioSourceManager;

import com.xiaojinzi.component.impl.Router;

import app.util.ToastUtils;

import app.floatwindow.FloatWindowReleaser;
import app.floatwindow.NewsStateHelper;

public class TWebChromeClient extends WebChromeClient {
    /**
     * System UI flags of the decor view, saved before full screen and restored by
     * onHideCustomView.
     */
    private int mOriginalSystemUiVisibility;
    /**
     * Full-screen view currently attached to the decor view; non-null means full screen is
     * showing.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private String webTitle;

    ValueCallback<Uri> uploadMessage;
    /**
     * Pending file-chooser callback set by onShowFileChooser; within this class it is answered and
     * cleared only when permissions are denied.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;

    private Activity context;
    private final PermissionRequester requester;
    /**
     * When true, links that open a new window go to a new routed ZXWebViewVC page; when false they
     * load in the same WebView.
     */
    private boolean canCreateWindow = true;
    /**
     * 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so full screen is landscape unless
     * setFullScreenOrientation(false) is called.
     */
    private int mFullScreenOrientation = 0;

    private ProgressBar progressBar;

    public void setFullScreenOrientation(boolean lock_orientation) {
        this.mFullScreenOrientation = lock_orientation ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void setProgerssBar(ProgressBar progerssBar) {
        this.progressBar = progerssBar;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return uploadMessageAboveL;
    }

    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }

    public TWebChromeClient(PermissionRequester requester, Activity context, boolean canCreateWindow) {
        this.requester = requester;
        this.canCreateWindow = canCreateWindow;
        this.context = context;
    }

    public TWebChromeClient(PermissionRequester requester, Activity context) {
        this.requester = requester;
        this.context = context;
    }

    /**
     * Leaves context null, so the file chooser falls back to the WebView's context and geolocation
     * requests are always denied.
     */
    public TWebChromeClient(PermissionRequester requester) {
        this.requester = requester;
    }

    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        // Poster shown in place of a video before it plays: the app icon decoded from resources.
        return BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.icon);
    }

    @Nullable
    @Override
    public View getVideoLoadingProgressView() {
        // An empty full-size frame, so nothing visible appears while a video loads.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        //已有全屏视图时将其隐藏并返回
        if (mCustomView != null) {
            // A second request while already in full screen tears down the current view and
            // reports the new one as hidden, instead of stacking two views.
            onHideCustomView();
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        // Saved before the flags change so onHideCustomView can restore exactly these.
        mOriginalSystemUiVisibility = context.getWindow().getDecorView().getSystemUiVisibility();

        mCustomViewCallback = callback;
        // Adding the view to the decor view lays the video over the whole window, above the page's
        // own layout.
        FrameLayout decor = (FrameLayout) context.getWindow().getDecorView();
        decor.addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 3846 is applied as the full-screen system UI visibility; onHideCustomView restores the
        // saved value.
        decor.setSystemUiVisibility(3846);
        context.setRequestedOrientation(mFullScreenOrientation);
        // Floating windows and the news state overlay are closed, and audio is switched to no
        // source, before the video plays in full screen.
        NewsStateHelper.dismiss();
        FloatWindowReleaser.releaseAll();
        AudioSourceManager.getInstance().switchTo(AudioSourceManager.SourceType.NONE, null);
    }

    @Override
    public void onHideCustomView() {
        // Reverses onShowCustomView: detaches the view, clears mCustomView so a later full screen
        // can start, restores UI flags, releases the orientation lock, then notifies WebView.
        FrameLayout decor = (FrameLayout) context.getWindow().getDecorView();
        decor.removeView(mCustomView);
        mCustomView = null;
        context.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mCustomViewCallback.onCustomViewHidden();
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert).
                setTitle("来自应用的信息显示：").setCancelable(false).setMessage(message).
                setNeutralButton("我知道了", (dialog, which) -> dialog.dismiss()).show();
        // The JsResult is cancelled at once, so the page's script resumes while the dialog is
        // still on screen; the button only closes the dialog.
        result.cancel();
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // The dialog can't be cancelled, so the page's confirm() waits until a button answers: 确定
        // gives true, 取消 gives false.
        new AlertDialog.Builder(view.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert).
                setTitle("来自应用的信息显示：").setCancelable(false).setMessage(message).setNegativeButton("取消", (dialog, which) -> result.cancel()).setPositiveButton("确定", (dialog, which) -> result.confirm()).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Inflated without a parent, so the root of base_prompt_view must itself be an EditText
        // for this cast to succeed.
        EditText editText = (EditText) LayoutInflater.from(view.getContext()).inflate(R.layout.base_prompt_view,null);
        // Back or an outside touch cancels, 取消 confirms with null, and 确定 confirms with the typed
        // text, so each path answers the JsPromptResult.
        new AlertDialog.Builder(view.getContext()).setTitle("来自应用的信息显示：").setMessage(message).setView(editText).setOnCancelListener(dialog -> result.cancel()).setNegativeButton("取消", (dialog, which) -> result.confirm(null)).setPositiveButton("确定", (dialog, which) -> result.confirm(editText.getText()==null?null:editText.getText().toString())).show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Progress at or below 20 is not shown: 15 leaves the bar unchanged, 45 sets it to 45, and
        // a null bar is skipped.
        if (progressBar != null && progress > 20) {
            progressBar.setProgress(progress);
        }
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        //获取新的WebView的地址
        Message message = view.getHandler().obtainMessage();
        //获取点击位置元素的url
        view.requestFocusNodeHref(message);
        String url = message.getData().getString("url");

        // The URL either opens in a new routed page, wrapped in a WebMessage with 1, or replaces
        // the page in the current WebView.
        if (canCreateWindow) {
            Router.with().host("app").path("ZXWebViewVC")
                    .putSerializable("message", new WebMessage(url, 1)).forward();
        } else {
            view.loadUrl(url);
        }
        // The base result is returned, so WebView is not handed a new window through resultMsg.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Cached for getWebTitle; it holds the latest title the page reported, unless setWebTitle
        // overwrites it.
        webTitle = title;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // With no live activity a dialog can't be shown, so the request is denied straight away.
        if (context == null || context.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // Every answer passes retain as false, so the same origin is asked again on its next
        // request.
        new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert).
                setTitle("位置信息请求：").setCancelable(false).setMessage(origin + " 想要获取您的位置信息，是否允许？").
                setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false)).
                setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false)).show();
    }

    /**
     * Asks for camera and storage access before opening the chooser, and returns early when no
     * requester was given.
     */
    private void openImageChooserActivity(Activity activity, String[] acceptTypes) {
        if (requester == null) return;
        requester.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                isAllGranted -> {
                    if (isAllGranted) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        if (acceptTypes != null) {
                            i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                        }
                        i.setType("*/*");
                        // The chosen files come back to the activity's onActivityResult under
                        // request code 8192; this path does not answer uploadMessageAboveL itself.
                        activity.startActivityForResult(Intent.createChooser(i, "文件选择"), 8192);
                    } else {
                        ToastUtils.showErrorShort("读取内存卡和使用相机权限被拒绝");
                        // On denial the page's callback gets null, which ends its file input
                        // request, and the field is cleared so it is not answered twice.
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }
                });
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored before the permission request so the later result or the denial path can answer
        // it.
        this.uploadMessageAboveL = filePathCallback;
        Activity activity = context;
        if (context == null) {
            activity = (Activity) webView.getContext();
        }
        openImageChooserActivity(activity, fileChooserParams.getAcceptTypes());
        // Returning true tells WebView that this client takes charge of answering
        // filePathCallback.
        return true;
    }
}
