/*
 * Wraps the Umeng push SDK in static helpers. initUMeng configures the SDK and registers the
 * device, the alias methods tie a user id to this device, and startPush and closePush turn
 * delivery on or off. The user's choice is stored in a private SharedPreferences file by
 * setPushSwitch and read by getPushSwitch; neither calls the SDK. SDK results are only logged,
 * except for the switch calls, whose outcome reaches the caller on the main thread.
 */
package com.torrivel.zgnews.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cmj.baselibrary.common.BaseApplication;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Umeng push: SDK start-up, the logged-in user's alias, and the user's push on/off switch, which
 * is kept locally.
 */
public final class PushUtil {
    private static final String TAG = "PushUtil";
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /** The alias type under which the user id is registered. */
    private static final String ALIAS_TYPE = "userid";
    private static final String PREFS = "push";
    private static final String KEY_SWITCH = "push_switch";

    /** Told on the main thread whether the push service accepted the change. */
    public interface Callback {
        void onResult(boolean success);
    }

    private PushUtil() {
    }

    public static void initUMeng(Context context, String channel) {
        // preInit runs first with the same key and channel, then init with the message secret, and
        // only after both is registration requested.
        UMConfigure.preInit(context, APP_KEY, channel);
        UMConfigure.init(context, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String description) {
                Log.w(TAG, "push registration failed: " + code + " " + description);
            }
        });
    }

    /** Registers the current user's id as this device's alias. */
    public static void setAlias(Context context) {
        // The alias is whatever id BaseApplication reports at call time.
        String userId = BaseApplication.getInstance().getLoginUserId();
        PushAgent.getInstance(context).addAlias(userId, ALIAS_TYPE,
                (success, message) -> Log.i(TAG, "add alias " + userId + ": " + success + " " + message));
    }

    /**
     * Takes the id as an argument rather than reading the current login, so it must match the id
     * that was registered.
     */
    public static void delAlias(Context context, String userId) {
        PushAgent.getInstance(context).deleteAlias(userId, ALIAS_TYPE,
                (success, message) -> Log.i(TAG, "delete alias " + userId + ": " + success + " " + message));
    }

    /** On unless the user turned it off. */
    public static boolean getPushSwitch() {
        return prefs().getBoolean(KEY_SWITCH, true);
    }

    public static void setPushSwitch(boolean on) {
        // apply writes in the background, but the new value is readable at once through
        // SharedPreferences.
        prefs().edit().putBoolean(KEY_SWITCH, on).apply();
    }

    public static void startPush(Context context, Callback callback) {
        // Only changes the SDK's state; the stored switch is updated separately with
        // setPushSwitch.
        PushAgent.getInstance(context).enable(toUmeng(callback));
    }

    public static void closePush(Context context, Callback callback) {
        PushAgent.getInstance(context).disable(toUmeng(callback));
    }

    /** False only when the channel exists and the user has blocked it. */
    public static boolean checkNotificationsChannelEnabled(Context context, String channelId) {
        // Notification channels exist only from API 26, so older versions report enabled.
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
        // A null NotificationManager leaves the channel null, which also yields true.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    private static SharedPreferences prefs() {
        // Reads through the application instance, so no caller Context is needed.
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static IUmengCallback toUmeng(Callback callback) {
        // A main-looper Handler makes the callback run on the main thread, whichever thread the
        // SDK reports on.
        Handler main = new Handler(Looper.getMainLooper());
        return new IUmengCallback() {
            @Override
            public void onSuccess() {
                main.post(() -> callback.onResult(true));
            }

            @Override
            public void onFailure(String code, String description) {
                Log.w(TAG, "push switch failed: " + code + " " + description);
                main.post(() -> callback.onResult(false));
            }
        };
    }
}
