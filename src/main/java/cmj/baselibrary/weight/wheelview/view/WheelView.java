/*
 * Draws a vertical picker whose position is one pixel offset into an adapter's items. Drags change
 * the offset directly. Flings and the final snap run through an OverScroller, and computeScroll
 * copies its position into the offset on each frame. Every motion ends in snapToItem, which rounds
 * the offset to a whole row. In cyclic mode the offset is unbounded and indexes wrap; otherwise it
 * is clamped between the first and last item.
 */
package cmj.baselibrary.weight.wheelview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import adapter.WheelAdapter;
import app.wheel.WheelFlingListener;

/**
 * A vertical picker wheel. The item in the middle band, between the two divider lines, is the
 * current item. It can be dragged and flung, and always comes to rest centred on an item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Row height is 40dp, for example 80px at density 2; every offset-to-index step divides by it.
     */
    private final int itemHeight;

    private WheelAdapter adapter;
    private boolean cyclic = true;
    // Scroll offset in px; offset / itemHeight is the index at the centre.
    private int offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Text sizes use scaledDensity so they follow the user's font scale, while the row height
        // uses plain density.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        itemHeight = (int) (40 * density);
        centerPaint.setTextSize(18 * scaledDensity);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(16 * scaledDensity);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
        dividerPaint.setStrokeWidth(density);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Stopping the scroller keeps a running fling from writing its old position over the reset
        // to the first item.
        scroller.forceFinished(true);
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        // Rounding means a wheel stopped past the half-way point reports the next item, and wrap
        // maps any offset, including a negative one, into 0..count-1.
        return wrap(Math.round(offset / (float) itemHeight), count);
    }

    /**
     * Throws the wheel with the given vertical speed in px/s; a downward fling moves to earlier
     * items.
     */
    public void fling(float velocityY) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // Cyclic bounds of half the int range leave the fling practically unbounded; otherwise it
        // stops at the last row, so 10 items of 80px give max 720.
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : (count - 1) * itemHeight;
        scroller.forceFinished(true);
        // The velocity is negated because a downward finger, which has positive velocity, must
        // lower the offset.
        scroller.fling(0, offset, 0, (int) -velocityY, 0, 0, min, max);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, for example 400px with 80px rows, and resolveSize keeps that within
        // the parent's limit.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return false;
        }
        // The detector sees each event before the switch, so on ACTION_UP a fling it starts is
        // already running when isFinished is checked below.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops a moving wheel under the finger and keeps a scrolling parent from taking
                // over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers getY and raises the offset, which brings later items
                // to the centre.
                offset = clamp(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling started by the gesture detector snaps when it ends.
                if (scroller.isFinished()) {
                    snapToItem();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // When a fling ends it snaps, and when that snap ends snapToItem finds the offset
            // already aligned and starts nothing, so the chain stops.
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                snapToItem();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);

        int count = itemCount();
        if (count == 0) {
            return;
        }
        // floorDiv keeps negative cyclic offsets right: offset -30 with 80px rows gives first -1
        // and shift 50.
        int first = Math.floorDiv(offset, itemHeight);
        int shift = offset - first * itemHeight;
        // For a 400px view with 80px rows, half is 3, so i runs from -3 to 4 and covers the rows
        // cut off at both edges.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = first + i;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - shift;
            float distance = Math.abs(itemCenter - centerY);
            Paint paint = distance < itemHeight / 2f ? centerPaint : outerPaint;
            Object item = adapter.getItem(wrap(index, count));
            // ascent is negative, so this puts the text's vertical middle on itemCenter.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(item), centerX, baseline, paint);
        }
    }

    private void snapToItem() {
        // Offset 130 with 80px rows gives 1.625, which rounds to 2, so the target is 160 and the
        // scroll is 30px over 200 ms.
        int target = clamp(Math.round(offset / (float) itemHeight) * itemHeight);
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, 200);
            postInvalidateOnAnimation();
        }
    }

    private int clamp(int value) {
        if (cyclic) {
            return value;
        }
        // With no items the upper bound is negative and the result is 0.
        return Math.max(0, Math.min(value, (itemCount() - 1) * itemHeight));
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static int wrap(int index, int count) {
        return Math.floorMod(index, count);
    }
}
