/**
 * Stand-in for ENViews' ENPlayView: a round play/pause button. play() shows the "playing" state
 * (pause bars), pause() the "paused" state (play triangle); the change cross-fades over the time
 * set with setDuration.
 */
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mDuration = 300;
    private boolean mPlaying;
    /** 0 = play triangle shown, 1 = pause bars shown. */
    private float mFraction;
    private ValueAnimator mAnimator;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ENPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour is fixed to white and the XML attributes are not read, unlike the library's
        // view, which takes its line colours and line width from attrs.
        mPaint.setColor(Color.WHITE);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void play() {
        setPlaying(true);
    }

    public void pause() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        if (playing == mPlaying) {
            return;
        }
        mPlaying = playing;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, playing ? 1f : 0f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(a -> {
            mFraction = (Float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 20f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, size / 2f - stroke, mPaint);

        float r = size / 5f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        mPath.reset();
        mPath.moveTo(cx - r * 0.6f, cy - r);
        mPath.lineTo(cx + r, cy);
        mPath.lineTo(cx - r * 0.6f, cy + r);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        mPaint.setAlpha((int) (255 * mFraction));
        float barWidth = r * 0.5f;
        canvas.drawRect(cx - r * 0.7f, cy - r, cx - r * 0.7f + barWidth, cy + r, mPaint);
        canvas.drawRect(cx + r * 0.7f - barWidth, cy - r, cx + r * 0.7f, cy + r, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
