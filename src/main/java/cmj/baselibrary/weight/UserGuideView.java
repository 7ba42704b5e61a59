package cmj.baselibrary.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cmj.baselibrary.R;

/**
 * A first-use guide laid over a screen: it dims everything except the highlighted view and draws
 * a tip picture beside it, either above it (setArrowDownLeft, tip starting at the highlight's
 * left) or below it (setArrowUpRight, tip ending at the highlight's right). A tap anywhere hides
 * it and calls the dismiss listener. Margins and moves are in px.
 */
public class UserGuideView extends View {

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final int[] location = new int[2];
    private final int maskColor;
    private final float radius;

    private View highLightView;
    private Drawable arrowDownLeft;
    private Drawable arrowUpRight;
    private int arrowUpRightMoveX;
    private int arrowUpRightMoveY;
    private int margin;
    private int offsetMargin;
    private OnDismissListener onDismissListener;

    public UserGuideView(Context context) {
        this(context, null);
    }

    public UserGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskColor = ContextCompat.getColor(context, R.color.base_dialog_dim);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    /** The view left bright; null dims the whole screen. */
    public void setHighLightView(View view) {
        highLightView = view;
        // The target may not be laid out yet: draw again once it is.
        if (view != null) {
            view.post(this::invalidate);
        }
        invalidate();
    }

    /** Tip drawn above the highlight, its left edge at the highlight's left. */
    public void setArrowDownLeft(int drawableRes) {
        arrowDownLeft = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /** Tip drawn below the highlight, its right edge at the highlight's right. */
    public void setArrowUpRight(int drawableRes) {
        arrowUpRight = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /** Moves the below-tip sideways, negative to the left. */
    public void setArrowUpRightMoveX(int moveX) {
        arrowUpRightMoveX = moveX;
        invalidate();
    }

    /** Moves the below-tip up or down, negative upwards. */
    public void setArrowUpRightMoveY(int moveY) {
        arrowUpRightMoveY = moveY;
        invalidate();
    }

    /** Gap between the highlight and the tip. */
    public void setMargin(int margin) {
        this.margin = margin;
        invalidate();
    }

    /** How far the bright area reaches beyond the highlighted view on each side. */
    public void setOffestMargin(int offsetMargin) {
        this.offsetMargin = offsetMargin;
        invalidate();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColor);
        if (highLightView == null || highLightView.getWidth() == 0) {
            canvas.restoreToCount(layer);
            return;
        }
        getLocationInWindow(location);
        int selfX = location[0];
        int selfY = location[1];
        highLightView.getLocationInWindow(location);
        float left = location[0] - selfX;
        float top = location[1] - selfY;
        hole.set(left - offsetMargin, top - offsetMargin,
                left + highLightView.getWidth() + offsetMargin, top + highLightView.getHeight() + offsetMargin);
        canvas.drawRoundRect(hole, radius, radius, clearPaint);
        canvas.restoreToCount(layer);

        if (arrowDownLeft != null) {
            int w = arrowDownLeft.getIntrinsicWidth();
            int h = arrowDownLeft.getIntrinsicHeight();
            int l = (int) hole.left;
            int b = (int) hole.top - margin;
            arrowDownLeft.setBounds(l, b - h, l + w, b);
            arrowDownLeft.draw(canvas);
        }
        if (arrowUpRight != null) {
            int w = arrowUpRight.getIntrinsicWidth();
            int h = arrowUpRight.getIntrinsicHeight();
            int r = (int) hole.right + arrowUpRightMoveX;
            int t = (int) hole.bottom + margin + arrowUpRightMoveY;
            arrowUpRight.setBounds(r - w, t, r, t + h);
            arrowUpRight.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is taken, so the screen below cannot be used while the guide shows.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
        return true;
    }
}
