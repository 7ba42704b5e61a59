package app.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cmj.baselibrary.common.BaseApplication;

/**
 * Floating windows kept by tag. with(context)...build() registers one (it is not shown yet);
 * get(tag) returns it for show()/hide()/getView(). The window itself is a WindowFloatWindow, an
 * application overlay, so showing it needs the draw-over-other-apps permission.
 */
public class FloatWindowHelper {

    /** Screen side a ratio in setWidth/setHeight/setY is taken of. */
    public static final int SCREEN_WIDTH = 0;
    public static final int SCREEN_HEIGHT = 1;

    /** Move types: fixed, dragged freely, or dragged and then slid to the nearer side edge. */
    public static final int MOVE_FIXED = 0;
    public static final int MOVE_FREE = 2;
    public static final int MOVE_SLIDE = 3;

    private static final Map<String, Handle> WINDOWS = new HashMap<>();
    private static Application.ActivityLifecycleCallbacks foregroundWatcher;

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** The window registered under tag, or null. */
    public static Handle get(String tag) {
        return WINDOWS.get(tag);
    }

    /** Takes the window off the screen but keeps it; get(tag).show() brings it back. */
    public static void dismiss(String tag) {
        Handle handle = WINDOWS.get(tag);
        if (handle != null) {
            handle.hide();
        }
    }

    /** Takes the window off the screen and forgets it. */
    public static void destroy(String tag) {
        Handle handle = WINDOWS.remove(tag);
        if (handle != null) {
            handle.hide();
        }
    }

    private static int screenSide(Context context, int side) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return side == SCREEN_HEIGHT ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * Windows built with setDesktopShow(false) leave the screen while the app is in the background
     * and come back with it. BaseApplication's own callbacks run first and keep activityCount.
     */
    private static void watchForeground(Context context) {
        if (foregroundWatcher != null || !(context instanceof Application)) {
            return;
        }
        foregroundWatcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (BaseApplication.getInstance().activityCount == 1) {
                    for (Handle handle : new ArrayList<>(WINDOWS.values())) {
                        if (handle.hiddenInBackground) {
                            handle.hiddenInBackground = false;
                            handle.show();
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (BaseApplication.getInstance().activityCount == 0) {
                    for (Handle handle : new ArrayList<>(WINDOWS.values())) {
                        if (!handle.desktopShow && handle.showing) {
                            handle.hide();
                            handle.hiddenInBackground = true;
                        }
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) context).registerActivityLifecycleCallbacks(foregroundWatcher);
    }

    public static class Builder {
        private final Context context;
        private String tag;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType = MOVE_SLIDE;
        private boolean desktopShow = true;
        private long slideDuration = 300;
        private TimeInterpolator slideInterpolator;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Width in pixels (or a ViewGroup.LayoutParams constant). */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** Width as a ratio of the screen width (SCREEN_WIDTH) or height (SCREEN_HEIGHT). */
        public Builder setWidth(int screenSide, float ratio) {
            this.width = (int) (screenSide(context, screenSide) * ratio);
            return this;
        }

        /** Height in pixels (or a ViewGroup.LayoutParams constant). */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setHeight(int screenSide, float ratio) {
            this.height = (int) (screenSide(context, screenSide) * ratio);
            return this;
        }

        /** Left edge in pixels from the screen's left. */
        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        /** Top edge as a ratio of the screen width or height. */
        public Builder setY(int screenSide, float ratio) {
            this.y = (int) (screenSide(context, screenSide) * ratio);
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** false: the window is shown only while the app is in the foreground. */
        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        /** Duration and interpolator of the slide to the edge (MOVE_SLIDE). */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.slideDuration = duration;
            this.slideInterpolator = interpolator;
            return this;
        }

        /**
         * Registers the window under its tag, replacing (and removing) any window with that tag.
         * It is shown by get(tag).show().
         */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("FloatWindowHelper: no view set");
            }
            destroy(tag);
            WINDOWS.put(tag, new Handle(this));
            if (!desktopShow) {
                watchForeground(context);
            }
        }
    }

    /** One registered floating window. */
    public static class Handle {
        private final Context context;
        private final View view;
        private final FrameLayout root;
        private final WindowFloatWindow window;
        private final int width;
        private final int moveType;
        private final boolean desktopShow;
        private final long slideDuration;
        private final TimeInterpolator slideInterpolator;
        private boolean showing;
        private boolean hiddenInBackground;
        private ValueAnimator slide;

        Handle(Builder b) {
            context = b.context;
            view = b.view;
            width = b.width;
            moveType = b.moveType;
            desktopShow = b.desktopShow;
            slideDuration = b.slideDuration;
            slideInterpolator = b.slideInterpolator;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root = new DragFrame(context);
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            window = new WindowFloatWindow(context);
            window.setSize(b.width, b.height);
            window.setPosition(Gravity.TOP | Gravity.START, b.x, b.y);
        }

        /** The view given to the builder. */
        public View getView() {
            return view;
        }

        public boolean isShowing() {
            return showing;
        }

        public void show() {
            if (showing) {
                return;
            }
            // WindowFloatWindow forgets its view when hidden, so it is set again on every show.
            window.setView(root);
            window.show();
            showing = true;
        }

        public void hide() {
            hiddenInBackground = false;
            if (!showing) {
                return;
            }
            if (slide != null) {
                slide.cancel();
            }
            showing = false;
            if (root.getParent() != null) {
                window.hide();
            }
        }

        private void moveTo(int x, int y) {
            if (showing && root.getParent() != null) {
                window.setLocation(x, y);
            }
        }

        private void slideToEdge() {
            int screenWidth = screenSide(context, SCREEN_WIDTH);
            int w = width > 0 ? width : root.getWidth();
            int startX = window.getX();
            int endX = startX + w / 2 < screenWidth / 2 ? 0 : screenWidth - w;
            int y = window.getY();
            slide = ValueAnimator.ofInt(startX, endX);
            slide.setDuration(slideDuration);
            if (slideInterpolator != null) {
                slide.setInterpolator(slideInterpolator);
            }
            slide.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), y));
            slide.start();
        }

        /** Lets the content take taps; a drag past the touch slop moves the window instead. */
        private class DragFrame extends FrameLayout {
            private final int touchSlop;
            private float downRawX, downRawY;
            private int downX, downY;
            private boolean dragging;

            DragFrame(Context context) {
                super(context);
                touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (moveType == MOVE_FIXED) {
                    return false;
                }
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startDrag(ev);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        dragging = dragging || Math.abs(ev.getRawX() - downRawX) > touchSlop
                                || Math.abs(ev.getRawY() - downRawY) > touchSlop;
                        return dragging;
                    default:
                        return false;
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (moveType == MOVE_FIXED) {
                    return super.onTouchEvent(ev);
                }
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startDrag(ev);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        moveTo(downX + (int) (ev.getRawX() - downRawX), downY + (int) (ev.getRawY() - downRawY));
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        if (moveType == MOVE_SLIDE) {
                            slideToEdge();
                        }
                        return true;
                    default:
                        return true;
                }
            }

            private void startDrag(MotionEvent ev) {
                if (slide != null) {
                    slide.cancel();
                }
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downX = window.getX();
                downY = window.getY();
                dragging = false;
            }
        }
    }
}
