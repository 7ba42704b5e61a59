/*
 * Base activity for screens with a translucent status bar. onCreate sets up swipe-to-go-back,
 * reads an exit flag from the launch extras and styles the status bar, then inflates the subclass
 * layout and calls initView and initData in that order. A touch outside the focused EditText hides
 * the keyboard. Night mode is a dimming overlay window that is synced with the application-wide
 * flag on each resume. Loading, empty, error and success views go through a StatusLayoutHelper
 * that a subclass creates with initStatusLayout. Font scale is pinned to 1, and Umeng analytics,
 * push and share are hooked into the lifecycle.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.R;
import cmj.baselibrary.weight.audio.WbbMediaFloatManager;
import cmj.baselibrary.weight.gray.GrayFrameLayout;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import status.StatusLayoutHelper;
import status.StatusLayoutListener;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

/**
 * 透明状态栏的Activity
 */
public abstract class BaseTranslucentFragmentActivity extends FragmentActivity implements BGASwipeBackHelper.Delegate, LayoutInitializer, StatusLayoutHost, ToastView {

    /**
     * Set to this in onCreate and returned by getContext, so getContext returns null before
     * onCreate.
     */
    private BaseTranslucentFragmentActivity mActivity;

    private BackListener listener;
    /**
     * Shared key written by newBundle and read by handleIntent, so a launcher and this activity
     * agree on the exit flag.
     */
    private static final String BUNDLE_KEY_IS_EXIT_DIALOG = "BUNDLE_KEY_IS_EXIT_DIALOG";

    protected StatusLayoutHelper statusLayoutManager;

    /**
     * Created in initSwipeBackFinish before super.onCreate. onBackPressed and
     * onSwipeBackLayoutExecuted dereference it without a null check.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;
    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * Stays false unless the launch extras carry the key set to true. It is filled in before
     * initView runs, so subclasses can read it there.
     */
    protected boolean isExit = false;
    public boolean isLightMode() {
        return true;
    }

