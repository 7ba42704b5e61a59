/*
 * Base type for float windows. Subclasses supply show and hide, the content view, anchor, size and
 * gravity position. The X/Y accessors are optional: here they read 0 and ignore writes unless a
 * subclass overrides them.
 */
package app.floatwindow;

import android.view.View;

/**
 * 封装悬浮窗接口
 */

public abstract class FloatWindow {
    public abstract void hide();

    public abstract FloatAnchor getAnchor();

    public abstract View getView();

    public abstract void show();

    public abstract void setPosition(int gravity, int xOffset, int yOffset);

    public abstract void setAnchor(FloatAnchor anchor);

    public abstract void setSize(int width, int height);

    public abstract void setView(View view);

    // 获取悬浮窗口的X坐标
    public int getX() {
        // Subclasses that don't track position report the origin here and in getY.
        return 0;
    }

    // 获取悬浮窗口的Y坐标
    public int getY() {
        return 0;
    }

    // 设置悬浮窗口的X坐标
    public void setX(int x) {
    }

    // 设置悬浮窗口的X、Y坐标
    public void setLocation(int x,int y) {
    }

    // 设置悬浮窗口的Y坐标
    public void setY(int y) {
    }
}
