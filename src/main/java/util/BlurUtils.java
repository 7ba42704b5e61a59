package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Bitmap blurs used by the blur transformations of the image loader.
 */
public final class BlurUtils {

    public enum Algorithm {
        /** Box blur in plain Java. */
        FAST_BLUR,
        /** RenderScript's intrinsic Gaussian blur. */
        RS_BLUR
    }

    private BlurUtils() {
    }

    /**
     * Blurs a mutable ARGB_8888 copy of source with the given radius in pixels; source is left as
     * it is. A radius below 1 returns the copy unblurred.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius, Algorithm algorithm) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        if (algorithm == Algorithm.RS_BLUR) {
            try {
                rsBlur(context, bitmap, Math.min(radius, 25));
                return bitmap;
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // RenderScript is deprecated and missing on some devices: use the Java blur.
            }
        }
        fastBlur(bitmap, radius);
        return bitmap;
    }

    private static void rsBlur(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
        } finally {
            rs.destroy();
        }
    }

    /** Two box-blur passes (rows, then columns) repeated twice, which looks close to a Gaussian. */
    private static void fastBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours up to radius away along rows or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        int step = rows ? 1 : w;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Prime the window with the pixels from 0 to radius.
            for (int i = 0; i <= radius && i < length; i++) {
                int c = in[start + i * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int leaving = i - radius;
                if (leaving >= 0) {
                    int c = in[start + leaving * step];
                    a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int c = in[start + entering * step];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
        }
    }
}
