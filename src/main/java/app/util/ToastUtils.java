package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import cmj.baselibrary.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastUtils {
    /**
     * Sentinel for "no background colour". showText applies bgColor only when it differs from this
     * value.
     */
    public static final int       COLOR_DEFAULT    = 0xFEFFFFFF;
    /**
     * Same value as BG_RESOURCE, so the default bgResource means no background resource.
     */
    private static final int       NULL             = -1;
    private static final int       BG_RESOURCE      = -1;
    /**
     * While msgColor equals this value, showText keeps the text colour from TextAppearance.
     */
    public static final int       MESSAGE_COLOR    = 0xFF000000;
    /**
     * Main-thread handler for the Async variants, which may therefore be called from any thread.
     */
    public static final Handler   HANDLER          = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown. showText cancels and replaces it, so at most one is kept.
     */
    public static       Toast     toast;
    public static       Typeface  typeface;
    public static       int       gravity          = Gravity.CENTER;
    public static       int       xOffset          = 0;
    /**
     * 64dp converted to pixels with rounding. At density 3, 64*3+0.5 = 192.5, which truncates to
     * 192.
     */
    public static       int       yOffset          = (int) (64 * AppContext.getAppInstance()
            .getResources().getDisplayMetrics().density + 0.5);
    /**
     * Styling fields are static and persist, so a setter call affects every later toast until it
     * is changed again.
     */
    public static       int       bgColor          = COLOR_DEFAULT;
    public static       int       bgResource       = BG_RESOURCE;
    public static       int       msgColor         = MESSAGE_COLOR;//消息文字颜色
    /**
     * Held weakly. Once the view is collected, getCustomView returns null and showText falls back
     * to a text toast.
     */
    public static WeakReference<View> customViewRef;
    /**
     * 反射Toast拿到的INotificationManager对象，拿到后缓存复用
     */
    public static Object          notificationService;

    public ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 安全地显示短时吐司
     *
     * @param layoutId 布局Id
     */
    public static void showLayoutShortAsync(@LayoutRes final int layoutId) {
        // Async variants post to the main looper. The plain variants must run on a thread with a
        // Looper, because Toast needs one.
        HANDLER.post(() -> {
            setCustomLayout(layoutId);
            showTextWithDuration("", Toast.LENGTH_SHORT);
        });
    }

    /**
     * 安全地显示短时吐司
     *
     * @param view
     */
    public static void showViewShortAsync(@NonNull final View view) {
        HANDLER.post(() -> {
            setCustomView(view);
            showTextWithDuration("", Toast.LENGTH_SHORT);
        });
    }

    /**
     * 显示短时吐司
     *
     * @param resId The resource id of the string resource to use. Can be
     *              formatted text.
     */
    public static void showShortRes(@StringRes int resId) {
        // The custom view is cleared first; otherwise a view left by an earlier call would take
        // precedence over the text.
        setCustomView(null);
        showTextResWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时吐司
     *
     * @param resId The resource id of the string of the resource to be
     *              formatted.
     * @param args  Parameters used to format the string.
     */
    public static void showShortResFormat(@StringRes int resId, Object... args) {
        setCustomView(null);
        showFormattedRes(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * 显示短时吐司
     *
     * @param text Text to display to the user. Can be formatted text.
     */
    public static void showShortText(@NonNull CharSequence text) {
        setCustomView(null);
        showText(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时吐司
     *
     * @param format The string of the format to be formatted
     * @param args   Parameters used to format the string.
     */
    public static void showShortFormat(String format, Object... args) {
        setCustomView(null);
        showFormatted(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * 安全地显示短时吐司
     *
     * @param resId The resource id of the string resource to use. Can be
     *              formatted text.
     */
    public static void showShortResAsync(@StringRes final int resId) {
        HANDLER.post(() -> {
            setCustomView(null);
            showResWithDuration(resId, Toast.LENGTH_SHORT);
        });
    }

    /**
     * 安全地显示短时吐司
     *
     * @param resId The resource id of the string of the resource to be
     *              formatted.
     * @param args  Parameters used to format the string.
     */
    public static void showShortResFormatAsync(@StringRes final int resId, final Object... args) {
        HANDLER.post(() -> {
            setCustomView(null);
            showResFormatWithDuration(resId, Toast.LENGTH_SHORT, args);
        });
    }

    /**
     * 安全地显示短时吐司
     *
     * @param text Text to display to the user. Can be formatted text.
     */
    public static void showShortTextAsync(@NonNull final CharSequence text) {
        HANDLER.post(() -> {
            setCustomView(null);
            showTextWithDuration(text, Toast.LENGTH_SHORT);
        });
    }

    /**
     * 安全地显示短时吐司
     *
     * @param format The string of the format to be formatted
     * @param args   Parameters used to format the string.
     */
    public static void showShortFormatAsync(final String format, final Object... args) {
        HANDLER.post(() -> {
            setCustomView(null);
            showFormatWithDuration(format, Toast.LENGTH_SHORT, args);
        });
    }

    /**
     * 反射替换 Toast 的 sService 为代理对象后再显示
     */
    public static void showToastWithServiceHook(Toast toast) {
        // Used only when notifications are disabled. The proxy is built once; while
        // notificationService is set, later calls just show the toast through the sService already
        // installed.
        try {
            // 拿到 Toast  中的getService方法
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            if (notificationService == null) {
                // 调用getService并得到 INotificationManager 对象
                notificationService = getServiceMethod.invoke(null);
                Class<?> iNotificationManagerCls = Class.forName("android.app" +
                                                                         ".INotificationManager");
                // 获取到代理对象
                Object iNotificationManagerProxy = Proxy.newProxyInstance(
                        toast.getClass().getClassLoader(), new Class[]{iNotificationManagerCls},
                        (proxy, method, args) -> {
                            // 拦截 enqueueToast 方法，把包名换成 android
                            if ("enqueueToast".equals(method.getName()) ||
                                    "enqueueToastEx".equals(method.getName())) {
                                // The first argument of these calls is the package name, and it is
                                // replaced before forwarding. Every call, changed or not, goes on
                                // to the cached service.
                                args[0] = "android";
                            }
                            return method.invoke(getNotificationService(), args);
                        });

                // sService is static, so the proxy applies to every Toast in the process.
                Field mService = Toast.class.getDeclaredField("sService");
                mService.setAccessible(true);
                mService.set(null, iNotificationManagerProxy);
            }
            toast.show();
        } catch (Exception e) {
            // Any reflection failure falls back to a plain show().
            e.printStackTrace();
            toast.show();
        }
    }

    /**
     * 显示错误的短信消息
     *
     * @param msg 消息
     */
    public static void showErrorShort(String msg) {
        showErrorToast(msg, false);
    }

    /**
     * 显示经过鸿蒙适配的错误提示
     *
     * @param msg
     * @param isLong 未使用
     */
    public static void showErrorToast(String msg, boolean isLong) {
        // A null or empty msg shows nothing. The background and text colour set here remain for
        // later toasts until they are reset.
        if (!TextUtils.isEmpty(msg)) {
            if (DeviceUtils.isHarmonyOs()) {
                setBackgroundRes(R.drawable.base_harmony_toast_negative_bg);
            } else {
                setBackgroundRes(R.drawable.base_toast_negative_bg);
            }
            setTextColor(Color.WHITE);
            showShortTextAsync(msg);
        }
    }


    public static Object getNotificationService() {
        return notificationService;
    }
    /**
     * 显示Toast
     *
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message.
     */
    public static void showResWithDuration(int resId, int duration) {
        showTextResWithDuration(resId, duration);
    }



    /**
     * 参数1是字符串资源id,参数2是显示时长
     *
     * @param resId    The resource id of the string of the resource to be formatted.
     * @param duration How long to display the message.
     * @param args     Parameters used to format the string.
     */
    public static void showResFormatWithDuration(@StringRes int resId, int duration, Object[] args) {
        showFormattedRes(resId, duration, args);
    }

    /**
     * @param text     Text to display to the user. Can be formatted text.
     * @param duration How long to display the message.
     */
    public static void showTextWithDuration(CharSequence text, int duration) {
        showText(text, duration);
    }

    public static void showFormatWithDuration(String format, int duration, Object[] args) {
        showFormatted(format, duration, args);
    }

    /**
     * Leaves toast null, so getToastView can then return only the custom view.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * The custom view takes precedence over the current toast's view.
     */
    public static View getToastView() {
        View customView = getCustomView();
        if (customView != null) {
            return customView;
        }
        return toast != null ? toast.getView() : null;
    }



    /**
     * 获得自定义View
     *
     * @return 自定义View，没有时返回null
     */
    public static View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }



    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();

    }

    /**
     * 设置背景色 {@link #COLOR_DEFAULT}时不设置背景色
     *
     * @param backgroundColor 背景颜色
     */
    public static void setBackgroundColor(@ColorInt int backgroundColor) {
        bgColor = backgroundColor;
    }

    /**
     * 设置背景资源 {@link #NULL}无背景资源
     *
     * @param bgResource 背景资源
     */
    public static void setBackgroundRes(@DrawableRes int bgResource) {
        ToastUtils.bgResource = bgResource;
    }

    /**
     * 设置对齐方式
     *
     * @param gravity 对齐方式
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /**
     * 设置消息颜色
     *
     * @param textColor 消息颜色
     */
    public static void setTextColor(@ColorInt int textColor) {
        msgColor = textColor;
    }

    /**
     * 设置布局
     *
     * @param layoutId 布局
     */
    public static void setCustomLayout(@LayoutRes int layoutId) {

        LayoutInflater inflate = (LayoutInflater) AppContext.getAppInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and held only through the weak reference.
        customViewRef = new WeakReference<>(inflate.inflate(layoutId, null));
    }

    /**
     * 设置带提示文字的自定义布局
     *
     * @param layoutId 布局Id
     * @param hint     提示文字
     */
    public static void setCustomLayoutWithHint(@LayoutRes int layoutId, String hint) {

        LayoutInflater inflate = (LayoutInflater) AppContext.getAppInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(layoutId, null);
        TextView textView = layout.findViewById(R.id.tv_hint);
        // The hint is applied only when it is non-empty and the layout contains tv_hint; otherwise
        // the layout's own text stays.
        if (!TextUtils.isEmpty(hint) && textView != null) {
            textView.setText(hint);
        }
        customViewRef = new WeakReference<>(layout);
    }

    public static void setCustomView(View view) {

        customViewRef = view == null ? null : new WeakReference<>(view);
    }

    public static void showTextResWithDuration(@StringRes int resId, int duration) {
        // toString drops any styling spans from the resource text.
        CharSequence string = AppContext.getAppInstance().getResources().getText(resId);
        showText(string.toString(), duration);
    }

    public static void showFormattedRes(@StringRes int resId, int duration, Object... args) {
        Resources resources = AppContext.getAppInstance().getResources();
        String str = resources.getString(resId);
        // Formatting uses the default locale. A format that does not match args throws here,
        // before showText is reached.
        showText(String.format(str, args), duration);
    }

    public static void showText(CharSequence text, int duration) {

        // Only NullPointerException is caught; other exceptions reach the caller.
        try {
            // Cancelling first keeps only one toast on screen.
            cancel();

            View customView = getCustomView();
            if (customView != null) {
                // With a custom view the text argument is ignored, which is why callers pass "".
                toast = new Toast(AppContext.getAppInstance());
                toast.setView(customView);
                toast.setDuration(duration);
            } else {
                toast = Toast.makeText(AppContext.getAppInstance(), text, duration);
                toast.setText(text);
                // On recent Android versions text toasts have no view, so getView returns null and
                // all the text styling below is skipped.
                if (toast.getView() != null) {
                    // TextView
                    TextView tvMessage = toast.getView().findViewById(android.R.id.message);
                    // The minimum width is a quarter of the screen width.
                    tvMessage.setMinWidth(ScreenUtils.getScreenWidth() / 4);
                    tvMessage.setGravity(Gravity.CENTER);
                    TextViewCompat.setTextAppearance(tvMessage,
                            android.R.style.TextAppearance);

                    if (msgColor != MESSAGE_COLOR) {
                        tvMessage.setTextColor(msgColor);
                    }
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // The font is loaded once and cached in the static typeface.
                    if (typeface == null) {
                        typeface = ResourcesCompat.getFont(AppContext.getAppInstance(), R.font.sont);
                    }
                    tvMessage.setTypeface(typeface);
                }
            }

            // Background Color
            View toastView = toast.getView();

            // A background resource wins over a background colour. Neither is applied when the
            // toast has no view.
            if (toastView != null && bgResource != NULL) {
                toastView.setBackgroundResource(bgResource);
            } else if (toastView != null && bgColor != COLOR_DEFAULT) {
                toastView.setBackgroundColor(bgColor);
            }

            // Gravity
            toast.setGravity(gravity, xOffset, yOffset);

            // Show
            if (areNotificationsEnabled(AppContext.getAppInstance())) {
                // Disabled notifications can suppress toasts, so that case goes through the
                // service hook.
                toast.show();
            } else {
                showToastWithServiceHook(toast);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showFormatted(String format, int duration, Object... args) {
        showText(String.format(format, args), duration);
    }



    /**
     * 显示长时间的自定义布局吐司.
     *
     * @param layoutId 布局
     */
    public static void showCustomLayoutLong(@LayoutRes final int layoutId) {
        setCustomLayout(layoutId);
        showText("", Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间的自定义布局吐司.
     *
     * @param view 布局
     */
    public static void showCustomViewLong(@NonNull final View view) {
        setCustomView(view);
        showText("", Toast.LENGTH_LONG);
    }

    /**
     * 显示长时吐司
     *
     * @param resId The resource id of the string resource to use. Can be
     *              formatted text.
     */
    public static void showLongRes(@StringRes int resId) {
        setCustomView(null);
        showTextResWithDuration(resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时吐司
     *
     * @param resId The resource id of the string of the resource to be
     *              formatted.
     * @param args  Parameters used to format the string.
     */
    public static void showLongResFormat(@StringRes int resId, Object... args) {
        setCustomView(null);
        showFormattedRes(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * 显示长时吐司
     *
     * @param text Text to display to the user. Can be formatted text.
     */
    public static void showLongText(@NonNull CharSequence text) {
        setCustomView(null);
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时吐司
     *
     * @param format The string of the format to be formatted
     * @param args   Parameters used to format the string.
     */
    public static void showLongFormat(String format, Object... args) {
        setCustomView(null);
        showFormatted(format, Toast.LENGTH_LONG, args);
    }

    /**
     * 安全地显示长时间的吐司
     *
     * @param resId The resource id of the string resource to use. Can be
     *              formatted text.
     */
    public static void showLongResAsync(@StringRes final int resId) {
        HANDLER.post(() -> {
            setCustomView(null);
            showResWithDuration(resId, Toast.LENGTH_LONG);
        });
    }

    /**
     * 安全地显示长时间的吐司
     *
     * @param resId The resource id of the string of the resource to be
     *              formatted.
     * @param args  Parameters used to format the string.
     */
    public static void showLongResFormatAsync(@StringRes final int resId, final Object... args) {
        HANDLER.post(() -> {
            setCustomView(null);
            showResFormatWithDuration(resId, Toast.LENGTH_LONG, args);
        });
    }

    /**
     * 安全地显示长时间的吐司
     *
     * @param text Text to display to the user. Can be formatted text.
     */
    public static void showLongTextAsync(@NonNull final CharSequence text) {
        HANDLER.post(() -> {
            setCustomView(null);
            showTextWithDuration(text, Toast.LENGTH_LONG);
        });
    }

    /**
     * 安全地显示长时间的吐司
     *
     * @param format The string of the format to be formatted
     * @param args   Parameters used to format the string.
     */
    public static void showLongFormatAsync(final String format, final Object... args) {
        HANDLER.post(() -> {
            setCustomView(null);
            showFormatWithDuration(format, Toast.LENGTH_LONG, args);
        });
    }

    /**
     * 安全地显示长时间的吐司.
     *
     * @param layoutId 布局
     */
    public static void showLayoutLongAsync(@LayoutRes final int layoutId) {
        HANDLER.post(() -> {
            setCustomLayout(layoutId);
            showTextWithDuration("", Toast.LENGTH_LONG);
        });
    }

    /**
     * 安全地显示长时间的吐司.
     *
     * @param view
     */
    public static void showViewLongAsync(@NonNull final View view) {
        HANDLER.post(() -> {
            setCustomView(view);
            showTextWithDuration("", Toast.LENGTH_LONG);
        });
    }

    /**
     * 安全地显示短时自定义view
     *
     * @param layoutId 布局Id
     * @param hint     提示文字
     */
    public static void showLayoutWithHintAsync(@LayoutRes final int layoutId, String hint) {
        HANDLER.post(() -> {
            // Colour 0 is transparent and differs from COLOR_DEFAULT, so it gets applied.
            // Resetting bgResource afterwards lets the colour branch be reached. Both settings
            // stay for later toasts.
            setBackgroundColor(0);//透明色
            setCustomLayoutWithHint(layoutId, hint);
            setBackgroundRes(-1);//清空背景资源

            showTextWithDuration("", Toast.LENGTH_SHORT);
        });
    }

    /**
     * 显示短时间的自定义布局吐司.
     *
     * @param view 吐司的view
     */
    public static void showCustomViewShort(@NonNull final View view) {
        setCustomView(view);
        showText("", Toast.LENGTH_SHORT);
    }
}
