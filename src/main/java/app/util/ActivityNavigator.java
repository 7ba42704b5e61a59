/*
 * Static helpers for starting activities and for finishing groups of them. Every startActivity
 * overload, and startActivityWithFlags through startViewIntent, builds an explicit ACTION_VIEW
 * intent for a package and class name. Overloads without an Activity use the application context
 * from AppUsageHelper, so the intent gets FLAG_ACTIVITY_NEW_TASK. Unless the caller passes an
 * options bundle, the start uses a default slide-in-from-right animation. Finishing works on two
 * lists: the local tracked list filled by addActivity, and the shared
 * BaseApplication.activityStack, which finishAllActivities and finishAllExcept shrink as they go.
 * Package-manager queries check launcher entries and whether a component can be resolved.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 页面跳转及Activity管理的utils
 */
public class ActivityNavigator {
    /**
     * Throws on every call, so the class is only used through its static members.
     */
    public ActivityNavigator() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * Adds an activity to the local tracked list only once; contains uses equals, which for
     * activities is identity unless overridden.
     */
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Local list of activities registered by addActivity; only finishTrackedActivities reads it,
     * and it is separate from BaseApplication.activityStack.
     */
    public static List<Activity> activities = new LinkedList<Activity>();

    public static void finishAllActivities() {
        List<Activity> activities = BaseApplication.activityStack;
        // Walks backwards so that remove(i) shifts only entries already handled; a forward loop
        // would skip every other entry. The shared stack is emptied as a side effect.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
            activities.remove(i);
        }
    }

    public static void finishAllExcept(Activity exception) {
        List<Activity> activities = BaseApplication.activityStack;
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Entries are compared by reference, so only that exact instance is kept in the stack;
            // every other entry is finished and removed.
            if (exception != activities.get(i)) {
                activities.get(i).finish();
                activities.remove(i);
            }
        }
    }

    /**
     * Reads the current activity through BaseApplication.currentActivity; any exception thrown,
     * such as a null reference holder, is printed and swallowed, and then nothing is finished.
     */
    public static void finishAllExceptCurrent() {
        try {
            finishAllExcept(BaseApplication.currentActivity.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finishes every tracked activity and then swaps in a new empty ArrayList. Any other code
     * still holding the old list keeps its entries.
     */
    public static void finishTrackedActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }

        activities = new ArrayList<Activity>();
    }

    /**
     * 获取app启动页的类名
     *
     * @param packageName packageName
     * @return 启动页类名
     */
    public static String getLauncherActivityName(String packageName) {
        // Queries every MAIN/LAUNCHER activity on the device, not just this app's, and then
        // filters by package.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> infos = AppUsageHelper.getAppInstance().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            ActivityInfo ai = info.activityInfo;
            if (ai.packageName.equals(packageName)) {
                return ai.name;
            }
        }
        // When no launcher entry matches, returns a marker string instead of null; for package x.y
        // the result is "no x.y".
        return "no " + packageName;
    }

    /**
     * Returns BaseApplication.currentActivity only when AppUsageHelper.topActivity is non-null and
     * the reference still holds an activity; otherwise uses the last entry of
     * AppUsageHelper.activityStack.
     */
    public static Activity getCurrentActivity() {
        if (AppUsageHelper.topActivity != null) {
            Activity _topactivity = BaseApplication.currentActivity.get();
            if (_topactivity != null) {
                return _topactivity;
            }
        }
        // The assignment shares AppUsageHelper's list; nothing is copied. If that stack is empty,
        // get(-1) throws IndexOutOfBoundsException.
        LinkedList<Activity> clonedList = AppUsageHelper.activityStack;
        return clonedList.get(clonedList.size() - 1);
    }


    /**
     * 判断某活动是否已经注册
     *
     * @param packageName packageName
     * @param className   className
     * @return 是否可以解析到该活动
     */
    public static boolean isActivityResolvable(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);

        // Three lookups must all succeed: PackageManager.resolveActivity, Intent.resolveActivity
        // and a non-empty queryIntentActivities result. One null or empty answer makes the result
        // false.
        return (AppUsageHelper.getAppInstance().getPackageManager()
                .resolveActivity(intent, 0) != null &&
                intent.resolveActivity(AppUsageHelper.getAppInstance().getPackageManager()) != null) &&
                !AppUsageHelper.getAppInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 第三方访问
     *
     * @param context     context
     * @param extras      extras
     * @param packageName packageName 包名
     * @param clazz       clazz
     */
    public static void startViewIntent(Context context,
                                       Bundle extras, String packageName, String clazz, int flagAdd) {
        // The explicit component decides the target, so ACTION_VIEW does not change which activity
        // opens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setComponent(new ComponentName(packageName, clazz));

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A flagAdd of 0 means no extra flags. Any other value is OR-ed in on top of a possible
        // NEW_TASK.
        if (flagAdd != 0) {
            intent.addFlags(flagAdd);
        }
        // This path always uses the default slide animation; callers cannot pass their own options
        // bundle here.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                context, R.anim.base_pull_in_right, R.anim.base_push_out_left);
        ContextCompat.startActivity(context,
                intent, options.toBundle());
    }

    /**
     * Targets a class inside this app's own package and passes the flag value straight to
     * startViewIntent.
     */
    public static void startActivityWithFlags(Context context, Class clazz, int flluage) {
        startViewIntent(context, null, AppUsageHelper.getAppInstance().getPackageName(), clazz.getName(), flluage);
    }

    /**
     * Uses the application context, so the core startActivity adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Class clazz) {
        Context context = AppUsageHelper.getAppInstance();
        startActivity(context, null,
                context.getPackageName(), clazz.getName(), null);
    }

    /**
     * Always passes null options, so the private overload takes its animated branch. A result
     * arrives only when RequestCode is greater than 0.
     */
    public static void startActivityForResult(Activity activity, Bundle extras,
                                              int RequestCode, Class clazz) {
        startActivityForResult(activity, extras, activity.getPackageName(),
                clazz.getName(), null, RequestCode);
    }

    private static void startActivityForResult(Activity activity, Bundle extras,
                                               String packageName, String clazz, Bundle opts, int RequestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setComponent(new ComponentName(packageName, clazz));

        // A null activity leads to FLAG_ACTIVITY_NEW_TASK here and is then passed on to the
        // animation and start calls below.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A caller-supplied bundle is used as is, with no default animation. RequestCode 0 or
        // below starts the activity without expecting a result.
        if (opts != null && activity != null) {
            if (RequestCode > 0) {
                activity.startActivityForResult(intent, RequestCode, opts);
            } else {
                activity.startActivity(intent, opts);
            }
        } else {
            // Without opts, the default slide animation is built and the start goes through the
            // compat helpers. The same RequestCode > 0 rule picks between a result request and a
            // plain start.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                    activity, R.anim.base_pull_in_right, R.anim.base_push_out_left);
            if (RequestCode > 0) {
                ActivityCompat.startActivityForResult(activity, intent, RequestCode,
                        options.toBundle());
            } else {
                ContextCompat.startActivity(activity, intent, options.toBundle());
            }
        }
    }

    /**
     * Application-context overload: NEW_TASK is added, and a non-null options bundle replaces the
     * default animation.
     */
    public static void startActivity(Class clazz, Bundle options) {
        Context context = AppUsageHelper.getAppInstance();
        startActivity(context, null,
                context.getPackageName(), clazz.getName(), options);
    }

    /**
     * The Activity overloads below take the package from the given activity, so the target must be
     * a class in this app. The activity's own task is used.
     */
    public static void startActivity(Activity activity, Class clazz) {
        startActivity(activity, null,
                activity.getPackageName(), clazz.getName(), null);
    }

    public static void startActivity(Activity activity, Class clazz, Bundle options) {
        startActivity(activity, null,
                activity.getPackageName(), clazz.getName(), options);
    }

    public static void startActivity(Activity activity, Class clazz, @AnimRes int in,
                                     @AnimRes int out) {
        startActivity(activity, null,
                activity.getPackageName(), clazz.getName(), null);
        // Called right after the start so the given in/out animations become the pending
        // transition for this launch.
        activity.overridePendingTransition(in, out);
    }

    /**
     * Extras are copied into the intent; a null Bundle adds nothing.
     */
    public static void startActivity(Bundle extras, Class clazz) {
        Context context = AppUsageHelper.getAppInstance();
        startActivity(context, extras,
                context.getPackageName(), clazz.getName(), null);
    }

    public static void startActivity(Bundle extras, Class clazz, Bundle options) {
        Context context = AppUsageHelper.getAppInstance();
        startActivity(context, extras,
                context.getPackageName(), clazz.getName(), options);
    }

    public static void startActivity(Bundle extras, Activity activity, Class clazz) {
        startActivity(activity, extras,
                activity.getPackageName(), clazz.getName(), null);
    }

    public static void startActivity(Bundle extras, Activity activity, Class clazz,
                                     Bundle options) {
        startActivity(activity, extras,
                activity.getPackageName(), clazz.getName(), options);
    }

    public static void startActivity(Bundle extras, Activity activity, Class clazz,
                                     @AnimRes int in, @AnimRes int out) {
        startActivity(activity, extras,
                activity.getPackageName(), clazz.getName(), null);
        activity.overridePendingTransition(in, out);
    }

    /**
     * The String overloads below can target any installed package by name; resolvability is not
     * checked first.
     */
    public static void startActivity(String packageName, String clazz) {
        startActivity(AppUsageHelper.getAppInstance(), null,
                packageName, clazz, null);
    }

    public static void startActivity(String packageName, String clazz, Bundle options) {
        startActivity(AppUsageHelper.getAppInstance(), null,
                packageName, clazz, options);
    }

    public static void startActivity(Activity activity, String packageName, String clazz) {
        startActivity(activity, null,
                packageName, clazz, null);
    }

    public static void startActivity(Activity activity, String packageName, String clazz,
                                     Bundle options) {
        startActivity(activity, null,
                packageName, clazz, options);
    }

    public static void startActivity(Activity activity, String packageName, String clazz,
                                     @AnimRes int in, @AnimRes int out) {
        startActivity(activity, null,
                packageName, clazz, null);
        activity.overridePendingTransition(in, out);
    }

    public static void startActivity(Bundle extras, String packageName, String clazz) {
        startActivity(AppUsageHelper.getAppInstance(), extras,
                packageName, clazz, null);
    }

    public static void startActivity(Bundle extras, String packageName, String clazz,
                                     Bundle options) {
        startActivity(AppUsageHelper.getAppInstance(), extras,
                packageName, clazz, options);
    }

    public static void startActivity(Bundle extras, Activity activity, String packageName,
                                     String clazz) {
        startActivity(activity, extras,
                packageName, clazz, null);
    }

    public static void startActivity(Bundle extras, Activity activity, String packageName,
                                     String clazz, Bundle options) {
        startActivity(activity, extras,
                packageName, clazz, options);
    }

    public static void startActivity(Bundle extras, Activity activity, String packageName,
                                     String clazz, @AnimRes int in, @AnimRes int out) {
        startActivity(activity, extras,
                packageName, clazz, null);
        activity.overridePendingTransition(in, out);
    }


    /**
     * Core of every startActivity overload. It builds the explicit intent, adds NEW_TASK for
     * non-Activity contexts and then starts with either the caller's options or the default slide.
     */
    private static void startActivity(Context context, Bundle extras,
                                      String packageName, String clazz, Bundle options) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setComponent(new ComponentName(packageName, clazz));

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A non-null options bundle is used exactly as given, so it also replaces the default
        // animation.
        if (options != null) {
            context.startActivity(intent, options);
        } else {
            ActivityOptionsCompat bOptions = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.base_pull_in_right, R.anim.base_push_out_left);
            ContextCompat.startActivity(context, intent, bOptions.toBundle());
        }
    }
}
