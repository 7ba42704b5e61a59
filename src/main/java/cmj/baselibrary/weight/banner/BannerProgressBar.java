/*
 * Draws a fixed-size rounded bar: a translucent white track, with an orange fill over it whose
 * length is progress percent of the width. setProgress either stores 0 or 100 directly, or starts
 * a 3-second accelerating animation up to 100 that writes progress and redraws on each frame.
 * onDraw rebuilds the paint through initPaint on every draw, so the track's alpha follows the
 * application's show type at draw time. onMeasure reports width and height in pixels whatever the
 * parent allows.
 */
package cmj.baselibrary.weight.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;

/***
 * Banner的进度条
 *
 */
public class BannerProgressBar extends View {
    public ValueAnimator animator;
    public int progress;
    /**
     * strokeWidth is reset to 1 by initPaint on every draw; cornerRadius defaults to 2 and is
     * changed through setConner.
     */
    public float strokeWidth, cornerRadius = 2;
    public Paint paint;
    public int width = 130;
    public int height = 8;

    public BannerProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerProgressBar(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /***
     * 关键函数，在画布上进行画图
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        //先画出整个进度条的背景
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2,
                width - strokeWidth / 2, height - strokeWidth / 2);
        // The track is drawn first with the white paint; the colour switch below must come after
        // it, or the track would be orange too.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(getResources().getColor(R.color.base_orange));
        //进度条
        float progress_pc = progress / 100.0f;
        RectF rectProgress = new RectF(strokeWidth / 2, strokeWidth / 2,
                (width - strokeWidth / 2) * progress_pc, height - strokeWidth / 2);
        canvas.drawRoundRect(rectProgress, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so layout parameters cannot resize the bar; only the
        // three-argument constructor sets the size.
        setMeasuredDimension(width, height);

    }

    /**
     * 初始化画笔
     */
    public final void initPaint() {
        strokeWidth = 1;
        paint = new Paint();
        PathEffect effects = null;
        paint.setPathEffect(effects);
        int colorBG;

        // Track alpha is 200 when the show type is 2, otherwise 128.
        colorBG = Color.argb(BaseApplication.getInstance().getShowType() == 2 ? 200 : 128,
                255, 255, 255);

        paint.setColor(colorBG);
        paint.setStyle(Paint.Style.FILL);// 设置画笔的样式
        paint.setAntiAlias(true);// 抗锯齿
    }

    public BannerProgressBar(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    /***
     * 设置进度条的进度值
     * @param progress  进度
     */
    public void setProgress(int progress, int interval) {
        // Any value other than 0 or 100 only restarts the animation; that value itself is never
        // stored.
        if (progress!=100&&progress!=0) {
            if(animator!=null){
                animator.cancel();
            }
            // Cancelling first keeps a single animator writing progress at a time.
            animator = ValueAnimator.ofInt(100);
            animator.setDuration(3000);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(animation -> updateProgress(animation));
            animator.start();
        }else{
            if(animator!=null){
                animator.cancel();
            }

            this.progress = progress;
            invalidate();
        }
    }

    /***
     * 更新进度
     * @param animation
     */
    private void updateProgress(ValueAnimator animation) {
        // The cast to Integer matches the ofInt animator.
        progress = (Integer) animation.getAnimatedValue();
        invalidate();
    }

    /***
     * 设置进度条的四个角的角弧
     * @param rx  弧度的幅度
     */
    public void setConner(float rx) {
        cornerRadius = rx;
    }
}
