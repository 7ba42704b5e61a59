/*
 * Draws floating hearts for likes. Each addHeart call adds a small view in a random colour, then
 * drives it along a cubic Bézier curve from the bottom middle to a random point on the top edge
 * over 2.5 seconds. While it moves it fades out and quickly grows to full size. The two control
 * points lie at random places across the width, at 70% and 30% of the height, so each heart takes
 * its own path. When its animation ends the heart view is removed, so finished hearts do not pile
 * up.
 */
package cmj.baselibrary.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

/**
 * The like animation of the live page: each addHeart() sends a coloured heart up from the bottom
 * middle of this layout along a random curve, fading out as it rises; it is removed at the top.
 */
public class HeartLayout extends FrameLayout {

    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFF9F1C, 0xFFFFCC00, 0xFF3DDC97, 0xFF4EA8DE, 0xFFB388FF};
    private static final long DURATION = 2500;

    private final Random random = new Random();
    /**
     * Side of each heart in pixels: 28dp, e.g. 84 px at density 3.
     */
    private final int heartSize;

    public HeartLayout(@NonNull Context context) {
        this(context, null);
    }

    public HeartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heartSize = Math.round(28 * getResources().getDisplayMetrics().density);
        // Lets a heart draw past the bounds of the view that holds it.
        setClipChildren(false);
    }

    public void addHeart() {
        HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        addView(heart, new LayoutParams(heartSize, heartSize));
        // Floors width and height at the heart size so the random bounds below stay positive
        // before the layout is measured; at width 0, end.x is nextInt(1), which is 0.
        int width = Math.max(getWidth(), heartSize);
        int height = Math.max(getHeight(), heartSize);
        // Starts with the heart's bottom edge on the layout's bottom, centred across the width.
        PointF start = new PointF((width - heartSize) / 2f, height - heartSize);
        PointF end = new PointF(random.nextInt(width - heartSize + 1), 0);
        PointF control1 = new PointF(random.nextInt(width), height * 0.7f);
        PointF control2 = new PointF(random.nextInt(width), height * 0.3f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            heart.setX(bezier(t, start.x, control1.x, control2.x, end.x));
            heart.setY(bezier(t, start.y, control1.y, control2.y, end.y));
            // Alpha falls linearly from 1 to 0 with t, while the scale grows from 0.4 to 1 by t =
            // 0.15 (0.4 + 0.15 × 4) and then stays at 1.
            heart.setAlpha(1f - t);
            float scale = Math.min(1f, 0.4f + t * 4f);
            heart.setScaleX(scale);
            heart.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    /** The point at t (0 to 1) of the cubic curve p0..p3, on one axis. */
    private static float bezier(float t, float p0, float p1, float p2, float p3) {
        float u = 1 - t;
        // Cubic Bézier polynomial: t = 0 gives p0 and t = 1 gives p3; at t = 0.5 the weights are
        // 1/8, 3/8, 3/8, 1/8.
        return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
    }

    /** A heart filling the view, in one colour. */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Rebuilds the shape for the new size: two curves run from the tip at 90% of the
            // height up to the notch at 25% and back, with control points past the sides to form
            // the lobes.
            path.reset();
            path.moveTo(w / 2f, h * 0.9f);
            path.cubicTo(-w * 0.15f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2f, h * 0.25f);
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.15f, h * 0.45f, w / 2f, h * 0.9f);
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
