/*
 * Static helpers for bitmaps and view sizing that share no state. They recolor pixels close to a
 * target color, allocate a bitmap with retries after running out of memory, and render a view into
 * a bitmap of a fixed size. They also compute a measured size from text, an image and padding
 * under a MeasureSpec, and read the default display's pixel size. replaceColor writes only into a
 * copy of its input.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class BitmapUtils {

    /**
     * 对位图的指定颜色进行渐变，而非直接替换
     *
     * @params bitmap 目标位图
     * @params fromColor 被替换的颜色
     * @params toColor 用以进行颜色渐变、替换目标颜色的新颜色
     * @params tolerance 颜色容差度
     *
     * @return 经过处理的图片
     */
    public static Bitmap replaceColor(Bitmap bitmap, int fromColor, int toColor, int tolerance){
        int x, w, h,
                fr = Color.red(fromColor),
                fg = Color.green(fromColor),
                fb = Color.blue(fromColor),
                tr = Color.red(toColor),
                tg = Color.green(toColor),
                tb = Color.blue(toColor),
                r, g, b, a;
        int[] pixels;
        float[] hsv = new float[3];
        float th, ts, tv;

        Bitmap newBitmap;

        // The target color's hue, saturation and value are computed once, before the loop; hsv is
        // then reused as scratch space for each pixel.
        Color.RGBToHSV(tr, tg, tb, hsv);

        th = hsv[0];
        ts = hsv[1];
        tv = hsv[2];

        // The mutable ARGB_8888 copy is the only bitmap setPixels writes to; the source is only
        // read by getPixels.
        newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        w = newBitmap.getWidth();
        h = newBitmap.getHeight();
        pixels = new int[w * h];//用来接收颜色的数组，先设定好空间

        //取得原图中全部像素的颜色值
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        for(x= 0; x < pixels.length; x++){
            //如果和要替换采集的提起颜色完全一致，那么直接赋新的颜色值
            if(pixels[x] == fromColor){
                // The exact test compares the whole ARGB int, alpha included, so a pixel with the
                // same RGB but a different alpha falls through to the tolerance test instead.
                pixels[x] = toColor;
            }else{
                // The pixel's own alpha is kept and passed to HSVToColor, so translucent pixels
                // stay translucent; the tolerance test looks at RGB only.
                a = Color.alpha(pixels[x]);
                r = Color.red(pixels[x]);
                g = Color.green(pixels[x]);
                b = Color.blue(pixels[x]);
                //判断除采集的特定颜色外的其他颜色中是否存在和采集的颜色值的RGB范围相近的颜色值
                if(Math.abs(r - fr) <= tolerance
                        && Math.abs(g - fg) <= tolerance
                        && Math.abs(b - fb) <= tolerance){
                    //相近的颜色换成新颜色的色相和饱和度，明度按新颜色的明度缩放
                    Color.RGBToHSV(r, g, b, hsv);
                    hsv[0] = th;
                    hsv[1] = ts;
                    // Value is scaled, not replaced, so shading survives. Example: fromColor
                    // (200,0,0) with tolerance 30 matches pixel (180,20,10), since the differences
                    // are 20, 20 and 10. With a target value of 0.8, that pixel's value of 0.71
                    // becomes about 0.56.
                    hsv[2] *= tv;
                    pixels[x] = Color.HSVToColor(a, hsv);
                }
            }
        }

        newBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return newBitmap;
    }


    /**
     * 安全地创建bitmap，只捕获Bitmap类及其内部特定方法创建Bitmap时抛出的内存溢出异常
     *
     * @param width
     * @param height
     * @param config
     * @param tryCount 内存溢出后的重试次数,如果==0，不进行重试
     * @return 创建成功则返回对应的Bitmap，否则返回null
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config, int tryCount) {
        // Each OutOfMemoryError requests a GC and recurses with one fewer try. tryCount 2 allows
        // up to three attempts, while 0 or a negative count allows one; null comes back when the
        // last attempt fails.
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (tryCount > 0) {
                System.gc();
                return createBitmapSafe(width, height, config, tryCount - 1);
            }
            return null;
        }
    }
    /**
     * 将View对象转换成为指定大小的Bitmap
     *
     * @param view 需要转换成bitmap的View对象
     * @param bitmapWidth bitmap的宽，单位为pix
     * @param bitmapHeight bitmap的高，单位为pix
     *
     * @return 如果View对象为null，或者View生成Bitmap时失败，则返回null；否则返回生成的Bitmap
     */
    public static Bitmap viewToBitmap(View view, int bitmapWidth, int bitmapHeight){

        Bitmap bitmap;

        if (view == null)
            return null;

        // EXACTLY specs force the measured size to the requested pixels whatever the view's layout
        // params say, and layout at the origin gives the drawing cache that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(bitmapWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmapHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, bitmapWidth, bitmapHeight);
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();

        if (bitmap == null)
            return null;

        // The returned bitmap is made from the cache before destroyDrawingCache releases the
        // cache.
        bitmap = Bitmap.createBitmap(bitmap);
        view.destroyDrawingCache();

        return bitmap;
    }

    /**
     * 计算view可以显示的空间:计算公式:如果是EXACTLY，用size,否则对于绘制图像,size是图像的size+边距,如果能获取到文本，用文本和图像中较大的一个;获取不到文本就只用图像的大小;同时取能使用的大小和size中较小的那个值
     * @param measureSpec
     * @param direction
     * @param text text可以为空，表示没有文本
     * @param bitmap bitmap可以为空，表示没有位图
     * @param textPaint 负责计算text size的画笔
     * @return
     */
    public static final int HORIZONTAL =0;
    public static final int VERTICAL =1;
    /**
     * Returns the spec size for EXACTLY. Otherwise it returns the content size plus padding,
     * capped by the spec size under AT_MOST and left uncapped under UNSPECIFIED. A direction other
     * than HORIZONTAL or VERTICAL gives a content size of 0.
     */
    public static int measureSize(int measureSpec, int direction, String text, Bitmap bitmap, Paint textPaint,int[] padding) {
        int canUseSize = 0;
        int result = 0;
        // Only null counts as no text; an empty string measures 0 wide but still adds two lines of
        // height vertically.
        boolean hasText = text != null;
        boolean hasBitmap = bitmap != null;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if(mode == View.MeasureSpec.EXACTLY) {//确切的大小已经被给出，默认它是对的
            result = size;
        } else {//已经知道这个view的最大范围。按照常规来计算
            //先测量一下最大距离
            if(direction==HORIZONTAL) {//测量水平方向
                int mWidth = 0;
                if (hasText && hasBitmap) {//同时有文本和位图
                    float width = textPaint.measureText(text);
                    mWidth = (int) (width >= bitmap.getWidth() ? width : bitmap.getWidth());
                } else if (hasBitmap) {//没有文本，只有位图
                    mWidth = bitmap.getWidth();
                } else if (hasText) {//没有位图，只有文本
                    float width = textPaint.measureText(text);
                    mWidth = (int) (width);
                }
                // padding needs at least four entries when non-null: indexes 0 and 2 are added
                // horizontally, and 1 and 3 vertically.
                if(padding!=null)
                    mWidth+=padding[0]+padding[2];
                canUseSize = mWidth;
            } else if(direction==VERTICAL) {//测量垂直方向
                int mHeight = 0;
                if (hasText && hasBitmap) {//同时有文本和位图
                    // The bitmap is stacked above two text lines; ascent is negative, so descent
                    // minus ascent is one line height. A 20 px line and a 100 px bitmap give 140.
                    float textHeight = (textPaint.descent() - textPaint.ascent()) * 2;//测量时，只计算2行文本的高度
                    mHeight = (int) (bitmap.getHeight() + textHeight);
                } else if (hasBitmap) {//没有文本，只有位图
                    mHeight = bitmap.getHeight();
                } else if (hasText) {//没有位图，只有文本
                    float textHeight = (textPaint.descent() - textPaint.ascent()) * 2;//测量时，只计算2行文本的高度
                    mHeight = (int)textHeight;
                }
                if(padding!=null)
                    mHeight+=padding[1]+padding[3];
                canUseSize = mHeight;
            }
            // Example: AT_MOST 300 with text 120.7 wide, a 100 px bitmap and padding 10 and 10
            // gives (int)120.7 + 20 = 140, and min(140, 300) = 140.
            if(mode == View.MeasureSpec.AT_MOST){//限制最大范围
                result = Math.min(canUseSize, size);//用最大能容纳的空间和此spec空间比较，取较小的
            } else {//没有限制空间，采用所有可用空间
                result = canUseSize;
            }
        }
        return result;
    }

    /**
     * 获取屏幕的宽和高，返回数组。数组0索引为屏幕的宽，索引1为屏幕的高
     *
     * @param context 上下文参数
     * @return 返回数组，0索引为屏幕的宽，索引1为屏幕的高
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }
}
