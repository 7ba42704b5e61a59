/*
 * Float window backed by a view added directly to the WindowManager as an application overlay.
 * setView prepares the shared LayoutParams and stores the view. show adds it, first asking for
 * overlay permission if needed. hide removes it. Position changes are kept in both x/y and params,
 * so that getX/getY match what was last applied.
 */
package app.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import app.overlay.FloatVideoManager;
import cmj.baselibrary.weight.floatview.FloatActivity;

public class WindowFloatWindow extends FloatWindow {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private View view;
    private int x, y;
    private FloatAnchor anchor;
    /**
     * Only the first show without overlay permission passes true to FloatActivity.register. Later
     * calls pass false.
     */
    private boolean askPermission = true;

    public WindowFloatWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
    }

    @Override
    public void hide() {
        try {
            // If the view is not attached, WindowManager throws IllegalArgumentException. That is
            // caught here, and view is then left as it was. After a successful removal view is
            // null, so setView must be called again before the next show.
            windowManager.removeView(view);
            view = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public FloatAnchor getAnchor() {
        return anchor == null ? FloatAnchor.ALL : anchor;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void show() {
        // With overlay permission the view is added at once. Without it, adding waits for the
        // FloatActivity callback. A denial releases the float video through FloatVideoManager
        // instead.
        if (Settings.canDrawOverlays(context)) {
            params.format = PixelFormat.RGBA_8888;
            windowManager.addView(view, params);
        }else {
            FloatActivity.register(context, new FloatPermissionCallback() {
                @Override
                public void onSuccess() {
                    params.format = PixelFormat.RGBA_8888;
                    windowManager.addView(view, params);
                }

                @Override
                public void onFail() {
                    FloatVideoManager.releaseFloat();
                }
            }, askPermission);
            askPermission = false;
        }
    }


    @Override
    public void setPosition(int gravity, int xOffset, int yOffset) {
        // Only stored in params. The window isn't relaid out, so this affects the next show,
        // unlike setX/setY/setLocation, which push the change at once.
        params.gravity = gravity;
        this.x = xOffset;
        params.x = xOffset;
        this.y = yOffset;
        params.y = yOffset;
    }

    @Override
    public void setAnchor(FloatAnchor anchor) {
        this.anchor = anchor;
    }

    @Override
    public void setSize(int width, int height) {
        // Like setPosition, this takes effect the next time the view is added.
        params.width = width;
        params.height = height;
    }

    @Override
    public void setView(View view) {
        //不可获取焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        //显示在其他界面上方
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        //动画
        params.windowAnimations = cmj.baselibrary.R.style.base_floatWindowAnim;

        this.view = view;
    }

    @Override
    public void setX(int x) {
        this.x = x;
        params.x = x; // 更新参数对象的位置
        // updateViewLayout needs the view to be attached, so these setters belong between show and
        // hide.
        windowManager.updateViewLayout(view, params); // 更新悬浮窗口的位置
    }

    @Override
    public void setLocation(int x, int y) {
        this.x = x;
        params.x = x; // 更新参数对象的位置
        this.y = y;
        params.y = y;
        windowManager.updateViewLayout(view, params); // 更新悬浮窗口的位置

    }



    @Override
    public void setY(int y) {
        this.y = y;
        params.y = y; // 更新参数对象的位置
        windowManager.updateViewLayout(view, params); // 更新悬浮窗口的位置
    }
}
