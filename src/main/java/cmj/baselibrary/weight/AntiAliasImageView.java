/*
 * Draws a bitmap-backed image itself with an anti-aliased paint instead of the default image
 * drawing. It scales the image so its shorter side fills the view, centers the longer side, and
 * leaves a one-pixel margin on every edge. Any other drawable falls back to the normal ImageView
 * drawing.
 */
package cmj.baselibrary.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义imageview可以实现抗锯齿属性，防止白边
 */
public class AntiAliasImageView extends AppCompatImageView {
    public AntiAliasImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            Matrix matrix = new Matrix();

            // Landscape bitmaps are scaled to the view height and centered horizontally, while
            // square and portrait ones take the width branch. Example: a 200x100 bitmap in a
            // 100x100 view gets scale 1.0 and an x offset of 0.5*(100-200) = -50, which crops 50
            // px from each side.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                float scale = getHeight() / (float) bitmap.getHeight();
                matrix.setScale(scale, scale);
                matrix.postTranslate(0.5f * (getWidth() - bitmap.getWidth() * scale), 0);
            } else {
                float scale = getWidth() / (float) bitmap.getWidth();
                matrix.setScale(scale, scale);
                matrix.postTranslate(0, 0.5f * (getHeight() - bitmap.getHeight() * scale));
            }
            bitmapShader.setLocalMatrix(matrix);

            paint.setShader(bitmapShader);

            // The drawing is shifted by one pixel and the rectangle shrunk by two, so the image
            // covers 1..width-1 and 1..height-1, and the shader mapping shifts along with it. The
            // save/restore pair keeps the translation out of any later drawing.
            int saveCount = canvas.save();
            canvas.translate(1, 1);

            canvas.drawRect(0, 0, getWidth() - 2, getHeight() - 2, paint);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    public AntiAliasImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AntiAliasImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
