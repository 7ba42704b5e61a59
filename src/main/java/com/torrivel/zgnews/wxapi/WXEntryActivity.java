/*
 * Receives callbacks from the WeChat SDK by passing each incoming intent to an IWXAPI handler,
 * with this activity as the listener, both when the activity is created and when a new intent
 * arrives. For a message-show request, the message's messageExt string is used as a URI. If
 * MainActivity is in the app's activity stack, the router is sent to app/MainVC and a VIEW intent
 * for that URI is started within this package; otherwise ChoiceSkip.handleUri receives it.
 * Responses pass straight to the superclass.
 */
package com.torrivel.zgnews.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.gowhere.ChoiceSkip;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.xiaojinzi.component.impl.Router;

public class WXEntryActivity  extends WXCallbackActivity {

    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wxApi must exist before handleIntent is called, and onNewIntent reuses it, so intents
        // that reach an existing instance go to the same api object.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        Intent intent = getIntent();
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        System.err.println("onReq:"+req.getType());
        // Every request type is logged, but only a request of type 4 that is also a
        // ShowMessageFromWX.Req is acted on.
        if ((req.getType() == 4) && ((req instanceof ShowMessageFromWX.Req))) {
            WXMediaMessage wx_message = ((ShowMessageFromWX.Req) req).message;
            try {
                //判断activiyt是否在运行
                boolean isLive = false;
                // MainActivity is matched by class name in activityStack. When no match is found, messageExt
                // goes to ChoiceSkip.handleUri instead.
                for (Object act : BaseApplication.activityStack) {
                    if(act.getClass().getName().equals("com.torrivel.zgnews.ui.MainActivity")) {
                        isLive = true;
                        break;
                    }
                }
                if (!isLive) {
                    ChoiceSkip.handleUri(this, wx_message.messageExt);
                }
                else {
                    //启动activity
                    Router.with(this).host("app").path("MainVC").forward();
                    // setPackage limits the VIEW intent to activities of this app, so the
                    // messageExt URI cannot open another app.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(wx_message.messageExt));
                    viewIntent.setPackage(getPackageName());
                    startActivity(viewIntent);
                }
            } catch (Exception e) {
                // Any exception in this path, such as a null message or no activity matching the
                // VIEW intent, is only printed, and the request is then dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
    }
}
