/*
 * Shows an endlessly looping image carousel with a row of progress-bar page indicators, a title,
 * content and type overlay, and an animated arrow button, optionally drawn in grayscale. Callers
 * configure it through chained setters, supply images through setImages or update, and then
 * start() builds the overlay, page views, indicator bars and adapter in that order. The pager
 * holds count + 2 pages, a copy of the last image in front and a copy of the first at the end, and
 * the page-change callbacks jump silently from a copy to its real page. A handler-posted task
 * advances one page every delayTime milliseconds; touch-down pauses it and touch-up restarts it.
 * Pager indexes are mapped to 0-based data indexes before they reach outside listeners.
 */
package cmj.baselibrary.weight.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.weight.banner.view.BannerViewPager;

import app.util.ScreenUtils;

import j1.OnBannerArrowClickListener;
import j1.OnBannerListener;
import j1.OnBannerTouchListener;
import j1.OnBannerUpScrollListener;

import k1.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own pager's page change listener in setData; the pager index it tracks runs
 * from 0 to count + 1, while outside callers see 0 to count - 1.
 */
public class HomePageBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Log tag for the missing-loader, scroller-reflection and transformer errors.
     */
    public String tag = "home_banner";

    /**
     * 轮播指示器的宽度
     */
    private int mIndicatorWidth;

    /**
     * 轮播指示器的选下宽度
     */
    private int mIndicatorSelectedWidth;

    /**
     * 轮播指示器的高度
     */
    private int mIndicatorHeight;

    /**
     * 轮播指示器之间的间隔
     */
    private int mIndicatorMargin = 5;

    /**
     * 每张轮播的时间
     */
    private int delayTime = 2000;

    /**
     * 每张轮播的滚动动画执行的时间
     */
    private int scrollTime = 800;

    /**
     * 是否需要自动轮播
     */
    private boolean isAutoPlay = true;

    /**
     * 是否可以滚动
     */
    private boolean isScroll = true;

    /**
     * 布局文件
     */
    private int mLayoutResId = R.layout.base_home_banner;

    /**
     * 广告页的数量
     */
    private int count = 0;

    /**
     * Applied to the title view only when not -1; the attribute default Color.WHITE is -1 as an
     * int, so by default no color is set.
     */
    private int titleBackground;

    /**
     * Drawable resource id for the title-and-indicator layout; -1 when the attribute is absent,
     * which skips it.
     */
    private int titleAndIndicatorBackground;

    /**
     * Title view height in pixels; -1 keeps the inflated layout's height.
     */
    private int titleHeight;

    /**
     * Above 1, the title switches from single-line to this many lines.
     */
    private int titleMaxLines;

    /**
     * Same -1 check as the background: the default white (-1) leaves the layout's text color in
     * place.
     */
    private int titleTextColor;

    /**
     * Title text size in raw pixels; -1 keeps the layout's size.
     */
    private int titleTextSize;

    private boolean isTitleBold;

    /**
     * 轮播图标题
     */
    private List<String> titles;

    /**
     * Per-page secondary text; once non-empty, onPageSelected indexes it by page, so it needs one
     * entry per image.
     */
    private List<String> contents;

    /**
     * Per-page type labels, indexed the same way as contents.
     */
    private List<String> types;

    /**
     * 指示器的方向
     */
    private int gravity = -1;

    /**
     * 轮播样式，见setBannerStyle
     */
    private int bannerStyle = 4;

    /**
     * 放置图片url的集合
     */
    private List imageUrls;
    /**
     * 放置imageview的集合
     */
    private List<View> imageViews;

    /**
     * 放置指示器进度条的集合
     */
    private List<BannerProgressBar> indicatorProBar;

    /**
     * 外部传入ViewPager的监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Arrow button; clicks are throttled through timeMask and forwarded to arrowListener.
     */
    private ImageView mBannerArrow;

    /**
     * Kept so attach and detach can restart and cancel the endlessly repeating arrow animation.
     */
    private AnimatorSet arrowAnimator;

    /**
     * 外部传入的箭头点击监听
     */
    private OnBannerArrowClickListener arrowListener;

    /**
     * Pager index of the previously selected page, compared with the new one in onPageSelected to
     * decide which bars change; starting at 1 makes a selection of page 1 fall into the "both on
     * bar 0" reset case.
     */
    private int lastPosition = 1;

    /**
     * 点击事件监听
     */
    private OnBannerListener listener;

    /**
     * 轮播view
     */
    private BannerViewPager viewPager;

    /**
     * Overlay holding the texts and indicator; setContentViewGone caps its height and
     * starIndicatorLayoutAnim changes its bottom margin.
     */
    private ConstraintLayout titleAndIndicatorLayout;

    private View titleView;

    /**
     * 指示器
     */
    private LinearLayout indicator;

    /**
     * 标题
     */
    private TextView bannerTitle;

    /**
     * 内容
     */
    private TextView bannerContent;

    /**
     * 类型
     */
    private TextView bannerType;


    private DisplayMetrics dm;

    /**
     * Index into the switch in setScaleType; negative values or values above 7 leave each view's
     * scale type as it is.
     */
    private int scaleType = 1;               //图片显示样式，默认为CENTER_CROP

    /**
     * 轮播当前的item
     */
    private int currentItem;

    private Context context;

    /**
     * Created once in setData and reused by later start() calls.
     */
    private ImagePagerAdapter adapter;

    /**
     * Put in place of ViewPager's own scroller by initViewPagerScroll and configured with
     * scrollTime.
     */
    private FixedSpeedScroller mScroller;

    private int indicatorSize;

    /**
     * 自定义轮播图的资源
     */
    private ImageLoader imageLoader;

    /**
     * When true, each newly selected page plays viewPagerAnim.
     */
    private boolean imgAnimAble;

    /**
     * Zoom from 1x to 1.1x around the page center over 4 seconds, built in initView.
     */
    private ScaleAnimation viewPagerAnim;

    /**
     * Time of the last accepted arrow click; because it starts at construction time, clicks during
     * the first second are ignored.
     */
    long timeMask = System.currentTimeMillis();
    //处理轮播的Handler
    private SafeHandler handler = new SafeHandler();
    /**
     * Auto-play step: moves currentItem one page right, wrapping after count + 1. With count = 3:
     * 1→2, 2→3 and 3→4 (the copy of the first image) are smooth scrolls rescheduled after
     * delayTime; from 4 the formula gives 4 % 4 + 1 = 1, so it jumps to page 1 without animation
     * and reposts at once, and the smooth scroll to 2 follows immediately. When isAutoPlay is
     * false the step ends without rescheduling.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    /**
     * Invoked from the pager's onTouchDown callback.
     */
    private OnBannerUpScrollListener onUpScollListener;

    /**
     * 灰度绘制用的画笔
     */
    private Paint mPaint;

    {
        // （黑白页面）
        if (BaseApplication.getInstance().getShowType() == 4) {
            // Grayscale paint, created only when the application's show type is 4; a saturation-0
            // matrix turns every color into its gray value, and dispatchDraw and draw composite
            // through it, while a null paint means normal drawing.
            mPaint = new Paint();
            //创建颜色矩阵
            ColorMatrix colorMatrix = new ColorMatrix();
            // 饱和度为0即灰度显示
            colorMatrix.setSaturation(0f);
            //参数存入颜色过滤器
            mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }

    /**
     * Children are drawn into an offscreen layer that is then composited through mPaint's filter;
     * restore pops that layer, so the save and restore must stay paired.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mPaint == null) {
            super.dispatchDraw(canvas);
        } else {
            canvas.saveLayer(null, mPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    /**
     * Same layer wrapping for the whole draw pass, which also covers background and foreground.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mPaint == null) {
            super.draw(canvas);
        } else {
            canvas.saveLayer(null, mPaint);
            super.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Pauses auto-play while a finger is down and restarts it on release, cancel or outside, then
     * dispatches the event normally so the pager still sees it; because startAutoPlay reschedules
     * from scratch, the next page comes a full delayTime after release. With auto-play off,
     * touches pass straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //-------------------------------------------------------------------------------------------轮播图构造函数--------------------------------------------------------------------------------------------------------------

    public HomePageBanner(Context context) {
        this(context, null);
    }

    public HomePageBanner(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The lists are created before initView, which clears imageViews; the display metrics must be
     * read before handleTypedArray uses indicatorSize as its default.
     */
    public HomePageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        titles = new ArrayList<>();
        contents = new ArrayList<>();
        types = new ArrayList<>();
        imageUrls = new ArrayList<>();
        imageViews = new ArrayList<>();
        indicatorProBar = new ArrayList<>();
        dm = context.getResources().getDisplayMetrics();
        // Default indicator width and height: one eightieth of screen width, e.g. 1080 / 80 = 13
        // pixels with integer division.
        indicatorSize = dm.widthPixels / 80;
        initView(context, attrs);
    }
    //-------------------------------------------------------------------------------------------轮播图构造函数--------------------------------------------------------------------------------------------------------------

    private void initView(Context context, AttributeSet attrs) {
        imageViews.clear();
        // Attributes are read before inflating because they can replace mLayoutResId; every widget
        // below is then looked up by id in that layout.
        handleTypedArray(context, attrs);
        View view = LayoutInflater.from(context).inflate(mLayoutResId, this, true);
        viewPager = view.findViewById(R.id.bannerViewPager);
        titleAndIndicatorLayout = view.findViewById(R.id.titleAndIndicatorLayout);
        titleView = view.findViewById(R.id.titleView);
        indicator = view.findViewById(R.id.circleIndicator);
        bannerTitle = view.findViewById(R.id.bannerTitle);
        bannerContent = view.findViewById(R.id.bannerContent);
        bannerType = view.findViewById(R.id.bannerType);
        mBannerArrow = view.findViewById(R.id.mBannerArrow);

        // Must follow the lookup of mBannerArrow; the animation starts here, during construction.
        initBannerArrowAnim();

        // Clicks less than 1000 ms after the last accepted one are dropped; an accepted click
        // resets timeMask even when no listener is set.
        mBannerArrow.setOnClickListener(v->{
            if(System.currentTimeMillis() - timeMask < 1000){
                return;
            }else{
                timeMask = System.currentTimeMillis();
                if(arrowListener != null){
                    arrowListener.onArrowClick();
                }
            }
        });
        viewPagerAnim = new ScaleAnimation(1, 1.1f, 1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        viewPagerAnim.setDuration(4000);

        // A touch-up reports a banner click with the 0-based data index of the current page (pager
        // page 1 gives index 0); a touch-down fires the up-scroll listener; moves are ignored.
        viewPager.setOnBannerTouchListener(new OnBannerTouchListener() {
            @Override
            public void onTouchUp() {
                if (listener != null) {
                    listener.onBannerClick(toRealPosition(currentItem));
                }
            }

            @Override
            public void onTouchDown() {
                if(onUpScollListener != null){
                    onUpScollListener.onUpScroll();
                }
            }

            @Override
            public void onTouchMove() {

            }
        });

        // Runs last so the new scroller uses the scrollTime read from the attributes.
        initViewPagerScroll();
    }

    private void initBannerArrowAnim() {
        // Each property runs four evenly spaced keyframes per 2000 ms cycle: the arrow starts 20
        // px low, rises, holds, and drops back, while scaling between 0.8 and 1.2 and fading
        // between alpha 0.7 and 1 in step.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mBannerArrow, "TranslationY", 20, 0,0,20);
        ObjectAnimator scaleDownAnimation = ObjectAnimator.ofFloat(mBannerArrow, "scaleX", 0.8f, 1.2f,1.2f,0.8f);
        ObjectAnimator scaleDown2Animation = ObjectAnimator.ofFloat(mBannerArrow, "scaleY", 0.8f, 1.2f,1.2f,0.8f);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mBannerArrow, "alpha", 0.7f, 1,1,0.7f);

        // -1 is ValueAnimator.INFINITE, so each child loops forever and the set never ends by
        // itself; only cancel in onDetachedFromWindow stops it.
        translationAnimator.setRepeatCount(-1);//设置动画重复次数
        scaleDownAnimation.setRepeatCount(-1);
        scaleDown2Animation.setRepeatCount(-1);
        alphaAnimation.setRepeatCount(-1);

        AnimatorSet bouncer = new AnimatorSet();//设置组合动画
        bouncer.setInterpolator(new AccelerateInterpolator());
        bouncer
                .play(translationAnimator)
                .with(scaleDownAnimation)
                .with(scaleDown2Animation)
                .with(alphaAnimation);
        // A duration set on the AnimatorSet is applied to each child animator.
        bouncer.setDuration(2000);
        bouncer.start();
        arrowAnimator = bouncer;
    }

    /**
     * Restarts the arrow loop after a detach cancelled it; the isStarted check avoids restarting
     * the one begun during construction.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (arrowAnimator != null && !arrowAnimator.isStarted()) {
            arrowAnimator.start();
        }
    }

    /**
     * Cancels before detaching so the infinite animators don't keep running for a view that is off
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * With no attributes (code-only construction) nothing is read, so every field keeps its
     * initializer value, including indicator sizes of 0.
     */
    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.base_Banner);
        mIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.base_Banner_base_indicator_width, indicatorSize);
        // The selected width falls back to the plain width, which itself falls back to
        // indicatorSize.
        mIndicatorSelectedWidth = typedArray.getDimensionPixelSize(R.styleable.base_Banner_base_indicator_select_width, mIndicatorWidth);
        mIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.base_Banner_base_indicator_height, indicatorSize);
        mIndicatorMargin = typedArray.getDimensionPixelSize(R.styleable.base_Banner_base_indicator_margin, 5);
        scaleType = typedArray.getInt(R.styleable.base_Banner_base_image_scale_type, scaleType);
        delayTime = typedArray.getInt(R.styleable.base_Banner_base_delay_time, 2000);
        scrollTime = typedArray.getInt(R.styleable.base_Banner_base_scroll_time, 800);
        isAutoPlay = typedArray.getBoolean(R.styleable.base_Banner_base_is_auto_play, true);
        titleBackground = typedArray.getColor(R.styleable.base_Banner_base_title_background, Color.WHITE);
        // -1 marks "not given" for the background resource, title height and title text size;
        // setTitleStyleUI skips those settings.
        titleAndIndicatorBackground = typedArray.getResourceId(R.styleable.base_Banner_base_title_and_indicator_background, -1);
        titleHeight = typedArray.getDimensionPixelSize(R.styleable.base_Banner_base_title_height, -1);
        titleMaxLines = typedArray.getInt(R.styleable.base_Banner_base_title_max_line, 1);
        titleTextColor = typedArray.getColor(R.styleable.base_Banner_base_title_textcolor, Color.WHITE);
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.base_Banner_base_title_textsize, -1);
        isTitleBold = typedArray.getBoolean(R.styleable.base_Banner_base_title_textbold, false);
        mLayoutResId = typedArray.getResourceId(R.styleable.base_Banner_base_banner_layout, mLayoutResId);
        typedArray.recycle();
    }


    /**
     * Builds count + 2 page views: index 0 shows the last image and index count + 1 the first,
     * around the real pages 1..count. With URLs [a, b, c], views 0..4 show c, a, b, c, a. With
     * count 0 it returns before touching views or indicators.
     */
    private void setImageList(List<?> imagesUrl) {
        if (0 == count)
            return;
        initImages();
        for (int i = 0; i <= count + 1; i++) {
            // A view returned by the loader is used; otherwise a full-size ImageView is made.
            View imageView = null;
            if (imageLoader != null)
                imageView = imageLoader.createImageView(context);
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            setScaleType(imageView);
            Object url = null;
            if (i == 0)
                url = imagesUrl.get(count - 1);
            else if (i == count + 1)
                url = imagesUrl.get(0);
            else
                url = imagesUrl.get(i - 1);
            imageViews.add(imageView);
            // Without a loader the views are still added, so paging works, but nothing is loaded
            // into them.
            if (imageLoader != null)
                imageLoader.displayImage(context, url, imageView);
            else
                Log.e(tag, "Please set images loader.");
        }
    }

    /**
     * 设置图片样式
     *
     * @param imageView 要设置样式的View
     */
    private void setScaleType(View imageView) {
        // Loader views that aren't ImageViews keep their own scaling.
        if ((scaleType < 0) || (!(imageView instanceof ImageView)))
            return;

        switch (scaleType) {
            case 0:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 1:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 2:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 3:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 4:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case 5:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case 6:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 7:
                ((ImageView) imageView).setScaleType(ImageView.ScaleType.MATRIX);
                break;
        }
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection so page changes use a
     * FixedSpeedScroller set to scrollTime; if reflection fails the error is only logged and the
     * pager keeps its own scroller.
     */
    private void initViewPagerScroll() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.setDuration(scrollTime);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    private void setBannerStyleUI() {
        // Style 1 shows only the indicator; the title styles need one title per image.
        if (bannerStyle != 1)
            setTitleStyleUI();
    }

    /**
     * 设置标题栏样式
     */
    private void setTitleStyleUI() {
        // Throws unless there is exactly one title per image; start() runs this first, before any
        // view is built.
        if (titles.size() != imageUrls.size())
            throw new RuntimeException("[Banner] --> The number of titles and images is different");

        if (titleBackground != -1)
            titleView.setBackgroundColor(titleBackground);

        if(titleAndIndicatorBackground != -1){

            titleAndIndicatorLayout.setBackground(getResources().getDrawable(titleAndIndicatorBackground));
        }

        if (titleHeight != -1)
            titleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight));

        if (titleMaxLines != 1) {
            bannerTitle.setSingleLine(false);
            bannerTitle.setMaxLines(titleMaxLines);
        }

        if (titleTextColor != -1)
            bannerTitle.setTextColor(titleTextColor);

        if (titleTextSize != -1)
            bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        if (isTitleBold)
            bannerTitle.getPaint().setFakeBoldText(true);

        // The overlay starts with the first item's texts because setData opens on pager page 1,
        // the first real image.
        if (titles != null && !titles.isEmpty()) {

            bannerTitle.setText(titles.get(0));
            bannerTitle.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }

        if (contents != null && !contents.isEmpty()) {

            bannerContent.setText(contents.get(0));
        }

        if (types != null && !types.isEmpty()) {

            bannerType.setText(types.get(0));
        }
    }

    /**
     * One bar per image, each sized selected width by indicator height, with mIndicatorMargin on
     * both sides; the list and the layout's children are rebuilt together, so bar i always matches
     * image i.
     */
    private void createIndicator() {
        indicatorProBar.clear();
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            BannerProgressBar bannerProgressBar = new BannerProgressBar(context, mIndicatorSelectedWidth, mIndicatorHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorSelectedWidth, mIndicatorHeight);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            indicatorProBar.add(bannerProgressBar);
            indicator.addView(bannerProgressBar, params);
        }
    }

    /**
     * Runs before the page views are built, so each start() discards the old views and bars.
     */
    private void initImages() {
        imageViews.clear();
        createIndicator();
    }

    /**
     * Resets to pager page 1, the first real image; the adapter is set again on every call so the
     * pager rereads the rebuilt imageViews.
     */
    private void setData() {
        currentItem = 1;
        if (adapter == null) {
            adapter = new ImagePagerAdapter();
            // The banner registers as its own listener only here, together with the one-time
            // adapter creation, so repeated start() calls don't add duplicate listeners.
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        // Gravity from setIndicatorGravity takes effect only here, so it must be set before
        // start().
        if (gravity != -1)
            indicator.setGravity(gravity);

        if (isScroll)
            viewPager.setScrollable(true);
        else
            viewPager.setScrollable(false);

        // The first advance comes delayTime after start.
        if (isAutoPlay)
            startAutoPlay();
    }

    public void releaseBanner() {
        // A null token removes every pending callback and message, stopping auto-play without
        // touching the indicators.
        handler.removeCallbacksAndMessages(null);
    }

    public void destoryBanner() {
        // Unregisters the banner from the pager only when an outside listener was set, then drops
        // that listener.
        if (mOnPageChangeListener != null)
            viewPager.removeOnPageChangeListener(this);
        mOnPageChangeListener = null;
    }


    //----------------------------------------------------------------------------------------------Viewpager监听----------------------------------------------------------------------------------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Outside listeners get 0-based data positions, not pager indexes.
        if (mOnPageChangeListener != null)
            mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

        // currentItem follows manual swipes too, so the auto-play task continues from the page the
        // user left.
        currentItem = position;
        if (mOnPageChangeListener != null)
            mOnPageChangeListener.onPageSelected(toRealPosition(position));

        // Pager indexes become 0-based bar indexes, copies included: with count = 3, pager 0 → 2,
        // 1 → 0, 3 → 2, 4 → 0.
        int lastRealPositon = ((lastPosition - 1) + count) % count;
        int realPositon = ((position - 1) + count) % count;
        // Any running zoom stops on every page before the new page starts its own.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).clearAnimation();
        }
        if (imgAnimAble) {
            imageViews.get(position).startAnimation(viewPagerAnim);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorProBar.get(0).getLayoutParams();
        // Both indexes on the last bar: this happens when the pager jumps from the leading copy
        // (pager 0) to the last real page; with count = 3 the bars end as 100, 100 and 1 out of
        // 100.
        if (lastRealPositon == realPositon && (lastRealPositon == indicatorProBar.size() - 1)) {
            for (int i = 0; i < indicatorProBar.size(); i++) {
                BannerProgressBar pro = indicatorProBar.get(i);
                pro.setLayoutParams(layoutParams);
                pro.setProgress(i == indicatorProBar.size() - 1 ? 1 : 100, 100);
            }
        } else if (realPositon == 0 && lastRealPositon == 0) {
            //刚进来不需要滑动
            for (int i = 0; i < indicatorProBar.size(); i++) {
                // Also reached by the jump from the trailing copy back to pager 1; the first bar
                // restarts at 1 and all the others empty.
                BannerProgressBar pro = indicatorProBar.get(i);
                pro.setLayoutParams(layoutParams);
                pro.setProgress(i == 0 ? 1 : 0, 100);
            }
        } else if ((currentItem == indicatorProBar.size() + 1 && realPositon == 0) || (currentItem == 0 && realPositon == indicatorProBar.size() - 1)) {
            //首尾衔接页，不更新指示器
        } else if (lastRealPositon > realPositon) {
            //向左滑动
            BannerProgressBar pro = indicatorProBar.get(lastRealPositon);
            // Moving left, e.g. from bar 2 to bar 1: the bar left behind empties and the new one
            // restarts at 1.
            pro.setLayoutParams(layoutParams);
            pro.setProgress(0, 100);
            pro = indicatorProBar.get(realPositon);
            pro.setLayoutParams(layoutParams);
            pro.setProgress(1, 100);
        } else {
            // Moving right by more than one bar, e.g. from 0 to 2 with count = 3, fills bars 0 and
            // 1 to 100; a single step fills only the previous bar. Either way the new bar then
            // restarts at 1.
            if (realPositon - lastRealPositon > 1) {
                //快速向右滑动
                for (int i = 0; i < realPositon; i++) {
                    BannerProgressBar pro = indicatorProBar.get(i);
                    pro.setLayoutParams(layoutParams);
                    pro.setProgress(100, 100);
                }
            } else {
                BannerProgressBar pro = indicatorProBar.get(lastRealPositon);
                pro.setLayoutParams(layoutParams);
                pro.setProgress(100, 100);
            }
            BannerProgressBar pro = indicatorProBar.get(realPositon);
            pro.setLayoutParams(layoutParams);
            pro.setProgress(1, 100);
        }
        // Recorded before the texts change so the next selection compares against this pager
        // index.
        lastPosition = position;
        // 1-based data index with copies mapped to their real item: with count = 3, pager 0 → 3
        // and pager 4 → 1.
        int realItem = position == 0 ? count : position > count ? 1 : position;

        // A title is shown only when that many titles exist; contents and types below are indexed
        // without that check once they are non-empty.
        if (realItem <= titles.size())
            bannerTitle.setText(titles.get(realItem - 1));

        if (contents != null && !contents.isEmpty()) {

            bannerContent.setText(contents.get(realItem - 1));
        }

        if (types != null && !types.isEmpty()) {

            bannerType.setText(types.get(realItem - 1));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (mOnPageChangeListener != null)
            mOnPageChangeListener.onPageScrollStateChanged(state);

        // State 1 is dragging and 0 is idle in ViewPager; at the start of a drag and when
        // scrolling settles on a copy, the pager jumps without animation to the matching real page
        // (count + 1 → 1, 0 → count), which selects that page again and keeps the loop endless in
        // both directions.
        switch (state) {
            case 1://手势拖动中
                if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
            case 0://滑动结束，即切换完毕或者加载完毕
                if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
        }
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        // Removing first leaves exactly one pending step, so repeated calls only restart the
        // delay.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {

        handler.removeCallbacks(task);
        // Returning on count 0 avoids the modulo by zero below.
        if (count == 0) {
            return;
        }
        // Fills the current bar to 100 so it looks complete while paused; e.g. currentItem 4 with
        // count 3 gives bar 0.
        int realPositon = ((currentItem - 1) + count) % count;
        if (indicatorProBar != null && indicatorProBar.size() > realPositon) {
            BannerProgressBar pro = indicatorProBar.get(realPositon);
            pro.setLayoutParams((LinearLayout.LayoutParams) pro.getLayoutParams());
            pro.setProgress(100, 100);
        }
    }

    /************************************************************************************************************************************************************************************
     * ===========================================================================================供外部调用的方法============================================================================================
     ************************************************************************************************************************************************************************************/

    /**
     * 获取ViewPager
     *
     * @return BannerViewPager
     */
    public BannerViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置是是否自动轮播
     *
     * @param isAutoPlay boolean
     * @return HomePageBanner
     */
    public HomePageBanner isAutoPlay(boolean isAutoPlay) {
        // Read again at each touch and each task step, so turning it off later makes the pending
        // step end without rescheduling.
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * 设置点击事件的监听
     *
     * @param listener OnBannerListener
     * @return HomePageBanner
     */
    public HomePageBanner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置箭头点击的监听
     *
     * @param listener OnBannerArrowClickListener
     */
    public void setOnBannerArrowClickListener(OnBannerArrowClickListener listener) {
        this.arrowListener = listener;
    }

    /**
     * 设置上滑事件的监听
     *
     * @param listener OnBannerUpScrollListener
     */
    public void setOnBannerUpScollListener(OnBannerUpScrollListener listener) {
        this.onUpScollListener = listener;
    }

    /**
     * 设置ViewPager是否可以滚动
     *
     * @param isScroll boolean
     * @return HomePageBanner
     */
    public HomePageBanner setViewPagerIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
        return this;
    }

    /**
     * 设置缓存的页面数量
     *
     * @param limit int
     * @return HomePageBanner
     */
    public HomePageBanner setOffscreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
        return this;
    }

    /**
     * 加载图片资源
     *
     * @param imageLoader ImageLoader
     * @return HomePageBanner
     */
    public HomePageBanner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * 设置轮播要显示的数据
     *
     * @param imageUrls List
     * @return HomePageBanner
     */
    public HomePageBanner setImages(List<?> imageUrls) {
        // The list is kept by reference, so later update() calls clear and refill this same list
        // object; count is fixed at call time.
        this.imageUrls = imageUrls;
        this.count = imageUrls.size();
        return this;
    }

    public void setImgAnimAble(boolean imgAnimAble) {
        this.imgAnimAble = imgAnimAble;
    }

    /**
     * 设置轮播的动画效果
     *
     * @param reverseDrawingOrder 是否反转绘制
     * @param transformer         PageTransformer
     * @return HomePageBanner
     */
    public HomePageBanner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * 设置轮播样式：1 只显示指示器，4 显示指示器和标题
     *
     * @param bannerStyle 样式
     * @return HomePageBanner
     */
    public HomePageBanner setBannerStyle(int bannerStyle) {
        // Read by start(): 1 skips the title setup and its title-count check, while any other
        // value applies them.
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * 设置Indicator的位置
     *
     * @param alignment 对齐方式
     * @return HomePageBanner
     */
    public HomePageBanner setIndicatorGravity(int alignment) {
        // Only 5, 6 and 7 are recognised (left, center, right, vertically centered at the sides);
        // other values keep the previous gravity.
        switch (alignment) {
            case 5:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                this.gravity = Gravity.CENTER;
                break;
            case 7:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        return this;
    }

    /**
     * 设置Indicator与底边的距离
     *
     * @param paddingBottom int
     * @return HomePageBanner
     */
    public HomePageBanner setIndicatorPaddingBottom(int paddingBottom) {
        // Left, top and right padding are fixed at 20, 10 and 20 pixels.
        indicator.setPadding(20, 10, 20, paddingBottom);
        return this;
    }

    /**
     * 设置每张轮播的时间
     *
     * @param delayTime int
     * @return HomePageBanner
     */
    public HomePageBanner setDelayTime(int delayTime) {
        // Applies to steps scheduled after this call; a step already pending keeps its old delay.
        this.delayTime = delayTime;
        return this;
    }

    /**
     * 设置标题集合（当banner样式有显示title时）
     *
     * @param titles List
     * @return HomePageBanner
     */
    public HomePageBanner setBannerTitles(List<String> titles) {
        // Stored by reference; the update overloads that take titles clear and refill this same
        // list.
        this.titles = titles;
        return this;
    }

    /**
     * 开始调用该方法初始化banner
     *
     * @return HomePageBanner
     */
    public HomePageBanner start() {
        // Order matters: the title check can throw before views are built, setImageList needs
        // count and the loader, and setData needs the finished views for its adapter.
        setBannerStyleUI();
        setImageList(imageUrls);
        setData();
        return this;
    }


    /**
     * 自定义轮播的动画，最后执行start()方法
     *
     * @param transformer PageTransformer
     */
    public HomePageBanner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The class needs an accessible no-argument constructor; any failure is only logged
            // and the current transformer stays. Pages are drawn in reverse order.
            setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(tag, "Please set the PageTransformer class");
        }
        return this;
    }


    /************************************************************************************************************************************************************************************
     * =============================================================================================一些监听=================================================================================================
     ************************************************************************************************************************************************************************************/
    /**
     * 设置ViewPager的滑动监听
     *
     * @param listener OnPageChangeListener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 显示更新轮播图
     *
     * @param data  图片列表
     * @param title 标题列表
     * @param type  类型列表
     */
    public void update(List<?> data, List<String> title, List<String> type) {
        // Titles and types are copied into the banner's lists; contents keep their previous
        // values.
        titles.clear();
        titles.addAll(title);

        types.clear();
        types.addAll(type);
        update(data);
    }

    /**
     * 显示更新轮播图
     *
     * @param data  图片列表
     * @param title 标题列表
     */
    public void update(List<?> data, List<String> title) {
        // Only titles are replaced; contents and types are left as they were.
        titles.clear();
        titles.addAll(title);
        update(data);
    }

    /**
     * Copies all three text lists before rebuilding with the new images.
     */
    public void update(List<?> data, List<String> title, List<String> content, List<String> type) {
        titles.clear();
        titles.addAll(title);

        contents.clear();
        contents.addAll(content);

        types.clear();
        types.addAll(type);
        update(data);
    }

    /**
     * Drops old views, bars and URLs, copies the new data and rebuilds through start(); unless the
     * style is 1, the current titles must match the data's size or start() throws.
     */
    public void update(List<?> data) {
        imageUrls.clear();
        imageViews.clear();
        indicatorProBar.clear();

        imageUrls.addAll(data);
        count = imageUrls.size();
        start();
    }

    public void setContentViewGone() {
        // Does nothing unless both the content text and arrow were found; the overlay is capped at
        // 32/75 of screen height, e.g. 1600 × 32 / 75 = 682 pixels with integer division.
        if(bannerContent != null && mBannerArrow != null){
            bannerContent.setVisibility(View.GONE);
            mBannerArrow.setVisibility(View.GONE);

            titleAndIndicatorLayout.setMaxHeight(ScreenUtils.getScreenHeight() * 32/75);
        }
    }

    public void starIndicatorLayoutAnim(float parentViewTopMargin) {
        // Shifts the pager up by half the offset (negative top margin, equal positive bottom
        // margin) and lifts the overlay by the full offset; 100 gives a pager top of -50, a bottom
        // of 50 and an overlay bottom of 100. The float is truncated to int before halving, and
        // both views need ConstraintLayout params.
        if(titleAndIndicatorLayout == null)
            return;

        ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).topMargin = -(int)parentViewTopMargin/2;
        ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).bottomMargin = (int)parentViewTopMargin/2;
        viewPager.requestLayout();

        ((ConstraintLayout.LayoutParams) titleAndIndicatorLayout.getLayoutParams()).bottomMargin = (int)parentViewTopMargin;
        titleAndIndicatorLayout.requestLayout();
    }

    /**
     * 自定义ViewPager切换的适配器
     */
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Pages are the prebuilt views in imageViews, count + 2 of them; instantiateItem attaches
         * an existing view instead of creating one, and destroyItem detaches it so it can be
         * attached again later.
         */
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

    /**
     * 转换成实际上显示需要的的position
     *
     * @param position ViewPager中的位置
     * @return 实际数据中的位置
     */
    public int toRealPosition(int position) {
        // Maps a pager index to a 0-based data index: with count = 3, 0 → -1 → 2, 1 → 0, 4 → 0.
        // count must not be 0, since % by zero throws ArithmeticException.
        int realPosition = (position - 1) % count;
        if (realPosition < 0)
            realPosition += count;
        return realPosition;
    }
}
