/*
 * Shows a screen for applying as a media account, where one button offers to save a template image
 * to the gallery and a text view copies a contact e-mail to the clipboard. initData builds a
 * GovernTemplatePresenter and discards the reference. The presenter reaches this class only
 * through setPresenter, which stores it and triggers onRefresh. The template name later read by
 * the download dialog comes from that stored presenter. The download path runs a confirm dialog,
 * then a storage permission request, then either MediaDownloader.download or a dialog pointing to
 * the app settings.
 */
package cmj.app_news.ui.goverment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.agency.contract.GovernNameContract;
import app.govern.GovernTemplatePresenter;
import app.util.AppUsageHelper;
import app.util.MediaDownloader;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.dialog.CommonDialog;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

@RouterAnno(desc = "", path = "AddMediaGovernActivity")
public class AddMediaGovernActivity extends BaseTranslucentActivity implements GovernNameContract.GovernNameView {
    /**
     * Application type passed to the presenter; it is only read from a saved state bundle, so on a
     * fresh start it stays 0.
     */
    int applytype;
    private TextView mProveBtn;
    private CommonDialog downDialog;
    private RxPermissions rxPermissions;
    private CommonDialog permissionDialog;
    private GovernNameContract.GovernNamePresenter mPresenter;
    private TextView mEMail;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_add_media_govern;
    }

    @Override
    public View getStatueLayout(int statusHeight) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            applytype = ParameterSupport.getInt(savedInstanceState, "applytype", 0);
        }

        // The presenter instance is not kept here; mPresenter is filled only through setPresenter,
        // which must have happened before the download confirm handler reads the name.
        new GovernTemplatePresenter(this, applytype);
    }

    @Override
    public void initView() {
        findViewById(R.id.mContentLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);//顶部留出状态栏高度
        mProveBtn = findViewById(R.id.mProveBtn);
        mEMail = findViewById(R.id.tv_add_media_email);
        mProveBtn.setOnClickListener(v -> {
            //将模板下载至相册
            if (downDialog == null) {
                // The dialog and its confirm listener are built on the first click only and then
                // reused, so later clicks just show the same instance.
                downDialog = CommonDialog.newsIntent("", "是否下载模板？",
                        "", "");
                downDialog.setOnDialogSureClickListener(sure -> {
                    // The name is read at confirm time rather than when the dialog is built, so a
                    // refresh that finishes later is still picked up; a null or empty name shows a
                    // toast instead of downloading.
                    String name = mPresenter.getName();
                    if (name != null && !name.isEmpty()) {
                        if (rxPermissions == null) {
                            rxPermissions = new RxPermissions(this);
                        }
                        // From API 33 storage access is split into per-media-type permissions, so
                        // only READ_MEDIA_IMAGES is requested there; older versions ask for read
                        // and write external storage.
                        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                                : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

                        // RxPermissions emits one combined Boolean for the whole array, true only
                        // if every listed permission is granted.
                        rxPermissions.request(permissions)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        if (granted) {
                                            Runnable downloadTemplate = () -> MediaDownloader.download(name);
                                            // The download is posted to a Handler on the current
                                            // thread's looper, so it runs after this callback
                                            // returns rather than inside it.
                                            new Handler().post(downloadTemplate);
                                        } else {
                                            // Like downDialog, the denial dialog is created once;
                                            // its confirm opens the app settings page and then
                                            // dismisses it.
                                            if (permissionDialog == null) {
                                                permissionDialog = CommonDialog.newsIntent("无法访问您的相册",
                                                        "请前往系统设置打开手机存储权限",
                                                        null, null);
                                                permissionDialog.setOnDialogSureClickListener(this::dismissPermissionDialog);
                                            }
                                            permissionDialog.show(getSupportFragmentManager(), AddGovernActivity.class.getSimpleName());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    private void dismissPermissionDialog(String b) {
                                        AppUsageHelper.openAppSettings(AddMediaGovernActivity.this);
                                        if (permissionDialog != null) {
                                            permissionDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        showToastTips("下载路径失效！");
                    }
                    // Dismissed as soon as the permission request is issued, without waiting for
                    // the grant result, and also after the toast path.
                    downDialog.dismiss();
                });

            }
            downDialog.show(getSupportFragmentManager(), AddGovernActivity.class.getSimpleName());
        });

        mEMail.setOnClickListener(view ->{
            //联系我们邮箱一键复制
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever text the view currently shows, under the label "email".
            ClipData clipData = ClipData.newPlainText("email", mEMail.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
        });
    }

    @Override
    public void updateView() {

    }

    @Override
    public void setPresenter(GovernNameContract.GovernNamePresenter presenter) {
        mPresenter = presenter;
        // Refresh runs as soon as the presenter is attached, loading data before any click needs
        // the name.
        mPresenter.onRefresh();
    }
}
