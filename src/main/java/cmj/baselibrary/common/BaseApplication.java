/*
 * Holds process-wide app state: a static instance assigned in onCreate, lifecycle callbacks that
 * track activities, in-memory lists and flags, and getters and setters that read or write
 * PreferenceUtil keys. onCreate registers the callbacks, opens the greenDAO database, registers a
 * connectivity receiver, restores the Wi-Fi autoplay and image flags, and reports usage time from
 * the stored start and end times. The callbacks count started activities to show or hide the
 * floating player and to record an end time when the app goes to the background. Login state is
 * the presence of the "user" preference key, which holds the member as JSON. initSdks is a
 * separate entry point that starts push, WebView and other initializers when another class calls
 * it.
 */
package cmj.baselibrary.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import app.floatwindow.NewsStateHelper;
import app.overlay.VideoItem;
import util.AppInitializer;
import app.util.AppUsageHelper;
import app.util.DeviceUtils;
import app.util.PreferenceUtil;

import cmj.baselibrary.data.DaoMaster;
import cmj.baselibrary.data.DaoSession;
import cmj.baselibrary.data.result.GetBottomMenu;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetOpenAppData;
import cmj.baselibrary.data.result.LocationMsg;
import cmj.baselibrary.network.NetWorkStateReceiver;
import cmj.baselibrary.weight.floatview.FloatPlayerController;

