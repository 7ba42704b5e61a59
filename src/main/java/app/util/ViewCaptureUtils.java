/*
 * Renders views into bitmaps at their own size or scaled to a target size, and can stamp a
 * centered translucent band with white text on the result. It also saves a capture through
 * MediaDownloader. The view renderers fill a new ARGB_8888 bitmap with white before drawing the
 * view. The capture entry points set drawing-cache options on the view and destroy its cache
 * before returning.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

/**捕获View的工具类
 * 对View截屏、生成图片后的各种处理
 */
public class ViewCaptureUtils {
    //在图片中央绘制半透明底色和水印文字
    public static Bitmap watermarkBitmap(Bitmap src, String watermarkText){
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);//指定类型为bitmap
        Paint paint = new Paint();
        // The text size is a fixed 32 px, whatever the bitmap's size.
        paint.setTextSize(16*2);
        paint.setAntiAlias(true);//抗锯齿
        canvas.drawBitmap(src,0,0, paint);
        // A 200 by 40 band centered with integer division: a 400x300 image gives
        // (100,130,300,170).
        RectF rect = new RectF(w/2-100, h/2-20,w/2+100, h/2+20);
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawRect(rect,paint);

        paint.setColor(Color.WHITE);
        // With the paint's default left alignment, the text starts at the center x with its
        // baseline on the center y, so it extends to the right of center.
        canvas.drawText(watermarkText,w/2,h/2,paint);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * 将View对象按其自身大小转换成Bitmap
     * @param view 需要转换成bitmap的View对象
     *@return 生成的Bitmap
     */
    public static Bitmap viewToBitmap(View view){
        // The view must already have a nonzero size; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),
                                              Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);//白色背景
        view.draw(canvas);
        return bitmap;
    }
    public static Bitmap viewToBitmapScaled(View view,int width,int height){
        Matrix matrix = new Matrix();
        // Example: a 1080x1920 view drawn into 540x960 scales by 0.5 on both axes.
        matrix.postScale(width/(float)view.getWidth(),height/(float)view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);//背景颜色
        // setMatrix replaces the canvas matrix, so view.draw lands scaled onto the white fill.
        canvas.setMatrix(matrix);
        view.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * 保存通过view转换来的图片
     * @param view
     * @param filePath
     * @return
     */
    public static boolean saveViewAsImage(View view, String filePath) {

        //View.getDrawingCache()表示获取View的缓存的Bitmap
        view.setDrawingCacheEnabled(true);
        //设置Drawing Cache的质量
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //设置Drawing Cache背景颜色为白色
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        //将View转换为Bitmap
        Bitmap bitmap = viewToBitmap(view);
        boolean result = false;
        try{
            // Gives true only when saveBitmapToGallery returns non-null; an exception gives false,
            // and the finally block destroys the cache in every case.
            result = MediaDownloader.saveBitmapToGallery(bitmap, filePath) != null;
        }catch (Exception e) {
            e.printStackTrace();result = false;
        }finally {
            view.destroyDrawingCache();//清除缓存
        }
        return result;
    }

    /**
     * @param view
     * @param text 不为空时加水印
     * @return 返回一个兼有水印效果的View的图片Bitmap
     */
    public static Bitmap captureViewWithWatermark(View view, String text){
        view.setDrawingCacheEnabled(true);
        //设置Drawing Cache的质量
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //设置Drawing Cache背景颜色为白色
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap watermarkBitmap = viewToBitmap(view);
        // Null or empty text returns the plain capture with no watermark.
        Bitmap finalBitmap = !TextUtils.isEmpty(text) ?
                Bitmap.createBitmap( watermarkBitmap(watermarkBitmap,text)) : watermarkBitmap;
        //清除缓存
        view.destroyDrawingCache();
        return finalBitmap;
    }

    public static Bitmap captureScaledViewWithWatermark(View view,
                                              String text,int width,int height){
        view.setDrawingCacheEnabled(true);
        //设置Drawing Cache的质量
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //设置Drawing Cache背景颜色为白色
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap scaledBitmap = viewToBitmapScaled(view,width,height);
        // The watermark is drawn after scaling, so the band and text keep their pixel size at any
        // scale.
        Bitmap finalBitmap = !TextUtils.isEmpty(text) ?
                Bitmap.createBitmap( watermarkBitmap(scaledBitmap,text)) : scaledBitmap;
        //清除缓存
        view.destroyDrawingCache();
        return finalBitmap;
    }
}
