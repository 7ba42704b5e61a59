/*
 * A FrameLayout that always draws itself and its children in grayscale, with no show-type check.
 * Only the two-argument constructor exists, so it is meant to be inflated from XML. Both draw and
 * dispatchDraw render through a zero-saturation layer, so children drawn during draw pass through
 * nested layers but remain gray.
 */
package cmj.baselibrary.weight.gray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GrayFrameLayout extends FrameLayout {

    /**
     * Built once per view. The constructor sets its colour filter before any drawing happens.
     */
    public final  Paint    grayPaint = new Paint();

    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(null, grayPaint);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(null, grayPaint);
        super.draw(canvas);
        canvas.restore();
    }

}