import com.iflytek.cloud.SpeechUtility;
import com.umeng.commonsdk.utils.UMUtils;
import com.torrivel.zgnews.push.PushUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Application object that holds process-wide state. Fields such as lists, nav image, host and
 * channel live only in memory and reset when the process restarts. Settings read through SharedPrefs
 * survive a restart.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns the object the system created once the
     * application has started.
     */
    public static BaseApplication instance;
    public static String liveDiscussKey = "LIVE_DISCUSS";
    /**
     * Weak so that it does not keep a finished activity alive; recordCurrentActivity replaces it
     * on each create and start.
     */
    public static WeakReference<Activity> currentActivity;
    /**
     * Gets an activity in onActivityCreated and loses it in onActivityDestroyed, so it lists live
     * activities in creation order and holds strong references to them.
     */
    public static LinkedList<Activity> activityStack = new LinkedList<>();
    public NetWorkStateReceiver netWorkStateReceiver;
    public boolean debugMode;
    public boolean imageSwitch;
    public boolean dataLoaded;
    /**
     * Lives only in memory, so it is true again after every process restart until setFirstLaunch
     * changes it.
     */
    public boolean firstLaunch = true;
    public boolean wifiAutoPlay;
    public String channelId = "0";
    public GetBottomMenu bottomMenu;
    public ArrayList<GetGovernNewsList> governNewsList = new ArrayList<>();
    public ArrayList<GetGovernNewsList> governTopList = new ArrayList<>();
    public String appHost;
    public String navImageUrl;
    public VideoItem floatVideo;
    public LocationMsg locationMsg;
    public String openedNewsId = "";
    public String playingPaperId = "";
    public String playingNewsId = "";
    /**
     * -1 means no tab has been selected yet.
     */
    public int selectedTab = -1;
    public ArrayList<GetNewsListResult> newsList = new ArrayList<>();// 本地列表新闻数据
    public ArrayList<GetNewsListResult> topNewsList = new ArrayList<>();// 本地头条列表数据
    public ArrayList<GetOpenAppData.ColumnfloatmenuBean> floatMenuList = new ArrayList<>();// 浮动菜单
    public DaoSession daoSession;
    public int showType = 0;
    public int[] screenSize;
    /**
     * Number of started but not yet stopped activities; 0 means no activity of the app is visible.
     */
    public int activityCount = 0;
    public int pageMode;
    /**
     * Registered in onCreate and the same for every activity; it keeps activityStack,
     * currentActivity and activityCount up to date.
     */
    public Application.ActivityLifecycleCallbacks activityCallbacks =
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
                recordCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

                // Recorded again on start, so an activity that comes back to the front becomes the
                // current one, not only the most recently created.
                recordCurrentActivity(activity);

                try {
                    // When the app returns to the foreground the count goes from 0 to 1, and a
                    // running music float service gets its player shown again; any exception here
                    // is swallowed.
                    activityCount++;
                    if (activityCount > 0) {
                        // isServiceRunning returns false unless the stored versionCode matches the
                        // installed one, so the player is neither shown nor hidden in that case.
                        if (isServiceRunning(getApplicationContext(), "cmj.baselibrary.weight.floatview.MusicFloatService")) {
                            FloatPlayerController floatPlayerController = FloatPlayerController.getInstance();
                            floatPlayerController.show();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                try {
                    // Reaching 0 means the last visible activity stopped: the news state is reset
                    // and the floating player is hidden until the next start.
                    activityCount--;
                    if (activityCount == 0) {
                        NewsStateHelper.reset();
                        if (isServiceRunning(getApplicationContext(), "cmj.baselibrary.weight.floatview.MusicFloatService")) {
                            FloatPlayerController floatPlayerController = FloatPlayerController.getInstance();
                            floatPlayerController.hide();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // The end time is stored only when this runs after the last activity has stopped;
                // the next onCreate passes it to reportUseTime together with the start time.
                if (activityCount == 0) {
                    setEndTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Mirrors the add in onActivityCreated, so a destroyed activity leaves the stack.
                activityStack.remove(activity);
            }
        };
    /**
     * Set by initSdks; isUmengInited reports it.
     */
    public boolean umengInited = false;

    /**
     * Used by the asynchronous path of initSdks, which runs it on a new thread.
     */
    private void initUmeng() {
        PushUtil.initUMeng(this.getApplicationContext(), "huawei");
    }

    /**
     * Synchronized on the class. A new object is constructed only when instance is still null,
     * that is, before onCreate has run.
     */
    public static BaseApplication getInstance() {
        synchronized (BaseApplication.class) {
            if (instance == null) {
                instance = new BaseApplication();
            }
            return instance;
        }
    }

    public String getNavImageUrl() {
        return navImageUrl;
    }

    public void setNavImageUrl(String navImageUrl) {
        this.navImageUrl = navImageUrl;
    }


    /**
     * Updates the field and the stored preference together; onCreate calls it to restore the
     * stored value into the field.
     */
    public void setImageSwitch(boolean imgSwitch) {
        this.imageSwitch = imgSwitch;
        PreferenceUtil.getInstance().putBoolean("IMAGE_SWITCH", this.imageSwitch);
    }


    public String getAppHost() {
        return this.appHost;
    }

    public void setAppHost(String host) {
        this.appHost = host;
    }
    /**
     * Reads false when the key was never written, because contains is checked first.
     */
    public boolean isBigImgMode(){
        return PreferenceUtil.getInstance().contains("setIsBigImgMode") && PreferenceUtil.getInstance().getBoolean("setIsBigImgMode");
    }
    public void setBigImgMode(boolean imgMode) {
        PreferenceUtil.getInstance().putBoolean("setIsBigImgMode", imgMode);
    }
    public void setNightMode(boolean nightMode){
        PreferenceUtil.getInstance().putBoolean("nightmode", nightMode);
    }
    /**
     * True as soon as the "user" key exists, whatever it holds; setMemberMessage writes the key
     * and logout removes it.
     */
    public boolean isLoggedIn() {
        return PreferenceUtil.getInstance().contains("user");
    }

    public void setDataLoaded(boolean value) {
        dataLoaded = value;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * False unless the "nightmode" key exists and holds true.
     */
    public boolean isNightMode(){
        return PreferenceUtil.getInstance().contains("nightmode") && PreferenceUtil.getInstance().getBoolean("nightmode");
    }

    public boolean isImageSwitch() {
        return imageSwitch;
    }

    public void setPersonalRecmd(boolean isPersonalRecmd) {
        PreferenceUtil.getInstance().putBoolean("PersonalRecmd", isPersonalRecmd);
    }

    /**
     * Defaults to true when the preference was never written.
     */
    public boolean isPersonalRecmd() {
        return PreferenceUtil.getInstance().getBoolean("PersonalRecmd", true);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getPlayingPaperId() {
        return playingPaperId;
    }

    /**
     * Paper and news item are mutually exclusive: setting a paper always clears the news id.
     */
    public void setPlayingPaperId(String paperId) {
        this.playingPaperId = paperId;
        this.playingNewsId = "";
    }

    public String getPlayingNewsId() {
        return playingNewsId;
    }

    public void setPlayingNewsId(String newsId) {
        this.playingNewsId = newsId;
        // Only a non-empty news id clears the paper, so setPlayingNewsId("") leaves a paper in place.
        if (!TextUtils.isEmpty(playingNewsId)) {
            playingPaperId = "";
        }
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * 0 when nothing has been stored; onCreate passes it with getEndTime to reportUseTime.
     */
    public long getStartTime() {
        return PreferenceUtil.getInstance().getLong("starttime", 0L);
    }

    public void setStartTime(long startTime) {
        PreferenceUtil.getInstance().putLong("starttime", startTime);
    }

    /**
     * Parses the JSON stored under "user" with fastjson. getLoginUserId and getGuserId catch the
     * NullPointerException when the result is null.
     */
    public GetMemberMessageResult getMemberMessage() {
        String userInfo = PreferenceUtil.getInstance().getString("user");
        return com.alibaba.fastjson.JSON.parseObject(userInfo, GetMemberMessageResult.class);
    }

    /**
     * The reference is replaced only when it is missing or points to another activity, so repeated
     * calls for the same activity keep the existing reference.
     */
    public final void recordCurrentActivity(Activity activity) {
        if (currentActivity == null || activity != currentActivity.get()) {
            currentActivity = new WeakReference<>(activity);
        }
    }



    public void setMemberMessage(GetMemberMessageResult memberMessage) {
        // The new member is written first, so this check and the alias see the current user.
        String user = com.alibaba.fastjson.JSON.toJSONString(memberMessage);
        PreferenceUtil.getInstance().putString("user", user);
        if (isLoggedIn()) {
            PushUtil.setAlias(this);
        }
    }

    /**
     * Falls back to "0" when no member can be read, because the NullPointerException from a null
     * member is caught.
     */
    public String getLoginUserId() {
        try {
            return getMemberMessage().getUserid();
        } catch (NullPointerException ex) {
            return "0";
        }
    }

    /**
     * Empty string when never set; logout removes the key.
     */
    public String getXtqUid() {
        return PreferenceUtil.getInstance().getString("xtq_uid", "");
    }

    public void setXtqUid(String xtqUid) {
        PreferenceUtil.getInstance().putString("xtq_uid", xtqUid);
    }

    /**
     * Unlike getLoginUserId(), this relies on checkLogin and does not catch a missing member.
     */
    public String getUserId(Context context) {
        if (AppUsageHelper.checkLogin(context)) {
            return getMemberMessage().getUserid();
        } else {
            return "0";
        }
    }

    public void setFirstLaunch(boolean value) {
        firstLaunch = value;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setWhiteUrlList(String whiteurllist) {
        PreferenceUtil.getInstance().putString("whiteurllist", whiteurllist);
    }

    /**
     * Splits the stored comma-separated string without trimming, so "a.com,b.com" gives ["a.com",
     * "b.com"]. An empty or missing value gives null, not an empty array.
     */
    public String[] getWhiteUrlList() {
        String urls = PreferenceUtil.getInstance().getString("whiteurllist");
        if (!TextUtils.isEmpty(urls)) {
            return urls.split(",");
        } else {
            return null;
        }
    }




    /**
     * Returns false unless the stored versionCode equals the installed version code. Otherwise it
     * scans at most 40 running services for an exact class name match.
     */
    public boolean isServiceRunning(Context mContext, String className) {
        if (PreferenceUtil.getInstance().contains("versionCode")) {
            if (PreferenceUtil.getInstance().getInt("versionCode") == DeviceUtils.getVersionCode(this)) {
                boolean isRunning = false;
                ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(40);
                // An empty service list means the class cannot be running.
                if (!(serviceList.size() > 0)) {
                    return false;
                }
                for (int i = 0; i < serviceList.size(); i++) {
                    if (serviceList.get(i).service.getClassName().equals(className)) {
                        isRunning = true;
                        break;
                    }
                }
                return isRunning;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isWifiAutoPlay() {
        return wifiAutoPlay;
    }

    public void setWifiAutoPlay(boolean wifiAutoPlay) {
        this.wifiAutoPlay = wifiAutoPlay;
        PreferenceUtil.getInstance().putBoolean("WIFI_AUTO_PLAY", this.wifiAutoPlay);
    }

    /**
     * MultiDex is installed right after the base context is attached, before onCreate loads
     * classes from secondary dex files.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Reuses the existing receiver object, creates it on the first call, and registers it as
     * exported for CONNECTIVITY_ACTION broadcasts.
     */
    public void registerNetworkReceiver() {
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        DeviceUtils.registerReceiver(this, netWorkStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that any getInstance call made by the following steps returns this object.
        instance = this;

        //注册全局Activity生命周期监听
        registerActivityLifecycleCallbacks(activityCallbacks);
        //初始化滑动返回参数
        cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper.init(this, null);

        // Runs before anything else in the app can ask for getDaoSession, which returns null until
        // daoSession is set.
        initDatabase();//初始化数据库
        registerNetworkReceiver();

        // Restored only when the key exists; otherwise wifiAutoPlay and imageSwitch keep their
        // default of false.
        if (PreferenceUtil.getInstance().contains("WIFI_AUTO_PLAY")) {
            setWifiAutoPlay(PreferenceUtil.getInstance().getBoolean("WIFI_AUTO_PLAY"));
        }
        if (PreferenceUtil.getInstance().contains("IMAGE_SWITCH")) {
            setImageSwitch(PreferenceUtil.getInstance().getBoolean("IMAGE_SWITCH"));
        }
        // Reports usage from the stored start and end times, where the end time was written when
        // the app last went to the background.
        AppUsageHelper.reportUseTime(this, getInstance().getStartTime(), getInstance().getEndTime());
        System.loadLibrary("msaoaidsec");
    }

    public void logout() {
        // The alias is removed before the user entry, because getLoginUserId reads the stored user.
        PushUtil.delAlias(this, getLoginUserId());
        PreferenceUtil.getInstance().remove("user");
        PreferenceUtil.getInstance().remove("xtq_uid");
    }

    @Override
    public void onTerminate() {
        // Unregisters the receiver that registerNetworkReceiver registered in onCreate.
        unregisterReceiver(netWorkStateReceiver);
        super.onTerminate();
    }

    public String getAppPhone() {
        return PreferenceUtil.getInstance().getString("appphone", "");
    }

    public void setAppPhone(String phone) {
        PreferenceUtil.getInstance().putString("appphone", phone);
    }

    /**
     * All three lists are cleared first, so a null list or a mode other than 3, 5 or 6 leaves them
     * empty. Mode 3 fills newsList; modes 5 and 6 fill governNewsList or governTopList. Any
     * exception, such as a failed cast, is swallowed and leaves whatever was added so far.
     */
    public void filterNewsList(List list, int mode) {
        try {
            newsList.clear();
            governNewsList.clear();
            governTopList.clear();

            if (list == null) {
                return;
            }
            if (mode == 3) {
                ArrayList<GetNewsListResult> dataArr = (ArrayList<GetNewsListResult>) list;
                for (int i = 0; i < dataArr.size(); i++) {
                    // Only items with conntype 0 enter newsList; every other conntype is dropped.
                    if (dataArr.get(i).conntype == 0) {
                        newsList.add(dataArr.get(i));
                    }
                }
            } else if (mode == 5) {
                //政务公共列表-过滤推荐及专题类新闻
                ArrayList<GetGovernNewsList> dataArr = (ArrayList<GetGovernNewsList>) list;
                for (int i = 0; i < dataArr.size(); i++) {
                    // Items that carry a recommendation list or a special are skipped, so only
                    // plain news entries remain.
                    if (dataArr.get(i).getRecmdlist() == null && dataArr.get(i).getZghspecial() == null) {
                        governNewsList.add(dataArr.get(i));
                    }
                }
                // Drops repeated news ids: for each entry m, the inner scan counts entries with
                // the same id, and at the second match it removes that entry through
                // List.remove(Object). For ids a, b, a, the scan from the first a counts matches
                // at index 0 and index 2, and the entry at index 2 is removed.
                for (int m = 0; m < governNewsList.size(); m++) {
                    int n = 0;
                    for (int i = 0; i < governNewsList.size(); i++) {
                        if (governNewsList.get(m).getNewsid().equals(governNewsList.get(i).getNewsid())) {
                            n += 1;
                            if (n == 2) {
                                governNewsList.remove(governNewsList.get(i));
                            }
                        }
                    }
                }

            } else if (mode == 6) {
                //政务头条列表-过滤推荐及专题类新闻
                ArrayList<GetGovernNewsList> dataArr = (ArrayList<GetGovernNewsList>) list;
                // Same filter and duplicate removal as mode 5, but into governTopList.
                for (int i = 0; i < dataArr.size(); i++) {
                    if (dataArr.get(i).getRecmdlist() == null && dataArr.get(i).getZghspecial() == null) {
                        governTopList.add(dataArr.get(i));
                    }
                }
                for (int m = 0; m < governTopList.size(); m++) {
                    int n = 0;
                    for (int i = 0; i < governTopList.size(); i++) {
                        if (governTopList.get(m).getNewsid().equals(governTopList.get(i).getNewsid())) {
                            n += 1;
                            if (n == 2) {
                                governTopList.remove(governTopList.get(i));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    public boolean isUmengInited() {
        return umengInited;
    }

    public void setUmengInited(boolean umengInited) {
        this.umengInited = umengInited;
    }

    /**
     * True only when some running process has this pid and the application's default process name.
     * Exceptions, such as one from a null process list, reach the caller.
     */
    public final boolean isMainProcess() throws Exception {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String defaultProcess = getApplicationInfo().processName;
        boolean isMainProcess = false;
        for (RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == pid && defaultProcess.equals(processInfo.processName)) {
                isMainProcess = true;
            }
        }
        return isMainProcess;
    }

    /**
     * Opens the writable database "app-db" through greenDAO's DevOpenHelper, which drops and
     * recreates all tables when the schema version changes. The session is kept in daoSession.
     */
    public final void initDatabase() {
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(this, "app-db");
        Database db = openHelper.getWritableDb();

        DaoMaster master = new DaoMaster(db);
        daoSession = master.newSession();
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getBlackUrlTips() {
        return PreferenceUtil.getInstance().getString("blackurltips", "");
    }

    public void setBlackUrlTips(String blackUrlTips) {
        PreferenceUtil.getInstance().putString("blackurltips", blackUrlTips);
    }

    public GetBottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public void setBottomMenu(GetBottomMenu bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public ArrayList<GetNewsListResult> getTopNewsList() {
        return topNewsList;
    }

    public void setTopNewsList(ArrayList<GetNewsListResult> topNewsList) {
        this.topNewsList = topNewsList;
    }

    public String getOpenedNewsId() {
        return openedNewsId;
    }

    public void setOpenedNewsId(String openedNewsId) {
        this.openedNewsId = openedNewsId;
    }

    public ArrayList<GetNewsListResult> getNewsList() {
        return newsList;
    }

    /**
     * Null until initDatabase has run.
     */
    public DaoSession getDaoSession() {
        if (daoSession != null) {
            return daoSession;
        }
        return null;
    }

    public void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    public int getSelectedTab() {
        return this.selectedTab;
    }

    public void setEpagerAble(int epagerAble) {
        PreferenceUtil.getInstance().putInt("epager_able", epagerAble);
    }

    public int getEpagerAble() {
        return PreferenceUtil.getInstance().getInt("epager_able", 0);
    }

    public void setEpagerUrl(String epagerUrl) {
        PreferenceUtil.getInstance().putString("epager_url", epagerUrl);
    }

    public String getEpagerUrl() {
        return PreferenceUtil.getInstance().getString("epager_url", "");
    }

    /**
     * Written from onActivitySaveInstanceState when no activity is started; read by getEndTime for
     * the next usage report.
     */
    public void setEndTime(long endTime) {
        PreferenceUtil.getInstance().putLong("endtime", endTime);
    }

    public long getEndTime() {
        return PreferenceUtil.getInstance().getLong("endtime", 0L);
    }

    public void setFloatVideo(VideoItem floatVideo) {
        this.floatVideo = floatVideo;
    }

    public VideoItem getFloatVideo() {
        return floatVideo;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Empty string when no member can be read, unlike getLoginUserId, which falls back to "0".
     */
    public String getGuserId() {
        try {
            return getMemberMessage().getGuserid();
        } catch (NullPointerException ex) {
            return "";
        }
    }

    public ArrayList<GetGovernNewsList> getGovernNewsList() {
        return governNewsList;
    }

    public ArrayList<GetGovernNewsList> getGovernTopList() {
        return governTopList;
    }

    public ArrayList<GetOpenAppData.ColumnfloatmenuBean> getFloatMenuList() {
        return floatMenuList;
    }

    public void setFloatMenuList(ArrayList<GetOpenAppData.ColumnfloatmenuBean> floatMenuList) {
        this.floatMenuList = floatMenuList;
    }

    public void setLocationMsg(LocationMsg locationMsg) {
        this.locationMsg = locationMsg;
    }

    public int[] getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(int[] size) {
        this.screenSize = size;
    }

    public LocationMsg getLocationMsg() {
        return locationMsg;
    }

    /**
     * With isAsync, Umeng push is started on a new thread and only in the main process. Otherwise
     * it is started on the calling thread. umengInited is set right away in both cases, before the
     * background thread has necessarily finished and even when no start was made.
     */
    public void initSdks(boolean isAsync) {
        // 切换使用线程初始化umeng
        if (isAsync) {
            if (UMUtils.isMainProgress(this)) {
                new Thread(() -> initUmeng()).start();
            }
        }else {
            PushUtil.initUMeng(this.getApplicationContext(), "huawei");
        }

        setUmengInited(true);
        //初始化WebView
        setWebViewDataDirSuffix(this);
        AppInitializer appInitializer = new AppInitializer();
        appInitializer.init(this);
        AppUsageHelper.init(this);
    }

    /**
     * Applies only on Android P and later and only in a process whose name differs from the
     * package name, so each secondary process gets its own WebView data directory. For example, a
     * process named "pkg:push" gets the suffix "pkg:push".
     */
    public void setWebViewDataDirSuffix(Context context) {
        String processName = getCurrentProcessName(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null
            && !getPackageName().equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    public void setFontSize(int fontSize) {
        PreferenceUtil.getInstance().putInt("FONT_SIZE", fontSize);
    }

    /**
     * Creates the speech utility only if none exists yet, so repeated calls reuse the first one.
     */
    public void initSpeech() {
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
        }
    }

    /**
     * 18 when no font size has been stored.
     */
    public int getFontSize() {
        return PreferenceUtil.getInstance().getInt("FONT_SIZE", 18);
    }

    /**
     * Returns null for a null context or when no running process has this pid; otherwise returns
     * the name of the first process matching the pid.
     */
    public final String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager mActivityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();

        String currentProcess = null;
        int pid = android.os.Process.myPid();
        for (RunningAppProcessInfo runningAppProcessInfo : processInfos) {
            if (runningAppProcessInfo.pid == pid) {
                currentProcess = runningAppProcessInfo.processName;
                break;
            }
        }
        return currentProcess;
    }
}
