/*
 * Keeps a single bottom-anchored overlay player window for the whole app and asks for overlay
 * permission when it is missing. showFloat adds the view at once if permission is held; otherwise,
 * for a live FragmentActivity, it shows a dialog whose confirm button asks RomUtils for permission
 * and ties app-wide lifecycle callbacks to that activity through a weak reference. tryShowFloat
 * then rechecks permission on the permission callback, on each resume of that activity, and on
 * main-thread retries every 300 ms. Success, destruction of the activity or running out of retries
 * calls reset, which clears the retry, callbacks, reference and dialog. release removes the view,
 * and registered listeners hear every visibility change.
 */
package cmj.baselibrary.weight.audio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.dialog.CommonDialog;

import app.floatwindow.FloatWindowReleaser;
import app.util.RomUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朝闻播全局浮窗管理单例。
 * <p>
 * - 通过 {@link #showFloat(Activity)} 显示浮窗。
 * - 处理浮窗权限请求与 Activity 生命周期。
 * - 以弱引用持有请求权限的 Activity，其销毁时自动重置。
 */
public class WbbMediaFloatManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WbbMediaFloatManager instance;

    private WbbMediaFloatView floatView;
    private WbbMediaPlaylistPopup playlistPopup;
    private CommonDialog permissionDialog;
    private final WindowManager windowManager;
    /**
     * True from a successful addView until release removes the view; showFloat and release both
     * read it to avoid a second add or remove.
     */
    private boolean floatShown = false;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * A copy-on-write list lets a listener add or remove listeners from inside onVisibilityChanged
     * without breaking the loop in notifyListeners.
     */
    private final CopyOnWriteArrayList<FloatVisibilityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every delayed retry runs on the UI thread, where the window
     * manager calls are made.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the long-lived singleton does not keep the requesting activity in memory; reset
     * sets it to null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Attempt number that the next posted retryRunnable passes to tryShowFloat.
     */
    private int retryCount;

    /**
     * With 300 ms between attempts, counts 0 to 9 each post one retry, so polling lasts about 10 ×
     * 300 = 3000 ms before the dialog is shown again.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static final long RETRY_DELAY = 300;

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // The activity is read when the retry runs; if it was collected, null makes
            // tryShowFloat check the application context and then stop without a dialog.
            Activity activity = activityRef == null ? null : activityRef.get();
            tryShowFloat(activity, retryCount);
        }
    };

    public WbbMediaFloatManager() {
        // Taken from the application context, so the overlay is not bound to any one activity's
        // window.
        windowManager = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }

    public static WbbMediaFloatManager getInstance() {
        if (instance == null) {
            synchronized (WbbMediaFloatManager.class) {
                if (instance == null) {
                    instance = new WbbMediaFloatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示应用级浮窗。如果已显示则忽略。
     * 不提供 Activity，没有权限时不会弹出权限对话框。
     */
    public void show() {
        showFloat(null);
    }

    /**
     * 显示浮窗，可选地提供用于处理权限请求的 Activity。
     * 如果浮窗已显示则忽略。
     */
    public void showFloat(@Nullable Activity activity) {
        if (floatShown || windowManager == null) return;
        // Without an activity, permission is checked against the application context.
        Context context = activity != null ? activity : BaseApplication.getInstance();
        if (RomUtils.hasFloatPermission(context)) {
            addFloatView();
        } else if (activity instanceof FragmentActivity) {
            if (isActivityAlive(activity)) {
                showPermissionDialog((FragmentActivity) activity);
            }
        }
    }

    /**
     * 关闭播单、重置生命周期状态并移除浮窗。
     */
    public void release() {
        // reset runs before removal so that a pending retry or resume callback cannot add the view
        // again afterwards.
        dismissPlaylist();
        reset();
        if (floatShown && windowManager != null && floatView != null) {
            try {
                windowManager.removeView(floatView);
            } catch (Exception ignored) {
            }
            floatShown = false;
            notifyListeners(false);
        }
    }

    private void addFloatView() {
        // 释放其他浮窗
        FloatWindowReleaser.releaseAll();
        // Switches the shared audio source to MORNING_WBB before the view appears.
        AudioSourceManager.getInstance().switchTo(
                AudioSourceManager.SourceType.MORNING_WBB, null);
        // The view is created once and reused across show and release cycles.
        if (floatView == null) {
            floatView = new WbbMediaFloatView(BaseApplication.getInstance());
        }

        // FLAG_NOT_FOCUSABLE keeps key focus in the app window beneath, and touches outside this
        // full-width strip pass through to it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL;
        // With BOTTOM gravity, y lifts the window by the base_dp_49 dimension above the screen's
        // bottom edge.
        params.y = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.base_dp_49);

        floatView.registerListeners();
        windowManager.addView(floatView, params);
        floatShown = true;
        notifyListeners(true);
    }

    private void showPermissionDialog(FragmentActivity activity) {
        // Stops a second dialog from stacking on one that is still added.
        if (permissionDialog != null && permissionDialog.isAdded()) {
            return;
        }
        String message = "您的手机没有授予悬浮窗权限<br>请开启后再试";
        permissionDialog = CommonDialog.newsIntent("悬浮窗权限", message, null, null);
        permissionDialog.setOnDialogSureClickListener(content ->
                onPermissionDialogConfirmed(activity, content));
        permissionDialog.show(activity.getSupportFragmentManager(),
                "WbbMediaFloatPermission");
    }

    private void onPermissionDialogConfirmed(FragmentActivity activity, String content) {
        // The lifecycle hook is registered after the request, so a later resume of the activity
        // also rechecks permission even if the request callback never fires.
        RomUtils.requestFloatPermission(activity, () -> showFloatForActivity(activity));
        registerLifecycle(activity);
    }

    private void showFloatForActivity(FragmentActivity activity) {
        tryShowFloat(activity, 0);
    }

    private void tryShowFloat(@Nullable Activity activity, int count) {
        Context ctx = activity != null ? activity : BaseApplication.getInstance();
        if (RomUtils.hasFloatPermission(ctx)) {
            // Clearing retries and callbacks first stops any later resume or retry from reaching
            // addFloatView again.
            reset();
            addFloatView();
            return;
        }
        // Example: at count 9 without permission, retryCount becomes 10 and one more retry is
        // posted; that run fails the count check and falls through to the dialog.
        if (isActivityAlive(activity) && count < MAX_RETRY_COUNT) {
            retryCount = count + 1;
            handler.postDelayed(retryRunnable, RETRY_DELAY);
            return;
        }
        // Retries are used up or the activity is gone, so tracking stops and the user is asked
        // again.
        reset();
        if (activity instanceof FragmentActivity) {
            showPermissionDialog((FragmentActivity) activity);
        }
    }

    private boolean isActivityAlive(@Nullable Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public boolean isFloatShowing() {
        return floatShown && floatView != null;
    }

    // --- 播单管理 ---

    public boolean isPlaylistShowing() {
        return playlistPopup != null && playlistPopup.isShowing();
    }

    public void setPlaylistPopup(WbbMediaPlaylistPopup popup) {
        // Only a reference is kept; release and dismissPlaylist dismiss it.
        this.playlistPopup = popup;
    }

    public void dismissPlaylist() {
        if (playlistPopup != null) {
            playlistPopup.dismiss();
            // Nulling the field makes repeated calls do nothing.
            playlistPopup = null;
        }
    }

    // --- 浮窗可见性监听 ---

    public interface FloatVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void addListener(FloatVisibilityListener listener) {
        // Null and duplicate listeners are dropped, so each listener is notified at most once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FloatVisibilityListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(boolean visible) {
        for (FloatVisibilityListener listener : listeners) {
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
        }
    }

    // --- 生命周期 ---

    private void registerLifecycle(Activity activity) {
        // reset unregisters any previous callbacks first, so at most one set is registered and it
        // follows only the newest activity.
        reset();
        activityRef = new WeakReference<>(activity);
        retryCount = 0;

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Identity comparison; each resume of the tracked activity cancels the pending
                    // retry and restarts checking at attempt 0.
                    Activity ref = activityRef == null ? null : activityRef.get();
                    if (ref != null && ref == activity) {
                        handler.removeCallbacks(retryRunnable);
                        tryShowFloat(activity, 0);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying the tracked activity ends tracking, so the callbacks do not
                    // outlive it.
                    Activity ref = activityRef == null ? null : activityRef.get();
                    if (ref != null && ref == activity) {
                        reset();
                    }
                }
            };
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 重置生命周期状态（内部使用）。
     */
    private void reset() {
        handler.removeCallbacks(retryRunnable);
        if (lifecycleCallbacks != null) {
            // Callbacks are unregistered and nulled, so registerLifecycle builds a fresh set next
            // time.
            BaseApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        activityRef = null;
        retryCount = 0;
        // Dropping the reference lets showPermissionDialog create a new dialog next time.
        permissionDialog = null;
    }
}
