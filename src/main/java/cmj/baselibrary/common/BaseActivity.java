/*
 * Base screen that every activity extends. onCreate sets up the swipe-back helper before the super
 * call, reads the exit flag from the intent extras and inflates getLayoutId() through setBaseView.
 * It then applies the status bar color and icon mode, and finally calls initView and initData with
 * the extras. Night mode is a translucent black view added to the WindowManager and tracked by
 * mIsAddedView; onResume matches it to the application's night flag, and ChangeToDay or onDestroy
 * removes it. The state-layout show methods do nothing until an initStatusLayout overload has
 * built statusLayoutManager.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cmj.baselibrary.R;
import cmj.baselibrary.weight.audio.WbbMediaFloatManager;
import cmj.baselibrary.weight.gray.GrayFrameLayout;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import util.ImageLoader;
import app.util.StatusBarUtils;
import app.util.StatusBarUtils3;
import app.util.ToastUtils;
import status.StatusLayoutHelper;
import status.StatusLayoutListener;

public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate, SimpleLayoutInitializer, StatusLayoutHost, ToastView {
    /**
     * Written by newBundle and read by handleIntent, so callers that build extras with newBundle
     * set isExit in the started screen.
     */
    private static final String BUNDLE_KEY_IS_EXIT_DIALOG = "BUNDLE_KEY_IS_EXIT_DIALOG";
    /**
     * Stays false when the intent has no extras or the key is absent.
     */
    protected boolean isExit;

    /**
     * Both overlay fields are null until initNightView runs and again after ChangeToDay, so use
     * them only while mIsAddedView is true.
     */
    private WindowManager mWindowManager = null;
    private View mNightView = null;
    /**
     * 状态布局管理器
     */
    protected StatusLayoutHelper statusLayoutManager;
    private WindowManager.LayoutParams mNightViewParam;
    /**
     * Assigned in onCreate, so getContext returns null if called earlier.
     */
    private BaseActivity mActivity;
    private boolean mIsAddedView;
    protected BGASwipeBackHelper mSwipeBackHelper; // 滑动返回关闭Activity

    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * A missing bundle leaves isExit unchanged, and a missing key yields the default false.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isExit = bundle.getBoolean(BUNDLE_KEY_IS_EXIT_DIALOG, false);
        }
    }

    /**
     * Read once in onCreate when the status bar color is applied, so setKitSdkStatus only has an
     * effect if called before super.onCreate reaches that step.
     */
    private boolean canSet = true;

    /**
     * 设状态栏背景色
     */
    @ColorInt
    public int getStatusBarColor() {
        // Opaque white by default; subclasses override it to tint the bar differently.
        return Color.parseColor("#FFFFFFFF");
    }

    /**
     * 状态栏透明的条件下,切换状态栏字体颜色
     * 子类若有需求，重写改方法。true=黑色字体，false=白色字体
     */
    public boolean isLightMode() {
        return true;
    }

    public void setKitSdkStatus(boolean canSet) {
        this.canSet = canSet;
    }

    @Override
    public Resources getResources() {
        // Forces fontScale to 1 on every call, so the system font-size setting never enlarges text
        // in these screens.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1; //1 设置正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture dismisses the floating playlist or hides the keyboard,
        // so moves and ups do not repeat the work.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (WbbMediaFloatManager.getInstance().isPlaylistShowing()) {//显示播放列表，要消失时点到了其他内容区域
                WbbMediaFloatManager.getInstance().dismissPlaylist();
            }
            View v = getCurrentFocus();
            // v may be null here; isShouldHideInput returns false for null, so v.getWindowToken()
            // is reached only with a focused EditText.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A back press while the user is dragging is ignored; otherwise the helper, not
        // super.onBackPressed, closes the screen.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so mSwipeBackHelper exists before onBackPressed or any swipe
        // callback can use it.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        mActivity = this;
        handleIntent();

        // The content view must exist before the status bar styling and initView, which act on the
        // inflated views.
        setBaseView(getLayoutId());

        /**
         * 设置状态栏背景色
         */
        StatusBarUtils3.setStatusBarColorFlagged(this, getStatusBarColor(), canSet);
        StatusBarUtils.setStatusBarDarkIcon(this, isLightMode());


        initView();
        initData(getIntent().getExtras());

        // A fresh screen starts without an overlay; the following onResume adds one if night mode
        // is on.
        mIsAddedView = false;

        PushAgent mPush = PushAgent.getInstance(this);
        mPush.onAppStart();
    }

    private void initNightView() {
        // The overlay is neither focusable nor touchable, so all input passes through to the
        // content below.
        mNightViewParam = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                PixelFormat.TRANSPARENT
        );
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mNightView = new View(this);
        mWindowManager.addView(mNightView, mNightViewParam);
        // Alpha 0x66 is 102/255, about 40% black over the whole window; the navigation bar gets
        // the same tint.
        mNightView.setBackgroundColor(0x66000000);
        getWindow().setNavigationBarColor(0x66000000);
        mIsAddedView = true;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The gray layout is used only when getShowType() is exactly 2 and the inflated tag is a
        // plain FrameLayout. Any other case inflates normally.
        if (BaseApplication.getInstance().getShowType() == 2
                && "FrameLayout".equals(name)) {
            // Scans the tag's attributes for the id attribute; other attributes are skipped.
            for (int i = 0, n = attrs.getAttributeCount(); i < n; i++) {
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (attrName.equals("id")) {
                    // The id value has the form "@" followed by a decimal resource id, for example
                    // "@123" gives 123.
                    int id = Integer.parseInt(attrValue.substring(1));
                    // 内容根布局 android:id/content 替换为灰色布局
                    if ("android:id/content".equals(getResources().getResourceName(id))) {
                        return new GrayFrameLayout(context, attrs);
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        ImageLoader.clearMemory(this);
        // Removes the overlay while the window is still alive.
        if (mIsAddedView) {
            mWindowManager.removeViewImmediate(mNightView);
            mIsAddedView = false;
        }
        super.onDestroy();
        // The share SDK is released after the framework teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so login and share callbacks reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        // A finishing screen skips the overlay work.
        if (isFinishing()) {
            super.onResume();
            return;
        }
        // Keeps the overlay in line with the global flag: if another screen turned night mode on
        // or off, the change is applied when this one returns.
        if (!mIsAddedView && BaseApplication.getInstance().isNightMode()) {
            initNightView();
        } else if (mIsAddedView && !BaseApplication.getInstance().isNightMode()) {
            ChangeToDay();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void initStatusLayout(View statusNeedRoot, @LayoutRes int emptyStatusLayoutId,
                                 String emptyStatusText, StatusLayoutListener statusLayoutListener) {
        // Each overload builds a new helper and replaces any earlier one.
        statusLayoutManager = new StatusLayoutHelper
                .StatusLayoutBuilder(statusNeedRoot)
                .setEmptyLayout(emptyStatusLayoutId)
                .setEmptyText(emptyStatusText)
                .setStatusLayoutListener(statusLayoutListener)
                .build();
    }

    @Override
    public void initStatusLayout(View statusNeedRoot,
                                 @LayoutRes int emptyStatusLayoutId,
                                 String emptyStatusText,
                                 String errorStatusText,
                                 StatusLayoutListener statusLayoutListener) {

        statusLayoutManager = new StatusLayoutHelper
                .StatusLayoutBuilder(statusNeedRoot)
                .setEmptyLayout(emptyStatusLayoutId)
                .setEmptyText(emptyStatusText)
                .setErrorText(errorStatusText)
                .setStatusLayoutListener(statusLayoutListener)
                .build();
    }

    @Override
    public void initStatusLayout(View statusNeedRoot) {

        statusLayoutManager = new StatusLayoutHelper
                .StatusLayoutBuilder(statusNeedRoot)
                .build();
    }

    @Override
    public void showToastTips(String message) {
        // Defaults to the non-red toast.
        showToastTips(message, false);
    }


    @Override
    public void showToastTips(String message, boolean isRed) {
        ToastUtils.showErrorToast(message, isRed);
    }

    @Override
    public void showSuccessLayout() {
        // Before an initStatusLayout call these show methods are silent no-ops.
        if (statusLayoutManager != null) {
            statusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void showLoadingState() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void showErrorState() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void showEmptyState() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void showCustomLayout(int errorLayoutId, int... click) {
        if (statusLayoutManager != null) {
            // click carries the ids passed through to the helper for the custom layout.
            statusLayoutManager.showCustomLayout(errorLayoutId, click);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the closing transition replaces the default one.
        overridePendingTransition(R.anim.base_pull_in_left, R.anim.base_push_out_right);
    }

    /**
     * Create the bundle.
     *
     * @param isExitDialog the is exit dialog
     * @return the bundle
     */
    public static Bundle newBundle(boolean isExitDialog) {
        // Pairs with handleIntent; pass the result as the started activity's extras.
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_IS_EXIT_DIALOG, isExitDialog);
        return bundle;
    }

    /**
     * 判斷是否需要隱藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The instanceof check also rejects null. The bounds use strict comparisons, so a tap
        // exactly on an edge counts as outside. For example, an EditText at left 100 with width
        // 200 keeps the keyboard for x=150, but hides it for x=300.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取輸入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击位置如果是EditText的区域，忽略它，不收起键盘。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;

    }

    public void ChangeToNight() {
        // Sets the global flag and adds the overlay only when no overlay is present, so repeated
        // calls add nothing.
        if (!mIsAddedView) {
            BaseApplication.getInstance().setNightMode(true);
            initNightView();
        }
    }

    public void ChangeToDay() {
        // The flag is always cleared, even when this screen has no overlay, so other screens drop
        // theirs on resume.
        BaseApplication.getInstance().setNightMode(false);
        if (mIsAddedView) {
            mWindowManager.removeViewImmediate(mNightView);
            // Nulled here and fetched again in initNightView the next time night mode starts.
            mWindowManager = null;
            mNightView = null;
            mIsAddedView = false;
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called once the drag passes the threshold; it lets the helper finish the screen.
        mSwipeBackHelper.swipeBackward();
    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 配置滑动返回
        mSwipeBackHelper.setSwipeBackEnable(true);
        // Only drags that start at the left edge begin a swipe.
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);

    }

    /**
     * 填充布局并设置为内容视图
     */
    public void setBaseView(@LayoutRes int layoutId) {
        // Inflating with no parent means the root's layout_ attributes from XML are not applied.
        View mRootView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(mRootView);
    }
}
