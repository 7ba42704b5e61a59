package cmj.app_news.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A layout that moves its content up while the soft keyboard is shown, just far enough for the
 * anchor view (the input row being filled in) to stay a margin above the keyboard. With the
 * keyboard hidden, or no anchor, the content sits in its place.
 */
public class FloatOnKeyboardLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private View anchor;
    private int marginKeyboard;

    public FloatOnKeyboardLayout(@NonNull Context context) {
        super(context);
    }

    public FloatOnKeyboardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatOnKeyboardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view to keep above the keyboard. */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
        onGlobalLayout();
    }

    /** The gap between the anchor and the keyboard, in dp. */
    public void setMarginKeyboard(int marginDp) {
        marginKeyboard = Math.round(marginDp * getResources().getDisplayMetrics().density);
        onGlobalLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int windowBottom = getRootView().getHeight();
        // A keyboard covers more than a quarter of the window; smaller gaps are system bars.
        boolean keyboardShown = windowBottom - visible.bottom > windowBottom / 4;
        if (!keyboardShown || anchor == null || !anchor.isAttachedToWindow()) {
            setTranslationY(0);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Where the anchor's bottom would be without the current shift.
        int anchorBottom = location[1] + anchor.getHeight() - Math.round(getTranslationY());
        int overlap = anchorBottom + marginKeyboard - visible.bottom;
        setTranslationY(overlap > 0 ? -overlap : 0);
    }
}
