/*
 * Full-screen photo viewer that pages through an array of image paths, starting at a given index
 * and showing "current/total" in the top bar. newsIntent packs the paths and start index as
 * extras; initData reads them back and fills the pager adapter, so initView must have created the
 * adapter, top bar and pager first. Tapping an image closes the screen, while the top-bar button
 * and the adapter's save callback both open one shared confirm dialog. Confirming asks for storage
 * or media permission and, if granted, downloads the image at the current position; if refused, it
 * offers to open the app's settings.
 */
package cmj.app_news.ui.news;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import cmj.app_news.R;
import cmj.app_news.adapter.ScanNewsImagesAdapter;
import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.weight.HackyViewPager;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.AppUsageHelper;
import app.util.StatusBarUtils;
import app.util.StatusBarUtils3;
import app.util.MediaDownloader;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 照片查看器
 */
@RouterAnno(
	path = "scanimage"
)
public class ScanNewsImageActivity extends BaseActivity {

    private TopHeadView mTopHeadView;
    private ScanNewsImagesAdapter mAdapter;
    private HackyViewPager mViewPager;
    CommonDialog dialog;
    /**
     * Index of the page on screen; kept current by pageListener so save downloads the visible
     * image.
     */
    int mPositon = 0;
    private static final String BASE_URL="Base_url";
    private static final String BASE_POSITION = "position";
    /**
     * Image paths shown by the pager; null if neither the extras nor the saved state supplied
     * them.
     */
    String[] mPaths;

    /**
     * Builds the launch intent; position is zero-based and should lie within paths.
     */
    public static Intent newsIntent(Context mContext, String[] paths, int position) {
        Intent mIntent = new Intent();
        mIntent.putExtra(BASE_URL,paths);
        mIntent.putExtra(BASE_POSITION,position);
        mIntent.setClass(mContext,ScanNewsImageActivity.class);
        return mIntent;
    }
    private CommonDialog permissionDialog;
    private RxPermissions rxPermissions;
    private void save() {
        // Created lazily and reused across save requests.
        if (rxPermissions == null){rxPermissions = new RxPermissions(this);}
        // From API 33 only READ_MEDIA_IMAGES is requested; older versions ask for read and write
        // external storage.
        String[] strings = (Build.VERSION.SDK_INT >= 33) ? new String[]{
                Manifest.permission.READ_MEDIA_IMAGES
        } : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // RxPermissions emits one Boolean that is true only when every requested permission is
        // granted.
        rxPermissions.request(strings).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {// 有权限
                    // The download runs from a posted message on the main looper rather than
                    // inside this callback.
                    new Handler().post(this::saveCurrentImage);
                } else {
                    // The denial dialog is built once and reused each time permission is refused.
                    if (permissionDialog == null){
                        permissionDialog = CommonDialog.newsIntent("无法访问您的相册","请前往系统设置打开手机存储权限",null,null);
                        permissionDialog.setOnDialogSureClickListener(this::onPermissionDenied);
                    }
                    permissionDialog.show(getSupportFragmentManager(),ScanNewsImageActivity.class.getSimpleName() + "Permissions");
                }
            }

            private void saveCurrentImage() {
                // Uses the index current when the post runs, so it saves the image being shown.
                MediaDownloader.download(mPaths[mPositon]);
            }

            // Opens the app's system settings page so the user can grant storage access, then
            // dismisses the prompt.
            private void onPermissionDenied(String message) {
                AppUsageHelper.openAppSettings(ScanNewsImageActivity.this);
                if (permissionDialog != null)permissionDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    @Override
    public int getLayoutId() {
        // Status bar set to black with icon tint chosen by isLightMode before the layout is
        // inflated.
        StatusBarUtils3.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtils.setStatusBarDarkIcon(this,isLightMode());
        return R.layout.news_activity_scan_news_iamge;
    }

    /**
     * Same lazily built confirm dialog as the top-bar button; both paths share the dialog field,
     * so whichever runs first creates it.
     */
    private ScanNewsImagesAdapter.OnSaveImageListener onSaveImageListener = ()->{
        if (dialog == null){
        dialog = CommonDialog.newsIntent("提示","保存图片","#686868","#f16822");
        dialog.setOnDialogSureClickListener(s -> {
            save();
            dialog.dismiss();
        });}
        dialog.show(getSupportFragmentManager(),ScanNewsImageActivity.class.getSimpleName());
    };
    @Override
    public void initData(Bundle savedInstanceState) {
         // Reads the launch extras first; the saved-state bundle is used only if the extras gave
         // no paths.
         mPaths = ParameterSupport.getStringArray(savedInstanceState,BASE_URL);
         mPositon = ParameterSupport.getInt(savedInstanceState,BASE_POSITION,0);
        if (mPaths == null && savedInstanceState != null){
            mPaths = savedInstanceState.getStringArray(BASE_URL);
            mPositon = savedInstanceState.getInt(BASE_POSITION);
        }
        // Without paths the pager stays empty and no page listener is attached.
        if (mPaths == null)return;
        mAdapter.notifyDataSet(mPaths);
        // The title is one-based: start index 0 with three paths shows "1/3".
        mTopHeadView.setTitle((mPositon+1)+"/"+mPaths.length);
        mViewPager.setCurrentItem(mPositon,false);
        mViewPager.addOnPageChangeListener(pageListener);
    }
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tracks the selected page so the title and the next save follow the swipe.
            mPositon = position;
            mTopHeadView.setTitle((position+1)+"/"+mPaths.length);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initView() {
        StatusBarUtils3.setStatusBarColor(this, Color.BLACK);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mTopHeadView.setTopShareListener(v -> {
            if (dialog == null){
                dialog = CommonDialog.newsIntent("提示","保存图片","#686868","#f16822");
                dialog.setOnDialogSureClickListener(s -> {
                    save();
                    dialog.dismiss();
                });}
            dialog.show(getSupportFragmentManager(),ScanNewsImageActivity.class.getSimpleName());
        });
        mViewPager = findViewById(R.id.mViewPager);
        // Both adapter callbacks close the viewer, whatever coordinates the first one receives.
        mAdapter = new ScanNewsImagesAdapter((view, x, y)->{finish();},v->finish());
        mAdapter.setOnSaveImageListener(onSaveImageListener);
        mViewPager.setAdapter(mAdapter);
    }
}
