/*
 * Serves as an abstract base activity that adds left-edge swipe-back, a translucent status bar
 * with dark icons, and a night mode drawn as a dimming overlay window on top of the activity.
 * onCreate builds the swipe-back helper before super.onCreate, reads the exit flag from the
 * extras, styles the status bar, then calls getLayoutId, initView and initData in that order.
 * onResume compares mIsAddedView with the app-wide night flag and adds or removes the overlay, and
 * onDestroy removes it if it is still present. When BaseApplication's show type is 2, the content
 * frame is inflated as a GrayFrameLayout.
 */
package cmj.baselibrary.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import status.StatusLayoutHelper;
import status.StatusLayoutListener;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.baselibrary.R;
import cmj.baselibrary.weight.audio.WbbMediaFloatManager;
import cmj.baselibrary.weight.gray.GrayFrameLayout;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseTranslucentActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate,
        SimpleLayoutInitializer, StatusLayoutHost, ToastView, ActivityCompat.OnRequestPermissionsResultCallback {

    // 状态控制
    protected StatusLayoutHelper statusLayoutManager;
    // WindowManager本惨
    private WindowManager mWindowManager = null;
    /**
     * Read from the extras key BUNDLE_KEY_IS_EXIT_DIALOG by handleIntent; stays false when the
     * activity starts without extras.
     */
    protected boolean isExit;
    /**
     * Created in initSwipeBackFinish; back presses and completed swipes both finish the activity
     * through it.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;
    // WindowManager视图
    private View mNightView = null;
    private BaseTranslucentActivity mActivity;
    // 视图添加判断
    private boolean mIsAddedView;
    /**
     * Rebuilt each time initNightView adds the overlay.
     */
    private WindowManager.LayoutParams mNightViewParam;
    private static final String BUNDLE_KEY_IS_EXIT_DIALOG = "BUNDLE_KEY_IS_EXIT_DIALOG";
    /**
     * Held for callers through setBackListener and getBackListener.
     */
    private BackListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Runs before the layout is set, so isExit is already known when initView and initData
        // run.
        handleIntent();
        //设置状态栏透明
        StatusBarCompat.setTranslucentStatusBar(this);
        //设置状态栏使用深色文字图标风格
        StatusBarCompat.setDarkStatusBarForActivity(this, true, true);

        setBaseView(getLayoutId());
        initView();
        initData(getIntent().getExtras());
        // Starts with no overlay; onResume, which runs after this, adds one when night mode is on.
        mIsAddedView = false; // 主题恢复

        if (BaseApplication.getInstance().isUmengInited()) {
            PushAgent.getInstance(mActivity).onAppStart();
        }
    }

    /**
     * 初始化滑动返回，在 onCreate 方法最前面调用
     */
    private void initSwipeBackFinish() {
        // The activity is both host and delegate, so the helper calls back into isSupportSwipeBack
        // and the onSwipeBackLayout methods. Only drags from the left edge are tracked, with a
        // swipe threshold of 0.3.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public void onResume() {
        // A finishing activity skips the overlay sync so no overlay window is added to a closing
        // screen, but super.onResume still runs, as the framework requires.
        if (isFinishing()) {
            super.onResume();
            return;
        }
        // 不在onCreate中加载夜间模式
        if (!mIsAddedView && BaseApplication.getInstance().isNightMode()) {
            // Example: this screen was created in day mode and another screen then turned night
            // on; on return there is no overlay but the flag is set, so one is added here. The
            // reverse case removes it through ChangeToDay.
            initNightView();
        } else if (mIsAddedView && !BaseApplication.getInstance().isNightMode()) {
            ChangeToDay();
        }
        super.onResume();
        if (BaseApplication.getInstance().isUmengInited()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onDestroy() {
        // mWindowManager is non-null whenever mIsAddedView is true, because both are set together
        // in initNightView and cleared together in ChangeToDay. Removing before super.onDestroy
        // keeps the overlay from outliving the activity's window.
        if (mIsAddedView) {
            mWindowManager.removeViewImmediate(mNightView);
            mIsAddedView = false;
        }
        ImageLoader.clearMemory(this);
        super.onDestroy();
        if (BaseApplication.getInstance().isUmengInited()) {
            UMShareAPI.get(this).release();
        }
    }

    public void setBackListener(BackListener l) {
        this.listener = l;
    }

    public BackListener getBackListener() {
        return this.listener;
    }

    /**
     * 是否使用浅色模式
     */
    public boolean isLightMode() {
        return true;
    }

    /**
     * 供子类覆盖的视图控制
     *
     * @param visibility
     */
    public void controlView(int visibility) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any new touch first closes the floating playlist if it is open, then the usual
            // keyboard check follows.
            if (WbbMediaFloatManager.getInstance().isPlaylistShowing()) {
                WbbMediaFloatManager.getInstance().dismissPlaylist();
            }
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
     * 创建Bundle
     */
    public static Bundle newBundle(boolean isExit) {
        // Pairs with handleIntent: the same key is written here and read there, so starting this
        // activity with these extras sets isExit.
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_IS_EXIT_DIALOG, isExit);
        return args;
    }

    /**
     * 解析Bundle
     */
    private void handleIntent() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            isExit = arguments.getBoolean(BUNDLE_KEY_IS_EXIT_DIALOG, false);
        }
    }

    /**
     * 切换到白天模式
     */
    public void ChangeToDay() {
        // The app-wide flag is cleared even when no overlay exists, so later onResume calls in
        // other screens built on this class drop their overlays too.
        BaseApplication.getInstance().setNightMode(false);
        if (mIsAddedView) {
            // Restores a transparent status bar and a white navigation bar, undoing the colours
            // initNightView set.
            StatusBarCompat.setStatusBarColor(this, android.R.color.transparent);
            mWindowManager.removeViewImmediate(mNightView);
            mWindowManager = null;
            mNightView = null;
            mIsAddedView = false;
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * 切换到夜间模式
     */
    public void ChangeToNight() {
        // When an overlay is already present, neither the flag nor the window changes, so repeated
        // calls add at most one overlay.
        if (mIsAddedView) {
            /**
             * 已经添加了浮层，不要再添加
             */
        } else {
            BaseApplication.getInstance().setNightMode(true);
            initNightView();
        }
    }

    /**
     * 初始化夜间浮层
     */
    private void initNightView() {
        StatusBarCompat.setStatusBarColor(this, R.color.base_night_color);
        // TYPE_APPLICATION ties the overlay to this activity's window; NOT_FOCUSABLE and
        // NOT_TOUCHABLE let input pass through to the content beneath, and TRANSLUCENT lets the
        // overlay's alpha show the page through it.
        mNightViewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                , PixelFormat.TRANSLUCENT);
        mNightViewParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        mNightViewParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        mNightViewParam.gravity = Gravity.BOTTOM;
        mNightViewParam.y = -20;
        // The manager and view are kept in fields so ChangeToDay and onDestroy can remove exactly
        // this view later.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mNightView = new View(this);
        mWindowManager.addView(mNightView, mNightViewParam);
        // 0x66000000 is black with alpha 0x66 (102 of 255, about 40 percent), set on both the
        // overlay and the navigation bar so they dim equally.
        mNightView.setBackgroundColor(0x66000000);
        getWindow().setNavigationBarColor(0x66000000);
        mIsAddedView = true;
    }

    /**
     * True only for a touch strictly outside a focused EditText; for example, with left 0 and
     * width 200, a touch at x 200 counts as outside and hides the keyboard.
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

            isShouldHide = !(event.getX() > left && event.getX() < rigth && event.getY() > top && event.getY() < bottom);
        }
        return isShouldHide;
    }

    /**
     * Returns true unconditionally, so the helper allows swipe-back in every subclass that does
     * not override this.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BaseApplication.getInstance().isUmengInited()) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the reference saved in onCreate, which is null before then.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void initStatusLayout(View container) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(container).build();
    }

    @Override
    public void initStatusLayout(View container, int layout, String hint, StatusLayoutListener listener) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(container).setEmptyLayout(layout).setEmptyText(hint).setStatusLayoutListener(listener).build();
    }

    @Override
    public void initStatusLayout(View container, int layout, String hint, String secondHint,
                                 StatusLayoutListener listener) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(container).setEmptyLayout(layout).setEmptyText(hint)
                .setErrorText(secondHint).setStatusLayoutListener(listener).build();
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
        showToastTips(msg, false);
    }

    @Override
    public void showToastTips(String msg, boolean isError) {
        ToastUtils.showErrorToast(msg, isError);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.getInstance().isUmengInited()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.base_pull_in_left, R.anim.base_push_out_right);
    }

    /**
     * 灰色模式下将 content 布局替换为 GrayFrameLayout
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only when getShowType() returns exactly 2 is the FrameLayout whose id resolves to
        // android:id/content swapped for a GrayFrameLayout. Every other view inflates normally.
        if (BaseApplication.getInstance().getShowType() == 2 && "FrameLayout".equals(name)) {
            // Looks for the id attribute in its compiled form, '@' followed by an integer;
            // substring(1) drops the '@', and getResourceName turns the number back into a full
            // resource name for the comparison.
            final int n = attrs.getAttributeCount();
            for (int i = 0; i < n; i++) {
                String attributeName = attrs.getAttributeName(i);
                String attributeValue = attrs.getAttributeValue(i);
                if (attributeName.equals("id")) {
                    int id = Integer.parseInt(attributeValue.substring(1));
                    //content
                    if ("android:id/content".equals(getResources().getResourceName(id))) {
                        return new GrayFrameLayout(context, attrs);
                    }
                }
            }
        }

        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // A completed swipe finishes the activity through the helper.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a swipe is in progress; otherwise the helper's backward
        // replaces the default back handling.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();// 防止系统字体影响
        Configuration configuration = resources.getConfiguration();
        // updateConfiguration runs only when the scale differs from 1, so repeated getResources
        // calls skip the rewrite once the scale is already 1.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void setBaseView(int layoutId) {
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        setContentView(LayoutInflater.from(this).inflate(layoutId, null));
    }
}
