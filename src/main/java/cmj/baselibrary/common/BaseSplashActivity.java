/*
 * Serves as an abstract base for a splash-style screen: onCreate clears the window background,
 * inflates the layout id from getLayoutId, then calls initView and initData with the launching
 * intent's extras, in that order. Lifecycle callbacks reach the analytics and share SDKs only
 * while BaseApplication reports them initialised. A touch outside a focused EditText hides the
 * soft keyboard. Status-layout calls go to a StatusLayoutHelper once one is built, and every
 * Resources lookup forces a font scale of 1.
 */
package cmj.baselibrary.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import status.StatusLayoutHelper;
import status.StatusLayoutListener;
import util.ImageLoader;
import app.util.ToastUtils;

import cmj.baselibrary.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseSplashActivity extends AppCompatActivity implements SimpleLayoutInitializer, StatusLayoutHost, ToastView, ActivityCompat.OnRequestPermissionsResultCallback {

    // 状态控制
    protected StatusLayoutHelper statusLayoutManager;
    /**
     * Set to this in onCreate and returned by getContext, so getContext yields null if it is
     * called before onCreate.
     */
    private BaseSplashActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and leaves the window with no background drawable, so the
        // inflated layout is the only thing painted behind the content.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // initView runs after the content view is set, so it can look views up; initData receives
        // null when the intent carries no extras.
        setBaseView(getLayoutId());
        initView();
        initData(getIntent().getExtras());
    }

    public void setBaseView(int id) {
        setContentView(LayoutInflater.from(this).inflate(id, null));
    }

    @Override
    public void onDestroy() {
        // Clears the image loader's memory cache before the activity is torn down.
        ImageLoader.clearMemory(this);
        super.onDestroy();
        // The isUmengInited check guards every SDK call in this class, so nothing reaches
        // UMShareAPI or MobclickAgent when the SDK was never set up.
        if (BaseApplication.getInstance().isUmengInited()) {
            UMShareAPI.get(this).release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.getInstance().isUmengInited()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().isUmengInited()) {
            MobclickAgent.onResume(this);
        }
    }

    /**
     * 是否使用浅色模式
     */
    public boolean isLightMode() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN gets keyboard handling and the normal Activity dispatch; other actions
        // go straight to the window's view tree and fall back to onTouchEvent when no view
        // consumed them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-window bounds; any other focused view, or none, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        boolean isShouldHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int rigth = left + v.getWidth();

            // Bounds are exclusive: with left 10 and width 100, a touch at x 50 within the
            // vertical range keeps the keyboard, while x 10 or x 110 counts as outside and hides
            // it.
            isShouldHide = !(event.getX() > left && event.getX() < rigth && event.getY() > top && event.getY() < bottom);
        }
        return isShouldHide;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BaseApplication.getInstance().isUmengInited()) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void initStatusLayout(View container) {
        // Each overload replaces statusLayoutManager; the show methods below do nothing until one
        // of them has run.
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(container).build();
    }

    @Override
    public void initStatusLayout(View container, int layout, String hint, StatusLayoutListener listener) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(container).setEmptyLayout(layout).setEmptyText(hint).setStatusLayoutListener(listener).build();
    }

    @Override
    public void initStatusLayout(View container, int layout, String hint, String secondHint, StatusLayoutListener listener) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(container).setEmptyLayout(layout).setEmptyText(hint).setErrorText(secondHint).setStatusLayoutListener(listener).build();
    }

    @Override
    public void showCustomLayout(int id, int... customRes) {
        if (null == statusLayoutManager) {
            return;
        }

        statusLayoutManager.showCustomLayout(id, customRes);
    }

    @Override
    public void showEmptyState() {
        if (null == statusLayoutManager) {
            return;
        }

        statusLayoutManager.showEmptyLayout();
    }

    @Override
    public void showErrorState() {
        if (null == statusLayoutManager) {
            return;
        }

        statusLayoutManager.showErrorLayout();
    }

    @Override
    public void showLoadingState() {
        if (null == statusLayoutManager) {
            return;
        }

        statusLayoutManager.showLoadingLayout();
    }

    @Override
    public void showSuccessLayout() {
        if (null == statusLayoutManager) {
            return;
        }

        statusLayoutManager.showSuccessLayout();
    }

    @Override
    public void showToastTips(String msg) {
        // Plain tips go through the same toast helper with the error flag false.
        showToastTips(msg, false);
    }

    @Override
    public void showToastTips(String msg, boolean isError) {
        ToastUtils.showErrorToast(msg, isError);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the closing uses the library's slide animations.
        overridePendingTransition(R.anim.base_pull_in_left, R.anim.base_push_out_right);
    }

    public int getStatusBarColor() {
        // Opaque white, parsed from its ARGB string on each call; subclasses can override it to
        // return another colour.
        return Color.parseColor("#FFFFFFFF");
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();// 防止系统字体影响
        Configuration configuration = resources.getConfiguration();
        // Forces fontScale to 1 and writes it back on every call, so text sizes ignore the system
        // font-size setting.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
