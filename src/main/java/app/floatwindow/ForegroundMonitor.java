/*
 * Watches whether the app's activities are in the foreground and tells a BackgroundListener when
 * the user leaves. Two sources feed it. One is Activity lifecycle callbacks, where resuming an
 * activity that fails the whitelist/blacklist filter counts as leaving. The other is the
 * system-dialog-close broadcast, where the Home or recent-apps key counts as leaving and the
 * shared video player is also released shortly after. resumeCount and the background flag are
 * updated only from the lifecycle callbacks.
 */
package app.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import app.util.DeviceUtils;

public class ForegroundMonitor extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks{
	private Class[] activityClasses;
	private String[] activityNames;
	private boolean background;
	private BackgroundListener listener;
	private Handler handler;
	private int resumeCount;
	private int startCount;
	private boolean whitelist;//白名单模式
	private static final String REASON_KEY = "reason";
    private static final String HOMEKEY_REASON = "homekey";
    private static final String RECENT_APPS_REASON = "recentapps";
    private static final long DELAY_MS=100;
	/**
	 * 构造函数
	 */
	public ForegroundMonitor(Context context,boolean isWhiteList,Class[] activityClasses,String[] activityNames,BackgroundListener listener) {
		this.whitelist=isWhiteList;
		this.activityClasses=activityClasses;
		this.activityNames=activityNames;
		this.listener=listener;
		this.handler=new Handler();
		//注册Activity生命周期回调
		((Application)context).registerActivityLifecycleCallbacks(this);
		//注册广播接收者,监听home键
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); //监听home键和最近任务键
        DeviceUtils.registerReceiver(context, this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	private static void releasePlayer(){
    	com.shuyu.gsyvideoplayer.GSYVideoManager.instance().releaseMediaPlayer();
    }
	/**
	 * 过滤的页面判断(返回false时通知给外部),
	 * 如果是白名单模式,那么只要在列表中找到该Activity,就会返回true不通知给外部
	 * 反之白名单模式为false,如果找到,就会返回false通知给外部
	 */
	private boolean isAllowedActivity(Activity activity){
		// With no filter lists at all, every activity passes and no resume triggers onBackground.
		if(activityClasses==null&& activityNames==null) {
            return true;
        }
		//通过 类名 过滤
		if(activityClasses!=null){
			// Example: with whitelist true and the resumed activity an instance of a listed class,
			// this returns true and nothing is reported. With whitelist false, the same match
			// returns false and onBackground fires.
			for(Class cls:activityClasses){
				if(cls.isInstance(activity)) {
                	return this.whitelist;
                }
			}
		}
		//通过 包名+类名 的形式 过滤
		if(activityNames!=null){
			for(String ty:activityNames){
				if(activity.getClass().getName().equals(ty)){
					return whitelist;
				}
			}
		}
		// No match: in whitelist mode an unlisted activity is reported, and in blacklist mode it
		// passes.
		return !whitelist;
	}
	//Activity生命周期 start
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	@Override
	public void onActivityStarted(Activity activity) {
		startCount++;
	}
	//onResume的时候,resumeCount++
	@Override
	public void onActivityResumed(Activity activity) {
		++resumeCount;
		if(!isAllowedActivity(activity)){
			//通知给外部
			listener.onBackground();
		}
		if(background){
			//从后台返回
			background=false;
		}
	}
	//onPause的时候,resumeCount--
	@Override
	public void onActivityPaused(Activity activity) {
		--resumeCount;
		// The check is deferred DELAY_MS (100 ms) so that switching between two of the app's own
		// activities doesn't count as leaving. The next activity's onResume raises resumeCount
		// back above zero before the check runs.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(resumeCount==0){
					//切换到后台
					background=true;
				}
			}
			
		}, DELAY_MS);
	}
	@Override
	public void onActivityStopped(Activity activity) {
		--startCount;
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	@Override
	public void onActivityDestroyed(Activity activity) {}
	//Activity生命周期 end
	//广播接收者,监听home键
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(REASON_KEY);
            // Only these two reasons count. Other dialog-close reasons are ignored.
            if (HOMEKEY_REASON.equals(reason) || RECENT_APPS_REASON.equals(reason)) {
               //按下Home键和最近任务键处理
                listener.onBackground();
                // The player release waits 500 ms, after the listener has been notified. A new
                // Handler is created on the receiver's thread for this.
                new Handler().postDelayed(ForegroundMonitor::releasePlayer, 500);
            }
        }
	}
}