    /**
     * Builds extras for the launching Intent so that handleIntent picks the flag up in the new
     * activity.
     */
    public static Bundle newBundle(boolean isExit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_IS_EXIT_DIALOG, isExit);
        return bundle;
    }

    private void handleIntent() {
        // With no extras, isExit keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isExit = bundle.getBoolean(BUNDLE_KEY_IS_EXIT_DIALOG, false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the swipe helper exists before any content view is set.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        mActivity = this;
        handleIntent();
        StatusBarCompat.setTranslucentStatusBar(this);
        StatusBarCompat.setDarkStatusBarForActivity(this, true, true);
        // Inflates the subclass's getLayoutId() and makes it the content view, so initView can
        // find its views.
        setBaseView(getLayoutId());//父类调用子类发方法
        initView(savedInstanceState);
        // Receives the same launch extras as handleIntent, which may be null.
        initData(getIntent().getExtras());
        // The night overlay is not attached yet; onResume adds it if the global flag is on.
        mIsAddedView = false;
        PushAgent.getInstance(this).onAppStart();
    }



    @Override
    public void showToastTips(String tips) {
        showToastTips(tips, false);
    }

    @Override
    public void showToastTips(String tips, boolean isRed) {
        ToastUtils.showErrorToast(tips,isRed);
    }

    /**
     * 判断触摸点是否落在当前输入框之外
     * @param v                当前获得焦点的view
     * @param event          触摸 Event
     * @return           在输入框之外时为 true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null focus or a focus that is not an EditText returns false, so the keyboard is left
        // alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // an EditText at left 100, top 200, 300 wide and 50 high contains only 100<x<400 and
            // 200<y<250, so a touch at (50,220) returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN closes an open playlist and may hide the keyboard; the event still goes
        // through the normal activity dispatch afterwards.
        if (ev.getAction()== MotionEvent.ACTION_DOWN) {
            if (WbbMediaFloatManager.getInstance().isPlaylistShowing()){
                WbbMediaFloatManager.getInstance().dismissPlaylist();
            }
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including one triggered by swipe-back, uses this exit animation.
        overridePendingTransition(R.anim.base_pull_in_left, R.anim.base_push_out_right);
    }

    public BackListener getBackListener() {
        return listener;
    }

    @Override
    public void onDestroy() {
        ImageLoader.clearMemory(this);
        // Removes the overlay window if it is still attached, so it does not outlive this
        // activity.
        if (mIsAddedView && mWindowManager != null) {
            mWindowManager.removeViewImmediate(mNightView);
            mIsAddedView = false;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();

    }

    @Override
    public void onPause() {
        // An exception thrown by super.onPause is printed and swallowed, so MobclickAgent.onPause
        // still runs.
        try{
            super.onPause();
        }catch (Exception e){
            e.printStackTrace();
        }
        MobclickAgent.onPause(this);
    }

    /**
     * show网络请求成功时的页面
     */
    public void showSuccessLayout() {
        // Each show method does nothing until one of the initStatusLayout overloads has created
        // the helper.
        if (statusLayoutManager != null)
            statusLayoutManager.showSuccessLayout();
    }

    /**
     * show网络请求失败时的页面
     */
    public void showErrorState() {
        if (statusLayoutManager != null)
            statusLayoutManager.showErrorLayout();
    }

    /**
     * show网络请求时的页面
     */
    public void showLoadingState() {
        if (statusLayoutManager != null)
            statusLayoutManager.showLoadingLayout();
    }

    /**
     * show网络请求数据为空时的页面
     */
    public void showEmptyState() {
        if (statusLayoutManager != null)
            statusLayoutManager.showEmptyLayout();
    }

    public void showCustomLayout(int rawID, @IdRes int... ids) {
        if (statusLayoutManager != null)
            statusLayoutManager.showCustomLayout(rawID, ids);
    }

    public void initStatusLayout(View layout, int rawID, String customerText, StatusLayoutListener listener) {
        // Every initStatusLayout call replaces any earlier helper. This overload sets the empty
        // layout and empty text; the next one also sets the error text.
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(layout).setEmptyLayout(rawID).setEmptyText(customerText).setStatusLayoutListener(listener).build();
    }

    public void initStatusLayout(View layout, int rawID, String customerText, String secondText, StatusLayoutListener listener) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(layout).setEmptyLayout(rawID).setEmptyText(customerText).setErrorText(secondText).setStatusLayoutListener(listener).build();
    }

    public void initStatusLayout(View layout) {
        statusLayoutManager = new StatusLayoutHelper.StatusLayoutBuilder(layout).build();
    }

    private void initSwipeBackFinish() {
        // This activity is the delegate, so the helper's slide, cancel and executed events reach
        // the callbacks at the end of the class.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        mSwipeBackHelper.setSwipeBackEnable(true);
        // A swipe is tracked only from the left edge. A release below the 0.3 threshold cancels
        // and calls onSwipeBackLayoutCancel.
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3F);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public Resources getResources() {
        // Runs on every getResources call, so text ignores the system font size. For example, a
        // user scale of 1.3 is reset to 1 and the configuration is updated; when the scale is
        // already 1, nothing is updated.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale!=1){
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onResume() {
        // A finishing activity skips the night-mode sync but still calls super.onResume, which
        // Android requires.
        if (isFinishing() ){
            super.onResume();
            return;
        }

        // Brings the overlay in line with the global flag, which another screen may have changed:
        // the flag is on with no overlay, so one is added, or an overlay is present with the flag
        // off, so it is removed.
        if(!mIsAddedView && BaseApplication.getInstance().isNightMode()){
            initNightView();
        }else if(mIsAddedView && !BaseApplication.getInstance().isNightMode()){
          ChangeToDay();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }
    /**
     * Always clears the global flag, even when this activity has no overlay. When an overlay
     * exists, it restores the status and navigation bar colours, removes the overlay and nulls the
     * manager so initNightView fetches it again.
     */
    public void ChangeToDay(){
        BaseApplication.getInstance().setNightMode(false);
        if(mIsAddedView && mWindowManager != null){
            StatusBarCompat.setStatusBarColor(this, android.R.color.transparent);
            mWindowManager.removeViewImmediate(mNightView);
            mWindowManager = null;
            mNightView = null;
            mIsAddedView = false;
            getWindow().setNavigationBarColor(Color.WHITE);
        }

    }
    public void ChangeToNight(){
        // Does nothing when an overlay is already attached, which prevents a second overlay
        // window.
        if(!mIsAddedView){
            BaseApplication.getInstance().setNightMode(true);
            initNightView();
        }

    }
    /**
     * True exactly while mNightView is attached to mWindowManager; it guards every add and remove.
     */
    private boolean mIsAddedView;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mNightViewParam;
    private View mNightView = null;
    private void initNightView() {
        StatusBarCompat.setStatusBarColor(this, R.color.base_night_color);

        // 夜间模式遮罩层，不可获得焦点也不可点击
        mNightViewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                , PixelFormat.TRANSLUCENT);
        mNightViewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mNightViewParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mNightViewParam.gravity = Gravity.BOTTOM;
        mNightViewParam.y= -10*2;
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mNightView = new View(this);
        mWindowManager.addView(mNightView ,mNightViewParam );
        // 0x66000000 is ARGB black with alpha 0x66, about 40% opacity; the navigation bar gets the
        // same tint.
        mNightView.setBackgroundColor(0x66000000);

        getWindow().setNavigationBarColor(0x66000000);
        mIsAddedView = true;
    }
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Replaces the decor's android:id/content FrameLayout with a GrayFrameLayout, only when
        // getShowType() is 2.
        if(BaseApplication.getInstance().getShowType() == 2 &&"FrameLayout".equals(name)){
            int n = attrs.getAttributeCount();
            for (int i = 0; i < n; i++) {//这里判断是否为最外层View
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (attrName.equals("id")) {
                    // A resolved id attribute has the form "@" followed by the decimal resource
                    // id, so "@1234" parses to 1234. Its resource name is then compared with the
                    // content frame's name.
                    int id = Integer.parseInt(attrValue.substring(1));//获取对应控件的Id值
                    String idVal = getResources().getResourceName(id);//获得对应Id的字符串
                    if ("android:id/content".equals(idVal)) {
                        return new GrayFrameLayout(context, attrs);
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }
    public Context getContext(){
        return mActivity;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started here can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    public void setBaseView(int layoutId) {
        // Inflating with a null parent drops the root layout params from the XML, and
        // setContentView applies its defaults instead.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(view);
    }

    public boolean isSupportSwipeBack() {
        return true;
    }

    public void onBackPressed() {
        // A back press in the middle of a swipe is ignored; otherwise the helper performs the back
        // navigation.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void controlView(int headWachVisibility) {

    }

    /**
     * 正在滑动返回
     *
     * @param slideOffset  从 0 到 1
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /**
     * 没达到滑动返回的阈值，取消滑动返回动作，回到默认状态
     */
    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Reached when a swipe passes the threshold; the helper then finishes this activity.
        mSwipeBackHelper.swipeBackward();
    }
}
