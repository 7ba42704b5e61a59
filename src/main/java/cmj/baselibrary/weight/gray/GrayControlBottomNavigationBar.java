/*
 * A bottom navigation bar that draws in grayscale when the application's show type is 4, unlike
 * the AllGray views, which use 2. initGrayPaint runs from all four constructors and builds a
 * zero-saturation paint only in that case. draw and dispatchDraw wrap the base drawing in an
 * offscreen layer with that paint, so the bar and its items come out gray. The check runs once, at
 * construction.
 */
package cmj.baselibrary.weight.gray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

public class GrayControlBottomNavigationBar extends BottomNavigationBar {

    public GrayControlBottomNavigationBar(Context context) {
        super(context);
        initGrayPaint();
    }

    public GrayControlBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrayPaint();
    }

    public GrayControlBottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGrayPaint();
    }

    public GrayControlBottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGrayPaint();
    }

    /**
     * Public, and null whenever gray mode is off, so any outside reader must handle null.
     */
    public Paint grayPaint;

    private void initGrayPaint() {
        // 开启灰色控制开关
        boolean onGrayControlOpen = BaseApplication.getInstance().getShowType() == 4;
        // 未开启，则不进行下面的灰色处理
        if (!onGrayControlOpen) {
            return;
        }
        grayPaint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (grayPaint == null) {
            super.dispatchDraw(canvas);
        } else {
            // saveLayer with null bounds covers the whole canvas, and the following restore
            // composites it through the gray filter.
            canvas.saveLayer(null, grayPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (grayPaint == null) {
            super.draw(canvas);
        } else {
            // draw also calls dispatchDraw, so children pass through a nested gray layer; they
            // still come out gray.
            canvas.saveLayer(null, grayPaint);
            super.draw(canvas);
            canvas.restore();
        }
    }
}
