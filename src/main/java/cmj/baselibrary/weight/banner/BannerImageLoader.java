/*
 * Turns a banner item into one image URL and hands it to one of several ImageLoader calls chosen
 * by this loader's settings. displayImage first takes the URL from the item's result type, keeps
 * only the first entry of a comma-separated list and replaces null with an empty string. Then
 * isCircle, radius and placeholderType, set through the constructors and setRadius, pick the
 * loading call. Every call uses the BaseApplication instance as its context instead of the context
 * passed in.
 */
package cmj.baselibrary.weight.banner;

import android.content.Context;
import android.widget.ImageView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.data.result.GetNewsListResult;

import util.ImageLoader;

import loader.BaseImageLoader;

/***
 * 自定义图片显示的图片加载器
 */
public class BannerImageLoader extends BaseImageLoader {

    /**
     * When null, the choice falls to loadBlurred or loadArgbImage; otherwise it is passed to the
     * calls that take a placeholder type.
     */
    public ImageLoader.PlaceholderType placeholderType;
    /**
     * When true, every load goes through the blurred calls.
     */
    public boolean isCircle;
    /**
     * Only read when isCircle is false; 0, the default, keeps the plain path.
     */
    public int radius;

    /**
     * Returns this so it can be chained after a constructor. When isCircle is false, radius above 0
     * selects the rounded loading path.
     */
    public BannerImageLoader setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public BannerImageLoader(){

    }

    public BannerImageLoader(ImageLoader.PlaceholderType type,boolean isCircle){
        this.placeholderType=type;
        this.isCircle=isCircle;
    }

    public BannerImageLoader(ImageLoader.PlaceholderType type){
        this.placeholderType=type;
    }

    public BannerImageLoader(ImageLoader.PlaceholderType type,int i){
        this.placeholderType=type;
    }
    @Override
    public void displayImage(Context context, Object path,
                  ImageView imageView) {
        String imageUrl="";

        //资讯列表显示图片已,分隔，只取了第一张
        if (path instanceof GetNewsListResult) {
            // May be null here; the check below turns null into an empty string.
            imageUrl = ((GetNewsListResult) path).breviaryimges;
            if (imageUrl != null && imageUrl.contains(",")) {
                imageUrl = imageUrl.split(",")[0];
            }
        } else if (path instanceof GetDongguaVideoListResult) {
            imageUrl = ((GetDongguaVideoListResult) path).getMainimg();
        } else if (path instanceof GetLiveListResult) {
            imageUrl = ((GetLiveListResult) path).getMainimg();
        } else if (path instanceof GetAudioListResult) {
            imageUrl = ((GetAudioListResult) path).getMainimg();
        } else if (path instanceof GetAdListResult) {
            imageUrl = ((GetAdListResult) path).getImgurl();
        } else {
            // Any other item must be a String or the cast throws; for example "a.jpg,b.jpg"
            // becomes "a.jpg".
            imageUrl = (String) path;
            if (imageUrl.contains(",")) {
                imageUrl = imageUrl.split(",")[0];
            }
        }

        // The getters above may return null, so this guarantees every loader call receives a
        // non-null URL.
        if(imageUrl ==null ){
            imageUrl  ="";
        }
        // isCircle wins over radius. Without an image type, the rounded and plain branches both
        // fall back to loadArgbImage, so radius has no effect then.
        if(isCircle){
            if(placeholderType==null){
                ImageLoader.loadBlurred(BaseApplication.getInstance(), imageUrl,imageView);
            }else {
                ImageLoader.loadBlurredWithPlaceholder(BaseApplication.getInstance(), imageUrl,imageView,placeholderType);
            }
        }else if(radius>0){
            if(placeholderType==null){
                ImageLoader.loadArgbImage(BaseApplication.getInstance(), imageUrl,imageView);
            }else {
                ImageLoader.loadThumbnailWithTransition(BaseApplication.getInstance(), imageUrl,imageView,placeholderType,false,radius);
            }
        }else {
            if(placeholderType==null){
                ImageLoader.loadArgbImage(BaseApplication.getInstance(), imageUrl,imageView);
            }else {
                ImageLoader.loadWithFade(BaseApplication.getInstance(), imageUrl,imageView,placeholderType);
            }
        }

    }
}
