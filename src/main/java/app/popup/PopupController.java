/*
 * Applies popup settings to a PopupWindow it wraps and keeps the resulting content view for the
 * popup classes to measure and search. Params.apply drives it in a fixed order: content first,
 * then size, then focus, then the animation when enabled. setLayoutResource and setCustomView each
 * clear the other source before applyContent, and a non-zero layoutRes takes priority there.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

public class PopupController {
    public Context context;
    /**
     * The inflated or supplied view; the popup classes read it for measuring and button lookup.
     */
    public View contentView;
    public int layoutRes;
    public View customView;
    public PopupWindow popupWindow;
    public Window window;

    public PopupController(Context c, PopupWindow p) {
        context = c;
        popupWindow = p;
    }

    public static void applyAnimation(PopupController helper, int gravity) {
        helper.setAnimationStyle(gravity);
    }

    public static void applyFocus(PopupController helper, boolean focusable) {
        helper.applyFocusFlags(focusable);
    }

    public static void applySize(PopupController helper, int width, int height) {
        helper.updateSize(width, height);
    }

    public final void applyContent() {
        // The layout resource wins over the custom view; with neither set, contentView keeps its
        // previous value.
        if (layoutRes != 0) {
            // Inflating with a null parent means the layout root's layout_ attributes are not
            // applied.
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        } else if (customView != null) {
            contentView = customView;
        }

        popupWindow.setContentView(contentView);
    }

    public final void setAnimationStyle(int gravity) {
        popupWindow.setAnimationStyle(gravity);
    }

    public final void applyFocusFlags(boolean focusable) {
        // A transparent background is set, and both outside-touchable and focusable follow the
        // single flag.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(focusable);
        popupWindow.setFocusable(focusable);
    }

    public void setLayoutResource(int layoutRes) {
        customView = null;
        this.layoutRes = layoutRes;
        applyContent();
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        layoutRes = 0;
        applyContent();
    }

    // 宽或高为0时使用WRAP_CONTENT
    public final void updateSize(int width, int height) {
        // Both values must be non-zero to be used: 300×0 sets both to -2, which is WRAP_CONTENT.
        if (width != 0 && height != 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            return;
        }

        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
    }

    public static class Params {
        public Context context;
        public boolean animationEnabled;
        public boolean isDimBackground;
        public int animationStyle;
        /**
         * Defaults to true, so the popup is focusable unless setFocusable(false) is called.
         */
        public boolean focusable = true;
        public int width;
        public int height;
        public View contentView;
        public int layoutRes;

        public Params(Context c) {
            context = c;
        }

        public void apply(PopupController helper) {
            // A custom view takes precedence; with no custom view a layout resource is required,
            // or this throws.
            if (contentView != null) {
                helper.setCustomView(contentView);
            } else {
                if (layoutRes == 0) {
                    throw new IllegalArgumentException("PopupView's contentView is null");
                }
                helper.setLayoutResource(layoutRes);
            }

            // Size, focus and animation are applied only after setContentView.
            applySize(helper, width, height);
            applyFocus(helper, focusable);

            if (animationEnabled) {
                applyAnimation(helper, animationStyle);
            }
        }
    }
}
