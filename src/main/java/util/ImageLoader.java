/*
 * Static helpers that start Glide image loads into ImageView targets, each fixing its own mix of
 * placeholder, transformation, decode format, disk cache strategy, thumbnail or transition. Most
 * load methods first read two flags from the BaseApplication singleton and, when both are true,
 * replace the requested model with an empty string. Most then pass the model through resolveUrl,
 * which wraps http and https strings in a GlideUrl carrying a referer header. Placeholders come
 * either from a drawable id given by the caller or from a PlaceholderType mapped through
 * placeholderResource. The class keeps no state of its own; clearMemory empties Glide's shared
 * memory cache.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import imaging.BlurTypeTransform;
import cmj.baselibrary.loader.GlideApp;

import java.io.File;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;

import app.util.DeviceUtils;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

public class ImageLoader {

    /**
     * Keys for the placeholder drawables; the load methods never use a constant directly, only the
     * drawable id that placeholderResource returns for it.
     */
    public enum PlaceholderType {
        XINWENLIEBIAO,
        SQUARE,
        FUPING,
        JIAODIANTU,
        SHIPIN,
        TUJI,
        TUJI_S,
        XINWENDATU,
        ZHUANTI,
        ZHUANTILIEBIAO,
        USER_HEAD,
        USER_HEAD_B,
        MR_CRICLE,
        INTERVATION,
        FEN_MIAN
    }

    /**
     * Maps a placeholder type to a drawable id with a plain switch. A null type returns -1, and
     * the load methods pass that value straight to placeholder without checking it. FUPING has no
     * case of its own and reaches default, so it gets the same mr_lieb drawable as XINWENLIEBIAO;
     * each of the other 14 constants names its own drawable.
     */
    public static int placeholderResource(PlaceholderType type) {
        if (type == null) {
            return -1;
        }
        switch (type) {
            case XINWENLIEBIAO:
                return R.drawable.mr_lieb;
            case JIAODIANTU:
                return R.drawable.mr_jiaodt;
            case SHIPIN:
                return R.drawable.mr_ship;
            case TUJI:
                return R.drawable.mr_tuj;
            case TUJI_S:
                return R.drawable.mr_baom;
            case XINWENDATU:
                return R.drawable.mr_datu;
            case ZHUANTI:
                return R.drawable.mr_zhuant;
            case ZHUANTILIEBIAO:
                return R.drawable.mr_liebzt;
            case INTERVATION:
                return R.drawable.mr_hud;
            case USER_HEAD:
                return R.drawable.w_toux;
            case USER_HEAD_B:
                return R.drawable.mr_toux;
            case FEN_MIAN:
                return R.drawable.mr_fengm;
            case SQUARE:
                return R.drawable.mr_square;
            case MR_CRICLE:
                return R.drawable.mr_circle;
            default:
                return R.drawable.mr_lieb;
        }
    }

    /**
     * Only String models whose text starts with "http" are wrapped, which covers https as well.
     * They are wrapped in a GlideUrl that carries a fixed referer header. Every other model,
     * including the empty string, resource ids, files and relative paths, is returned unchanged.
     */
    public static Object resolveUrl(Object model) {
        if (model instanceof String) {
            String url = (String) model;
            if (url.startsWith("http")) {
                return new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("referer", "https://api.portal.example/").build());
            }
        }
        return model;
    }

    /**
     * Builds the request that loadThumbnailWithTransition shows while its main image loads. The
     * model is the placeholder drawable id, not the URL, and the radius is truncated by the int
     * cast, so 2.7f reaches RadiusBlurTransform as 2. It starts from Glide.with rather than
     * GlideApp and takes its options from a fresh RequestOptions.
     */
    public static RequestBuilder<Drawable> buildThumbnailRequest(Context context,
                                                                 @DrawableRes int placeholderRes,
                                                                 float radius) {
        return Glide.with(context).load(placeholderRes).apply(new RequestOptions()
                .centerCrop().transform(new RadiusBlurTransform(context, (int) radius)));
    }

    /**
     * 加载图片显示ARGB_8888图片
     *
     * @param context   activity/fragment的context
     * @param url        图片加载地址
     * @param container imageView
     */
    public static void loadArgbImage(Context context, Object url, ImageView container) {
        // The model is swapped for an empty string only when isImageSwitch and isDataLoaded are
        // both true; if either is false the caller's model is kept. Every load method below except
        // loadFileImage starts with this same check, and later steps such as the blur choice see
        // the swapped value.
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // Only the three methods that take an Object model guard the request this way. An
        // IllegalArgumentException thrown while building or starting the load is printed and
        // dropped, so the caller gets no signal and the view is left as it was.
        try {
            // PREFER_ARGB_8888 asks Glide to decode at four bytes per pixel instead of letting it
            // choose a smaller format, and CenterCrop fills the view bounds before the result is
            // cached. AUTOMATIC lets Glide pick which form to cache on disk based on where the
            // data came from.
            GlideApp.with(context).load(resolveUrl(url)).format(DecodeFormat.PREFER_ARGB_8888).transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**   显示默认图，加载失败显示默认图
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     * @param errorRes      默认图
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView container, @DrawableRes int errorRes) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // The errorRes drawable is set only as a placeholder. No disk cache strategy is set, so
        // the request keeps whatever default the generated GlideApp options carry.
        GlideApp.with(context).load(resolveUrl(url)).placeholder(errorRes).transform(new CenterCrop()).into(container);
    }

    /** 加载图片，先显示缩略图
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     * @param placeholderType      默认图
     */
    public static void loadWithFade(Context context, String url, ImageView container,
                                    PlaceholderType placeholderType) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // thumbnail(0.1f) starts a second load of the same model sized at a tenth of the target,
        // so a 600 by 400 view first gets a 60 by 40 decode that is replaced once the full-size
        // image arrives.
        GlideApp.with(context).load(resolveUrl(url))
                .placeholder(placeholderResource(placeholderType)).transform(new CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .into(container);
    }

    /**  加载模糊图片
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     */
    public static void loadBlurred(Context context, String url, ImageView container) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        GlideApp.with(context).load(resolveUrl(url)).optionalTransform(
                new BlurTypeTransform(context,
                        url.toLowerCase().contains(".jpeg") ||
                                url.toLowerCase().contains(".png") ||
                                url.toLowerCase().contains(".jpg") ? BlurUtils.Algorithm.FAST_BLUR : BlurUtils.Algorithm.RS_BLUR)).into(container);
    }

    /**  加载显示默认图的模糊图片
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     * @param placeholderType      默认图
     */
    public static void loadBlurredWithPlaceholder(Context context, String url, ImageView container,
                                                  PlaceholderType placeholderType) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // Makes the same extension-based algorithm choice as loadBlurred and adds the placeholder
        // for the given type before the blur transform is set.
        GlideApp.with(context).load(resolveUrl(url))
                .placeholder(placeholderResource(placeholderType))
                .optionalTransform(new BlurTypeTransform(context,
                        url.toLowerCase().contains(".jpeg") ||
                                url.toLowerCase().contains(".png") ||
                                url.toLowerCase().contains(".jpg") ? BlurUtils.Algorithm.FAST_BLUR : BlurUtils.Algorithm.RS_BLUR)).into(container);
    }

    /**  加载文件图片
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param imageView     imageView
     */
    public static void loadFileImage(Context context, String url, final ImageView imageView) {
        // Skips the application flag check, so this load runs even when the other methods would
        // blank their model. asFile makes Glide fetch the source into its disk cache and return
        // that file rather than a decoded image, and the anonymous target is not bound to the
        // view's size.
        GlideApp.with(context).asFile().load(resolveUrl(url)).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // Glide calls onResourceReady on the main thread, so setting the view here is
                // allowed. The absolute path is parsed into a Uri with no scheme and handed to the
                // view, which loads it without any Glide transformation.
                imageView.setImageURI(Uri.parse(resource.getAbsolutePath()));
            }
        });
    }

    /**   加载图片显示CacheStrategy.DEFAULT图
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     */
    public static void loadNoTransform(Context context, String url, ImageView container) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // Applies no placeholder and no transformation, so the image is shown as decoded within
        // the view's own scale type.
        GlideApp.with(context).load(resolveUrl(url)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
    }

    /** 加载带占位图的普通图片
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     * @param errorRes      占位图
     */
    public static void loadWithPlaceholderNoTransform(Context context, String url, ImageView container, @DrawableRes int errorRes) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // Differs from loadWithPlaceholder only in leaving out CenterCrop and setting the
        // AUTOMATIC disk cache strategy.
        GlideApp.with(context).load(resolveUrl(url)).placeholder(errorRes).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
    }

    /** 加载带有占位图的图片
     * @param context          activity/fragment的context
     * @param url               图片加载地址
     * @param container        imageView
     * @param placeholderType  占位图
     */
    public static void loadWithPlaceholderType(Context context, String url, ImageView container, PlaceholderType placeholderType) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // Same as the method above except that the placeholder comes from placeholderResource, so
        // a null type sets -1.
        GlideApp.with(context).load(resolveUrl(url)).placeholder(placeholderResource(placeholderType)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
    }

    /** 图片加载渐现
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param container     imageView
     * @param placeholderType  占位图
     */
    public static void loadWithCrossFade(Context context, String url, ImageView container, PlaceholderType placeholderType) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // The fade lasts 300 milliseconds. With cross-fade enabled the placeholder fades out while
        // the image fades in, instead of the image being drawn over a placeholder that stays
        // behind it.
        final DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        GlideApp.with(context)
                .load(resolveUrl(url))
                .apply(new RequestOptions().placeholder(placeholderResource(placeholderType)))
                .transition(withCrossFade(drawableCrossFadeFactory))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(container);
    }

    /** video首帧加载
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param errorRes      占位图
     * @param container     imageView
     */
    public static void loadVideoFrame(Context context, String url, ImageView container, PlaceholderType errorRes) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // frame(0) asks for the frame at time zero, in microseconds, when the model is a video.
        // CenterCrop is set as optional so that sources it cannot transform still load, and the
        // placeholder set after apply is added on top of those options.
        GlideApp.with(context).load(resolveUrl(url)).apply(new RequestOptions()
                .frame(0).optionalTransform(new CenterCrop()))
                .placeholder(placeholderResource(errorRes))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(container);
    }

    /** 简单加载
     * @param context       activity/fragment的context
     * @param url           图片加载地址
     * @param container     imageView
     */
    public static void loadSimple(Context context, Object url, ImageView container) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        try {
            // This is the only load that passes the model to Glide without resolveUrl, so http
            // strings go out without the referer header, and it sets no placeholder,
            // transformation or disk cache strategy.
            GlideApp.with(context).load(url).into(container);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** 加载Bitmap
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param errorRes      占位图
     * @param container     imageView
     */
    public static void loadAsBitmap(Context context, String url, ImageView container, PlaceholderType errorRes) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // asBitmap makes Glide decode a single Bitmap, so an animated source shows only its first
        // frame.
        GlideApp.with(context).asBitmap().
                load(resolveUrl(url)).placeholder(placeholderResource(errorRes)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
    }

    /** 加载ARGB_8888图片
     * @param context       activity/fragment的context
     * @param url           图片加载地址
     * @param container     imageView
     */
    public static void loadBitmapArgb(Context context, Object url, ImageView container) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        try {
            // Same decode format and disk strategy as loadArgbImage, but as a Bitmap and with no
            // crop.
            GlideApp.with(context).asBitmap().load(resolveUrl(url)).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** 加载圆形图片
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param errorRes      占位图
     * @param container     imageView
     */
    public static void loadWithPlaceholderTransform(Context context, String url, ImageView container, PlaceholderType errorRes) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // CircleCrop center-crops the image and masks it to a circle inside the view bounds.
        GlideApp.with(context).load(resolveUrl(url)).placeholder(placeholderResource(errorRes)).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(container);
    }

    /** 加载图片宽度
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param errorRes      占位图
     * @param container     imageView
     * @param placeholderWidth 图片宽度
     */
    public static void loadWithPlaceholderOverride(Context context, String url, ImageView container, PlaceholderType errorRes,int placeholderWidth) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // override with one argument sets both width and height, so 120 requests a 120 by 120
        // decode before CircleCrop runs; the size applies to the loaded image, not the
        // placeholder.
        GlideApp.with(context).load(resolveUrl(url)).placeholder(placeholderResource(errorRes)).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(placeholderWidth).into(container);
    }

    /** 加载圆角图
     * @param context       activity/fragment的context
     * @param url            图片加载地址
     * @param imageView     imageView
     * @param errorImage    占位图
     * @param inDpValue     未使用，圆角固定为0
     */
    public static void loadRounded(Context context, String url, ImageView imageView, @DrawableRes int errorImage, int inDpValue) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // A radius of 0 means no rounding; RoundedCorners rejects 0, so only the crop is applied.
        GlideApp.with(context).load(resolveUrl(url)).placeholder(errorImage).transforms(
                new CenterCrop())
                .into(imageView);
    }

    /**  加载自定义圆角图
     * @param context       activity/fragment的context
     * @param url           图片加载地址
     * @param errorRes      占位图
     * @param container     ImageView
     * @param inDpValue     圆角大小
     */
    public static void loadWithRadius(Context context, String url, ImageView container, PlaceholderType errorRes, int inDpValue) {
        // Fixes isDpValue to true and widens the int to float, so the given value is always
        // treated as dp and the delegate adds its thumbnail request as well.
        loadThumbnailWithTransition(context, url, container, errorRes, true, inDpValue);
    }

    /**  加载缩略图
     * @param context           activity/fragment的context
     * @param url                图片加载地址
     * @param container         ImageView
     * @param placeholderType   占位图
     * @param isDpValue         radius是否为dp值
     * @param radius            圆角大小
     */
    public static void loadThumbnailWithTransition(Context context, String url, ImageView container,
                                                   PlaceholderType placeholderType, boolean isDpValue, float radius) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // The corner radius is converted by DeviceUtils.dp2px only when isDpValue is true, but
        // buildThumbnailRequest always receives the raw radius. For 6.5f with isDpValue true,
        // RoundedCorners gets dp2px(6.5f) while the thumbnail transform gets 6. CenterCrop runs
        // before RoundedCorners so the corners are cut from the cropped bitmap.
        GlideApp.with(context).load(resolveUrl(url))
                .apply(new RequestOptions().placeholder(placeholderResource(placeholderType))
                        .centerCrop().transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(isDpValue ? DeviceUtils.dp2px(context, radius) : (int) radius))))
                .thumbnail(buildThumbnailRequest(context, placeholderResource(placeholderType), radius))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(container);
    }

    /** 加载自定义圆角图片
     * @param context           activity/fragment的context
     * @param url               图片加载地址
     * @param container         ImageView
     * @param placeholderType   占位图
     * @param isDpValue         radius是否为dp值
     * @param radius            圆角大小
     */
    public static void loadWithCustomTransform(Context context, String url, ImageView container,
                                               PlaceholderType placeholderType, boolean isDpValue, float radius,
                                               RoundedCornersTransform.CornerType callback) {
        url = BaseApplication.getInstance().isImageSwitch() && BaseApplication.getInstance().isDataLoaded()?"":url;
        // Unlike loadThumbnailWithTransition, the radius reaches RoundedCornersTransform as a
        // float without an int cast, and callback chooses the corner type. Both transforms are
        // optional, so sources they cannot handle load without them.
        GlideApp.with(context).load(resolveUrl(url))
                .placeholder(placeholderResource(placeholderType))
                .optionalTransform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCornersTransform(
                                context, isDpValue ? DeviceUtils.dp2px(context, radius) : radius, callback)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(container);
    }

    /**  清理内存
     * @param context       activity/fragment的context
     */
    public static void clearMemory(Context context) {
        // A null context is ignored. Glide requires clearMemory to run on the main thread, so
        // callers must invoke this from the UI thread.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }


}
