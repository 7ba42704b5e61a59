/*
 * A ConstraintLayout that draws itself and its children in grayscale when the application's show
 * type is 2. init runs from every constructor and builds a zero-saturation paint only in that
 * case. draw and dispatchDraw then render into an offscreen layer with that paint and restore it,
 * so the filter applies when the layer is composited. The show type is read once at construction,
 * so a later change does not affect existing views.
 */
package cmj.baselibrary.weight.gray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.baselibrary.common.BaseApplication;

public class AllGrayControlConstraintLayout extends ConstraintLayout {

    public AllGrayControlConstraintLayout(Context context) {
        super(context);
        init();
    }

    public AllGrayControlConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AllGrayControlConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Stays null when gray mode is off, and the draw overrides use that as their switch.
     */
    private Paint mPaint;

    private void init() {
        // 开启灰色控制开关
        boolean onGrayControlOpen = BaseApplication.getInstance().getShowType() == 2;
        // 未开启，则不进行下面的灰色处理
        if (!onGrayControlOpen) {
            return;
        }

        mPaint = new Paint();
        android.graphics.ColorMatrix cm = new android.graphics.ColorMatrix();
        cm.setSaturation(0);
        mPaint.setColorFilter(new android.graphics.ColorMatrixColorFilter(cm));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mPaint == null) {
            super.dispatchDraw(canvas);
        } else {
            // A null bounds argument makes the layer cover the whole canvas. The restore below
            // must pair with this save.
            canvas.saveLayer(null, mPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPaint == null) {
            super.draw(canvas);
        } else {
            canvas.saveLayer(null, mPaint);
            super.draw(canvas);
            canvas.restore();
        }
    }

}
