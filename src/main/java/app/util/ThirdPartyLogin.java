/*
 * Fetches a user's profile from QQ, Weibo or WeChat through the UMShare SDK and turns it into an
 * OtherLoginMessage for the registered LoginCallback. All three login methods share authListener.
 * The host activity must forward onActivityResult to handleActivityResult so the SDK can finish
 * the flow. Errors and cancellations are only shown as toast tips, and only when the activity is
 * one of the two base activity types; the callback is told about success alone.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.OtherLoginMessage;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPartyLogin {
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            OtherLoginMessage otherLoginMessage = new OtherLoginMessage();
            // Platforms outside these three leave the app field unset.
            switch (platform) {
                case WEIXIN:
                    otherLoginMessage.setApp(ShareHelper.SharePlatform.WEIXIN);
                    break;
                case SINA:
                    otherLoginMessage.setApp(ShareHelper.SharePlatform.SINA);
                    break;
                case QQ:
                    otherLoginMessage.setApp(ShareHelper.SharePlatform.QQ);
                    break;
            }
            // Keys other than the four below are ignored; a missing key leaves its field unset.
            for (String key : data.keySet()) {
                switch (key) {
                    case "uid":
                        otherLoginMessage.setOpenid(data.get(key));
                        break;
                    case "name":
                        otherLoginMessage.setRealname(data.get(key));
                        break;
                    case "gender":
                        // Only an exact match with the fixed string gives 0; any other value,
                        // including null, gives 1.
                        otherLoginMessage.setGender(data.get(key) != null && data.get(key).equals("男") ? 0 : 1);
                        break;
                    case "iconurl":
                        otherLoginMessage.setIcon(data.get(key));
                        break;
                }
            }
            if (callback != null)
                callback.onSuccess(otherLoginMessage);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (activity instanceof BaseTranslucentActivity || activity instanceof BaseActivity) {
                // Errors whose message starts with this code prefix get a fixed refusal text; all
                // other errors show the SDK's own message.
                if (t.getMessage().startsWith("错误码：2002")){
                    ((ToastView) activity).showToastTips("用户拒绝授权", true);
                }else {
                    ((ToastView) activity).showToastTips(t.getMessage(), true);
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (activity instanceof BaseTranslucentActivity || activity instanceof BaseActivity)
                ((ToastView) activity).showToastTips("取消授权", true);
        }
    };
    public UMShareAPI shareApi;
    public Activity activity;
    public LoginCallback callback;

    public void loginWithQq() {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
    }

    public void loginWithSina(){
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
    }

    public void loginWithWeixin() {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the SDK instance tied to this activity and passes the device model to the Tencent SDK
     * along with the permission flag.
     */
    public ThirdPartyLogin(Activity activity) {
        shareApi = UMShareAPI.get(activity);
        this.activity = activity;
        Tencent.setIsPermissionGranted(true, Build.MODEL);
    }

    /**
     * Must be set before a login finishes; with no callback the profile result is dropped.
     */
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public interface LoginCallback {
        void onSuccess(OtherLoginMessage otherLoginMessage);
    }

}
