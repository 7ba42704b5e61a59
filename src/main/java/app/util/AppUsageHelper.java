/*
 * Loads the app's server configuration into BaseApplication, reports device, open and usage-time
 * data, grants gold and shows the gold-detail dialog, and offers small login, settings and
 * view-visibility helpers. Network calls go through ApiClient with SimpleArrayCallBack wrappers,
 * and results are stored on the BaseApplication singleton. Delayed gold grants share one
 * main-thread Handler and one pending Runnable. startRecord and reportUseTime share the start time
 * stored on BaseApplication: each report that is sent resets it to the current time.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqAddGold;
import cmj.baselibrary.data.request.ReqAddOpenApp;
import cmj.baselibrary.data.request.ReqAddUseAppTime;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetBottomMenu;
import cmj.baselibrary.data.result.GetDistrictEarrierData;
import cmj.baselibrary.data.result.GetOpenAppData;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.dialog.RewardVideoCommonDialog;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.alibaba.fastjson.JSON;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.xiaojinzi.component.impl.Router;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import rx.Subscriber;

import callback.ConfigCallback;
import callback.GoldCallback;

/**
 * App配置和使用相关工具类
 * 包含App配置加载、使用情况上报、条件判断等功能
 */
public class AppUsageHelper {
    /**
     * Request code for the app-details settings screen, so the result reaches the calling
     * activity's onActivityResult under 20.
     */
    public static final int settingsRequestCode = 20;
    /**
     * Set once when the class loads to the same list object BaseApplication held at that moment;
     * if BaseApplication later assigns a new list, this field keeps the old one.
     */
    public static LinkedList<Activity> activityStack;
    public static WeakReference<Activity> topActivity;
    /**
     * Created lazily on the main looper by addGoldDelayed and reused after that.
     */
    public static Handler mainHandler;
    /**
     * Holds only the most recently scheduled gold grant; scheduling a new one overwrites it.
     */
    public static Runnable delayedRunnable;

    static {
        // Copies the references, not the contents, so both classes see the same stack and
        // WeakReference objects.
        AppUsageHelper.activityStack = BaseApplication.activityStack;
        AppUsageHelper.topActivity = BaseApplication.currentActivity;
    }

