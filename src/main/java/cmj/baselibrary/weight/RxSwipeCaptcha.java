package cmj.baselibrary.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * Slider puzzle captcha over the shown image. createCaptcha() cuts a puzzle piece out of the
 * image at a random spot and leaves a dark hole there; the piece starts at the left edge and
 * setCurrentSwipeValue() moves it right. matchCaptcha() passes when the piece sits over the hole.
 */
public class RxSwipeCaptcha extends AppCompatImageView {

    public interface OnCaptchaMatchCallback {
        void onMatchSuccess(RxSwipeCaptcha captchaView);

        void onMatchFailed(RxSwipeCaptcha captchaView);
    }

    private final Random random = new Random();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pieceSize;
    private final int matchDeviation;

    private OnCaptchaMatchCallback callback;
    // The piece outline with its top left corner at 0,0.
    private Path piecePath;
    private Bitmap pieceBitmap;
    private int targetX;
    private int targetY;
    private int swipeValue;
    private boolean matched;
    private boolean pendingCreate;

    public RxSwipeCaptcha(Context context) {
        this(context, null);
    }

    public RxSwipeCaptcha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxSwipeCaptcha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pieceSize = (int) (44 * density);
        matchDeviation = (int) (4 * density);
        holePaint.setColor(0x99000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(density);
        outlinePaint.setColor(Color.WHITE);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    /**
     * Picks a new spot and cuts the piece from the image as it is shown now.
     */
    public void createCaptcha() {
        int width = getWidth();
        int height = getHeight();
        if (width <= pieceSize * 2 || height <= pieceSize) {
            // Too small or not laid out yet: onSizeChanged tries again.
            pendingCreate = true;
            return;
        }
        pendingCreate = false;
        piecePath = createPiecePath(pieceSize);
        int minX = width / 3;
        targetX = minX + random.nextInt(Math.max(1, width - pieceSize - minX));
        targetY = random.nextInt(Math.max(1, height - pieceSize));
        pieceBitmap = cutPiece(width, height);
        swipeValue = 0;
        matched = false;
        invalidate();
    }

    /**
     * The largest useful swipe value: the piece then touches the right edge.
     */
    public int maxSwipeValue() {
        return Math.max(0, getWidth() - pieceSize);
    }

    public void setCurrentSwipeValue(int value) {
        if (matched) {
            return;
        }
        swipeValue = Math.max(0, Math.min(value, maxSwipeValue()));
        invalidate();
    }

    public void matchCaptcha() {
        if (piecePath == null || matched) {
            return;
        }
        if (Math.abs(swipeValue - targetX) <= matchDeviation) {
            matched = true;
            swipeValue = targetX;
            invalidate();
            if (callback != null) {
                callback.onMatchSuccess(this);
            }
        } else if (callback != null) {
            callback.onMatchFailed(this);
        }
    }

    /**
     * Puts the piece back to the left edge; the hole stays where it is.
     */
    public void resetCaptcha() {
        swipeValue = 0;
        matched = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingCreate) {
            // After layout, when the image matrix is set.
            post(this::createCaptcha);
        }
    }

    /**
     * An image that arrives after createCaptcha() is cut again for the piece.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (piecePath != null) {
            pieceBitmap = cutPiece(getWidth(), getHeight());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (piecePath == null) {
            return;
        }
        if (!matched) {
            canvas.save();
            canvas.translate(targetX, targetY);
            canvas.drawPath(piecePath, holePaint);
            canvas.restore();
        }
        canvas.save();
        canvas.translate(swipeValue, targetY);
        if (pieceBitmap != null) {
            canvas.drawBitmap(pieceBitmap, 0, 0, null);
        }
        canvas.drawPath(piecePath, outlinePaint);
        canvas.restore();
    }

    /**
     * A square with a round knob on its right side and one on its top.
     */
    private static Path createPiecePath(int size) {
        float knob = size / 6f;
        Path square = new Path();
        square.addRect(0, knob, size - knob, size, Path.Direction.CW);
        Path knobs = new Path();
        knobs.addCircle(size - knob, knob + (size - knob) / 2f, knob, Path.Direction.CW);
        knobs.addCircle((size - knob) / 2f, knob, knob, Path.Direction.CW);
        square.op(knobs, Path.Op.UNION);
        return square;
    }

    /**
     * Draws the shown image off screen and keeps the part under the piece outline at the target.
     */
    private Bitmap cutPiece(int width, int height) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas fullCanvas = new Canvas(full);
        fullCanvas.translate(getPaddingLeft(), getPaddingTop());
        if (getImageMatrix() != null) {
            fullCanvas.concat(getImageMatrix());
        }
        drawable.draw(fullCanvas);

        Bitmap piece = Bitmap.createBitmap(pieceSize, pieceSize, Bitmap.Config.ARGB_8888);
        Canvas pieceCanvas = new Canvas(piece);
        pieceCanvas.clipPath(piecePath);
        pieceCanvas.drawBitmap(full, -targetX, -targetY, null);
        full.recycle();
        return piece;
    }
}
