/*
 * Draws a circular progress ring: a full grey circle as the track and a black arc with round caps,
 * starting at the top and running clockwise for progress out of max. Both strokes use the
 * base_dp_3 dimension as their width. Each setter stores its value and calls invalidate so onDraw
 * repaints.
 */
package cmj.baselibrary.weight.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import cmj.baselibrary.R;

public class WbbMediaRingProgress extends View {
    public int max = 100;
    public int progress = 0;

    public final Paint trackPaint;
    public final Paint progressPaint;

    public float strokeWidth;
    public RectF arcRect;

    public WbbMediaRingProgress(Context context) {
        this(context, null);
    }

    public WbbMediaRingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WbbMediaRingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = getResources().getDimension(R.dimen.base_dp_3);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xFFCACACA);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.BLACK);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke so the stroke stays inside the view. A 40 × 40
        // view with a 3 px stroke gives radius 18.5.
        float radius = Math.min(cx, cy) - strokeWidth / 2f;
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // For example, progress 61 of max 125 sweeps 360 × 61 / 125 ≈ 175.7°. The max > 0 check
        // covers direct writes to the public field, which setMax would have clamped.
        float sweep = max > 0 ? (360f * progress / max) : 0f;
        // The rectangle is allocated once and updated on later draws, so size changes are still
        // followed.
        if (arcRect == null) {
            arcRect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        } else {
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        }
        // A start angle of -90° puts the arc's beginning at the top of the ring.
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint);
    }

    /**
     * 设置进度最大值。
     *
     * @param max 最大值，小于或等于 0 时回退到 1
     */
    public void setMax(int max) {
        // For example, a 0 or negative max, as for an unknown duration, becomes 1.
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    /**
     * 设置当前进度。
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Progress is stored as given. WbbMediaFloatView caps it at max before calling.
        this.progress = progress;
        invalidate();
    }
}