    public static void cancelDelayedGold() {
        try {
            // Only the latest delayedRunnable can be removed, so addGoldDelayed cancels before it
            // schedules a new task.
            if (AppUsageHelper.mainHandler != null && AppUsageHelper.delayedRunnable != null) {
                AppUsageHelper.mainHandler.removeCallbacks(AppUsageHelper.delayedRunnable);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 同意隐私协议后初始化：上报打开App的设备信息
    public static void init(Context context) {
        reportOpenApp(context);
    }

    // 记录本次使用的开始时间，退出时据此上报使用时长
    public static void startRecord() {
        BaseApplication.getInstance().setStartTime(System.currentTimeMillis());
    }

    // 精简版初始化方法
    public static void initAppConfig(final Context context) {

        // Passes no callback and no ToastView, so no config-ready notice is sent, and the callback
        // wrapper gets null for its ToastView.
        fetchAppConfig(context, null, null);
    }

    // 外部可设置回调，如Activity中作一些状态改变
    public static void fetchAppConfig(final Context context, final ConfigCallback callback, final ToastView toastView) {
        // 初始化应用
        final ReqAddOpenApp req = new ReqAddOpenApp();
        // Only the user id is set on this request; the device fields are filled by reportOpenApp.
        req.setUserid(BaseApplication.getInstance().getLoginUserId());

        // The config and bottom-menu requests below are sent independently, so their results can
        // arrive in either order.
        ApiClient.getApiClientInstance().AddOpenApp(req, new SimpleArrayCallBack<>(toastView, new ProcessArrayCallBack<GetOpenAppData>() {
            @Override
            public void onProcessResult(final ArrayList<GetOpenAppData> arrData) {
                // On a null or empty list nothing is stored, and the previous BaseApplication
                // values stay.
                if (arrData != null && !arrData.isEmpty()) {
                    final GetOpenAppData mOpenAppData = arrData.get(0);

                    BaseApplication.getInstance().setAppPhone(mOpenAppData.getContactus());
                    BaseApplication.getInstance().setShowType(mOpenAppData.getShowtype());
                    // An openupdate of 1 marks the launch as first; any other value clears the
                    // flag.
                    BaseApplication.getInstance().setFirstLaunch(mOpenAppData.getOpenupdate() == 1);
                    BaseApplication.getInstance().setNavImageUrl(mOpenAppData.getNavimgx());
                    BaseApplication.getInstance().setEpagerAble(mOpenAppData.getIsopendzb());
                    BaseApplication.getInstance().setEpagerUrl(mOpenAppData.getDzburl());
                    BaseApplication.getInstance().setWhiteUrlList(mOpenAppData.getWhiteurllist());
                    BaseApplication.getInstance().setBlackUrlTips(mOpenAppData.getBlackurltip());
                    // A userstate of -1 logs the local user out before the callback runs.
                    if (mOpenAppData.getUserstate() == -1) {
                        BaseApplication.getInstance().logout();
                    }
                    // The callback fires only when showtype is 2, and it runs before the float
                    // menu list is stored, so during the callback BaseApplication still holds the
                    // earlier list.
                    if (callback != null && mOpenAppData.getShowtype() == 2)
                        callback.onConfigReady();
                    BaseApplication.getInstance().setFloatMenuList(mOpenAppData.getColumnfloatmenu());
                }
            }
        }));

        // 获取底部菜单
        ApiClient.getApiClientInstance().getMainBottomMenu(new ReqComment(), new SimpleArrayCallBack<>(toastView, new ProcessArrayCallBack<GetBottomMenu>() {
            @Override
            public void onProcessResult(ArrayList<GetBottomMenu> arrData) {
                if (arrData != null && !arrData.isEmpty()) {
                    // Only the first menu entry is kept; the rest of the list is ignored.
                    final GetBottomMenu mBottomMenu = arrData.get(0);
                    BaseApplication.getInstance().setBottomMenu(mBottomMenu);
                }
            }
        }));
    }

    // 上报打开App的设备信息，运营商为空时先按IP查询运营商再上报
    public static void reportOpenApp(Context context) {
        final ReqAddOpenApp req = new ReqAddOpenApp();
        req.setOaid(BaseApplication.getInstance().getAppHost());
        req.setOs(DeviceUtils.isHarmonyOs() ? "HarmonyOS" : "Android");
        req.setOs_version(Build.VERSION.RELEASE);
        req.setBrand(Build.BRAND);
        req.setDevice_model(Build.MODEL);
        req.setEarrier(NetworkUtils.getNetworkOperatorName(context));
        req.setAccess(NetworkUtils.getNetWorkType(context) + "");
        req.setUserid(BaseApplication.getInstance().getLoginUserId());
        // With no operator name, it asks the server for the operator by IP and reports after that
        // lookup ends; otherwise it reports at once.
        if (req.getEarrier() == null) {
            ApiClient.getApiClientInstance().getDistrictEarrierByIP(null, new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Sends the report when the lookup finishes, with the operator filled in only
                    // if onNext parsed one.
                    ApiClient.getApiClientInstance().AddOpenData(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
                        @Override
                        public void onProcessResult(ArrayList arrData) {

                        }
                    }));
                }

                @Override
                public void onError(Throwable e) {
                    // On a failed lookup the report is still sent, with the operator left null.
                    onCompleted();
                }

                @Override
                public void onNext(String s) {
                    GetDistrictEarrierData response = JSON.parseObject(s, GetDistrictEarrierData.class);
                    // The operator stays null when the response or its data is missing.
                    if (response != null && response.getData() != null)
                        req.setEarrier(response.getData().getOwner());
                }
            });
        }
        else {
            ApiClient.getApiClientInstance().AddOpenData(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList arrData) {

                }
            }));
        }
    }

    public static BaseApplication getAppInstance() {
        return BaseApplication.getInstance();
    }

    public static void loadUserInfo() {
        ApiClient.getApiClientInstance().getUserGovernInfo(new ReqCommonThree(), new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetUserInfoBean>() {
            @Override
            public void onProcessResultBean(BaseArrayResult arrBaseResult) {
                // The channel id is taken from the gift field of the raw result, separately from
                // the list handler below.
                BaseApplication.getInstance().setChannelId(arrBaseResult.gift);
            }

            @Override
            public void onProcessResult(ArrayList<GetUserInfoBean> arrData) {
                if (arrData != null && !arrData.isEmpty()) {
                    // Only the first entry's applytype is used as the selected tab.
                    BaseApplication.getInstance().setSelectedTab(arrData.get(0).getApplytype());
                }
            }
        }));
    }

    // 创建打开设置的Intent
    public static void openAppSettings(Activity context) {
        final Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.setFlags(0);
        // Starting the intent for a result lets the caller find out when the user returns from
        // settings.
        context.startActivityForResult(localIntent, AppUsageHelper.settingsRequestCode);
    }

    public static boolean checkLogin(final Context context) {
        if (BaseApplication.getInstance().isLoggedIn()) {
            return true;
        }
        else {
            // Without a context the login route opens with no request code; with one it uses
            // request code 1. Either way the method returns false.
            if (context == null)
                Router.with().host("mine").path("login").forward();
            else
                Router.with(context).host("mine").path("login").requestCode(1).forward();
            return false;
        }
    }

    public static void hideViews(final View... args) {
        for (int i = 0; i < args.length; ++i) {
            // A null element throws a NullPointerException, and any views after it are left
            // unchanged.
            args[i].setVisibility(View.GONE);
        }
    }

    // 增加金币
    public static void addGold(final ToastView toastView, final int state, final int gold, final String describe) {
        // Sends the grant immediately with no result callback.
        addGoldWithCallback(toastView, state, gold, describe, null);
    }

    public static void reportAdView(final int id) {
        // Builds the JSON body by hand, for example id 7 gives {"pid":7}.
        ApiClient.getApiClientInstance().postAdAdd("{\"pid\":" + id + "}", new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrData) {

            }
        }));
    }

    // 延迟增加金币
    public static void addGoldDelayed(final ToastView toastView, final int state, final int gold, final String describe, int delayMs) {

        // Cancels any grant still pending, even when this call schedules nothing.
        cancelDelayedGold();

        // Nothing is granted when the user is logged out or no ToastView is given.
        if (BaseApplication.getInstance().isLoggedIn() && toastView != null) {
            if (state == 13) {
                // State 13 always waits 10000 ms, whatever delay was passed.
                delayMs = 10000;
            }

            if (delayMs == 0) {
                addGoldWithCallback(toastView, state, gold, describe, null);
            }
            else {
                // 创建延迟任务
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // The task runs addGold later with the values captured now, for example state 5
                // and delayMs 3000 grant in 3 s unless another call cancels it first.
                delayedRunnable = () -> addGold(toastView, state, gold, describe);
                mainHandler.postDelayed(delayedRunnable, delayMs);
            }
        }
    }

    public static void addGoldWithCallback(ToastView toastView, final int state, final int gold, final String describe, final GoldCallback callback) {
        ApiClient.getApiClientInstance().addGoldForUser(new ReqAddGold(state, gold, describe), new SimpleArrayCallBack<>(toastView, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrData) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrBaseResult) {
                // Keeps the wrapper's own result handling, for example its toast, before the
                // caller is told the outcome.
                super.onProcessResultBean(arrBaseResult);
                if (callback != null) {
                    // Reports success only when the result state is 1.
                    callback.onGoldResult(arrBaseResult.state == 1);
                }
            }
        }));
    }

    public static void showGoldDetailDialog(final Activity activity) {
        // The activity serves as the ToastView only when it implements that interface; otherwise
        // null is passed.
        ApiClient.getApiClientInstance().getGoldDetail(new ReqCommonThree(BaseApplication.getInstance().getUserId(activity)), new SimpleArrayCallBack<>(activity instanceof ToastView ? activity : null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResultBean(BaseArrayResult arrBaseResult) {
                if (arrBaseResult.isSuccessRequest()) {
                    // The dialog needs a support FragmentManager, so activities of neither type
                    // get no dialog.
                    if (activity instanceof AppCompatActivity) {
                        RewardVideoCommonDialog.newInstance(arrBaseResult.msg, arrBaseResult.icon).show(((AppCompatActivity) activity).getSupportFragmentManager(), AppUsageHelper.class.getSimpleName());
                    } else if (activity instanceof androidx.fragment.app.FragmentActivity) {
                        RewardVideoCommonDialog.newInstance(arrBaseResult.msg, arrBaseResult.icon).show(((FragmentActivity) activity).getSupportFragmentManager(), AppUsageHelper.class.getSimpleName());
                    }
                }
            }

            @Override
            public void onProcessResult(ArrayList arrData) {

            }
        }));
    }

    public static void showViews(final View... args) {
        for (int i = 0; i < args.length; ++i) {
            // A null element throws a NullPointerException, and any views after it stay hidden.
            args[i].setVisibility(View.VISIBLE);
        }
    }

    // 上报App使用时长，开始时间无效时只记录新的开始时间
    public static void reportUseTime(final Context context, final long startTimeMillis, final long endTimeMillis) {
        // A start time of zero or less means none was recorded, so this call only starts a new one
        // and sends nothing.
        if (startTimeMillis <= 0) {
            BaseApplication.getInstance().setStartTime(System.currentTimeMillis());
            return;
        }
        if (endTimeMillis <= 0) {
            return;
        }

        // A reversed range is dropped, and the stored start time is kept.
        if (startTimeMillis > endTimeMillis) {
            return;
        }

        // For example 1000 and 61000 ms become two second-precision timestamps one minute apart in
        // the device's local time zone.
        String startDate = DateUtils2.formatDate(new Date(startTimeMillis), "yyyy-MM-dd HH:mm:ss");
        String endDate = DateUtils2.formatDate(new Date(endTimeMillis), "yyyy-MM-dd HH:mm:ss");

        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            final ReqAddUseAppTime req = new ReqAddUseAppTime();
            req.setBegintime(startDate);
            req.setEndtime(endDate);
            req.setUserid(BaseApplication.getInstance().getLoginUserId());

            ApiClient.getApiClientInstance().AddAppUseTime(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList arrData) {

                }
            }));
            // The start is reset at once, without waiting for the server reply, so the next report
            // covers only the time after this one.
            BaseApplication.getInstance().setStartTime(System.currentTimeMillis());
            BaseApplication.getInstance().setEndTime(0L);
        }
    }

}
