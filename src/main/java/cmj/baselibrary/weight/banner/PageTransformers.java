/*
 * Collects the transformer classes of the banner package under public static fields, one per
 * animation style, so a caller can pick a style by field rather than by importing its class. Each
 * field holds a Class object, not an instance, typed so that only ViewPager.PageTransformer
 * subclasses fit. The fields are not final, so any code may reassign one, and every later reader
 * then sees the new class.
 */
package cmj.baselibrary.weight.banner;

import androidx.viewpager.widget.ViewPager;

import cmj.baselibrary.weight.banner.transformer.AccordionTransformer;
import cmj.baselibrary.weight.banner.transformer.BackgroundToForegroundTransformer;
import cmj.baselibrary.weight.banner.transformer.CubeInTransformer;
import cmj.baselibrary.weight.banner.transformer.CubeOutTransformer;
import cmj.baselibrary.weight.banner.transformer.DefaultTransformer;
import cmj.baselibrary.weight.banner.transformer.DepthPageTransformer;
import cmj.baselibrary.weight.banner.transformer.FlipHorizontalTransformer;
import cmj.baselibrary.weight.banner.transformer.FlipVerticalTransformer;
import cmj.baselibrary.weight.banner.transformer.ForegroundToBackgroundTransformer;
import cmj.baselibrary.weight.banner.transformer.RotateDownTransformer;
import cmj.baselibrary.weight.banner.transformer.RotateUpTransformer;
import cmj.baselibrary.weight.banner.transformer.ScaleInOutTransformer;
import cmj.baselibrary.weight.banner.transformer.StackTransformer;
import cmj.baselibrary.weight.banner.transformer.TabletTransformer;
import cmj.baselibrary.weight.banner.transformer.ZoomInTransformer;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.banner.transformer.ZoomOutTranformer;

/***
 * 不同的页面转换器
 *
 */
public class PageTransformers {

    /**
     * Holds DefaultTransformer, the class a caller can use when no other style is chosen.
     */
    public static Class<? extends ViewPager.PageTransformer> defaultTransformer = DefaultTransformer.class;
    /**
     * Like every field here, a caller has to create an instance from this class before handing it
     * to a ViewPager.
     */
    public static Class<? extends ViewPager.PageTransformer> accordionTransformer = AccordionTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> backgroundToForegroundTransformer = BackgroundToForegroundTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> foregroundToBackgroundTransformer = ForegroundToBackgroundTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> cubeInTransformer = CubeInTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> cubeOutTransformer = CubeOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> depthPageTransformer = DepthPageTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> flipHorizontalTransformer = FlipHorizontalTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> flipVerticalTransformer = FlipVerticalTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> rotateDownTransformer = RotateDownTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> rotateUpTransformer = RotateUpTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> scaleInOutTransformer = ScaleInOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> stackTransformer = StackTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> tabletTransformer = TabletTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> zoomInTransformer = ZoomInTransformer.class;
    /**
     * The field name and the class name are spelled differently; the field points to
     * ZoomOutTranformer exactly as that class is named.
     */
    public static Class<? extends ViewPager.PageTransformer> zoomOutTransformer = ZoomOutTranformer.class;
    /**
     * Field names match their class names, apart from the lowercase first letter and the
     * zoomOutTransformer case above.
     */
    public static Class<? extends ViewPager.PageTransformer> zoomOutSlideTransformer = ZoomOutSlideTransformer.class;
}
