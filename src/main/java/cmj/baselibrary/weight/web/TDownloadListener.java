/*
 * Handles WebView download requests by asking the user in a confirmation dialog. If the user
 * agrees, it hands the URL to whatever app handles ACTION_VIEW for it instead of downloading
 * inside the app.
 */
package cmj.baselibrary.weight.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.dialog.CommonDialog;

public class TDownloadListener implements DownloadListener {
    private FragmentActivity activity;

    public TDownloadListener(FragmentActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only url is used; the user agent, content disposition, MIME type and length are ignored,
        // and the dialog is attached to the activity's fragment manager.
        CommonDialog.newsIntent("下载提示：", "第三方网址想要下载资源，是否允许？", "", "").setOnDialogSureClickListener(value -> {
            Uri Downloaduri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Downloaduri);
            // The intent is started from the application context, which is not an activity, so it
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().getApplicationContext().startActivity(intent);
        }).show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
