/*
 * Downloads an update package with the system DownloadManager into one fixed file under external
 * storage's Downloads directory, then hands that file to the package installer through a
 * FileProvider URI. The entry point is requestStoragePermission: it asks for storage read and
 * write access and, once granted, posts downloadApk, which sets up the target file, cancels any
 * download whose id is still stored, and stores the new id. All state is static and lasts for the
 * whole process. apkFile must be set by createApkFile before enqueueDownload or installApk use it,
 * and downloadId is zero whenever no download is pending.
 */
package app.util;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.dialog.CommonDialog;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AppUpdater {
    /**
     * Created on the first permission denial and reused for every later one.
     */
    public static CommonDialog storageDialog;
    /**
     * Zero means nothing is pending; downloadApk compares against zero to decide whether to cancel
     * first.
     */
    public static long downloadId;
    public static File apkFile;

    public static CommonDialog getStorageDialog() {
        return storageDialog;
    }

    public static long getDownloadId() {
        return downloadId;
    }

    public static void setStorageDialog(CommonDialog storageDialog) {
        AppUpdater.storageDialog = storageDialog;
    }

    public static void setDownloadId(long downloadId) {
        AppUpdater.downloadId = downloadId;
    }

    /**
     * Must run before enqueueDownload, which dereferences apkFile without a null check.
     */
    public static void prepareApkFile() {
        createApkFile();
    }

    /**
     * An IllegalArgumentException from remove is only printed, so a stale id cannot stop a new
     * download from being queued.
     */
    public static void cancelDownload(Context context,long downloadId){
        DownloadManager dMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            dMgr.remove(downloadId);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * The request runs on Wi‑Fi only and keeps its notification visible during the download and
     * after it completes; the returned value is the id the system assigns.
     */
    public static long enqueueDownload(Context context,String url,String desc) {
        DownloadManager dMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(url);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.addRequestHeader("Referer", "https://api.updates.example/");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Clears a leftover file from an earlier download so the fixed destination path is free.
        if (AppUpdater.apkFile.exists()) {
            AppUpdater.apkFile.delete();
        }
        request.setDestinationUri(Uri.fromFile(AppUpdater.apkFile));

        request.allowScanningByMediaScanner();
        request.setTitle("示例App更新下载");
        request.setDescription(desc);
        request.setRequiresDeviceIdle(false);
        request.setRequiresCharging(false);
        return dMgr.enqueue(request);
    }

    /**
     * Builds the File only once; later calls keep the same path.
     */
    public static void createApkFile() {
        if (apkFile == null) {
            apkFile = new File(Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DOWNLOADS, "app-update.apk");
        }
    }

    /**
     * Resetting the id to zero means the next downloadApk will not try to cancel this already
     * finished download.
     */
    public static void installApk(Context context) {
        downloadId = 0;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        /**更改文件权限*/
        try {
            // Makes the file readable by other apps; any failure is printed and the install still
            // proceeds.
            String[] command = {"chmod", "644", AppUpdater.apkFile.getAbsolutePath()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // The read grant lets the installer open the content URI built on the next line.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.torrivel.zgnews.fileprovider", apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void requestStoragePermission(FragmentActivity activity, String url, String desc) {
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The Handler is bound to the calling thread's looper, so the download starts
                // after this callback returns.
                if (aBoolean) {
                    Handler handler = new Handler();
                    handler.post(() -> downloadApk(activity,url, desc));
                } else {
                    if (getStorageDialog() == null) {
                        setStorageDialog(CommonDialog.newsIntent("缺失存储权限",
                                "请前往系统设置打开手机存储权限", null,null));
                    }
                    // The listener is set again on every denial so that it uses the current
                    // activity; a confirm click opens the app settings and closes the dialog.
                    getStorageDialog().setOnDialogSureClickListener(
                            o -> dismissDialog(activity,o));
                    getStorageDialog().show(activity.getSupportFragmentManager(), AppUpdater.class.getSimpleName() + "DownApp");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static void dismissDialog(FragmentActivity activity,String o) {
        AppUsageHelper.openAppSettings(activity);
        if (getStorageDialog() != null)
            getStorageDialog().dismiss();
    }

    /**
     * The order matters: resolve the file, cancel the previous download by id, then enqueue and
     * store the new id so it can be cancelled later.
     */
    private static void downloadApk(FragmentActivity activity,String url, String desc) {
        AppUpdater.prepareApkFile();
        if (AppUpdater.getDownloadId() != 0) {
            AppUpdater.cancelDownload(activity, AppUpdater.getDownloadId());
        }
        AppUpdater.setDownloadId(AppUpdater.enqueueDownload(activity, url, desc));
    }
}
