/*
 * Shows a custom view as a float window by reaching a Toast's internal TN object. hookToast runs
 * inside setView and copies width and height into the toast's window params at that moment.
 * Because of that, setSize must come before setView for the size to apply. Later setSize calls
 * only update the fields. Position goes straight to the toast's gravity. The anchor is only stored
 * here and is read back by getAnchor.
 */
package app.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Float window built on a Toast. It is shown and hidden through the Toast's internal TN object,
 * reached by reflection, instead of Toast.show(), which is used only when that reflection fails.
 */
public class ToastFloatWindow extends FloatWindow {
    private Toast toast;
    private Method showMethod, hideMethod;
    private Object toastTn;
    /**
     * Only read by hookToast. They are copied into the toast's window params when setView runs.
     */
    private int width, height;
    private FloatAnchor anchor;

    public ToastFloatWindow(Context context) {
        toast = new Toast(context);
    }

    @Override
    public void hide() {
        try {
            // If hookToast failed, hideMethod is null and the toast is cancelled directly. show
            // falls back to the toast in the same way.
            if (hideMethod == null) {
                toast.cancel();
                return;
            }
            hideMethod.invoke(toastTn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FloatAnchor getAnchor() {
        // If no anchor has been set, the window is treated as anchored on both sides.
        return anchor == null ? FloatAnchor.ALL : anchor;
    }

    @Override
    public View getView() {
        // The view given to setView is handed to the toast and not kept, so callers always get
        // null here.
        return null;
    }

    @Override
    public void show() {
        try {
            if (showMethod == null) {
                toast.show();
                return;
            }
            showMethod.invoke(toastTn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setPosition(int gravity, int xOffset, int yOffset) {
        // Gravity and offsets go to the toast itself, not to the TN params edited in hookToast.
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setAnchor(FloatAnchor anchor) {
        this.anchor = anchor;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
        hookToast();
    }

    @SuppressLint("SoonBlockedPrivateApi")
	private void hookToast() {
        try {
            // The reflection steps run in order: find TN, its show/hide methods, its layout
            // params, then its pending view. A failure at any step clears both methods, so show
            // and hide fall back to the plain toast.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTn = tnField.get(toast);
            showMethod = toastTn.getClass().getMethod("show");
            hideMethod = toastTn.getClass().getMethod("hide");

            Field tnParamsField = toastTn.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) tnParamsField.get(toastTn);
            // Replacing the flags makes the window non-focusable and lets touches outside it pass
            // through to the windows behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.width = width;
            params.height = height;
            params.windowAnimations = 0;

            Field tnNextViewField = toastTn.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            // The view set on the toast is also stored in TN's pending-view field, so that calling
            // TN.show directly has something to display.
            tnNextViewField.set(toastTn, toast.getView());
        } catch (Exception e) {
            showMethod = null;
            hideMethod = null;
            e.printStackTrace();
        }
    }
}
