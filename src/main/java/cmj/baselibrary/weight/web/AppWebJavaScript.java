/*
 * Bridge object whose JavascriptInterface methods let page scripts share a link, close the hosting
 * activity, trigger login and open router URLs. Sharing is split in two steps. urlshare parses the
 * JSON and posts a Message carrying a Bundle. The handler then rebuilds ShareData and shows
 * ShareLinkDialog on the activity's fragment manager.
 */
package cmj.baselibrary.weight.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.dialog.ShareLinkDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;

public class AppWebJavaScript {

  /**
   * Built without an explicit Looper, so it binds to the thread that constructs this object. The
   * dialog is therefore shown there rather than on the JavaScript bridge thread.
   */
  @SuppressLint("HandlerLeak")
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        String Shareurl = msg.getData().getString("Shareurl");
        String title = msg.getData().getString("title");
        String notes = msg.getData().getString("notes");
        String imageurl = msg.getData().getString("imageurl");

        ShareData data = new ShareData(title,notes,imageurl,Shareurl,null);
        ShareLinkDialog.newsIntent(data)
                .show(activity.getSupportFragmentManager(), this.getClass().getName());
      }
    }
  };

  private final FragmentActivity activity;

  public AppWebJavaScript(FragmentActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void urlshare(String shareJson) {
    if (null == shareJson){
      Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
      return;
    }

    final TypeReference<ShareData> typeReference = new TypeReference<ShareData>() {
    };
    ShareData shareData = JSON.parseObject(shareJson, typeReference);
    Message msg = new Message();

    Bundle bundle = new Bundle();
    bundle.putString("Shareurl",shareData.getUrl());
    bundle.putString("title", shareData.getTitle());
    // An empty content falls back to the title as the share text.
    bundle.putString("notes", shareData.getContent().length() == 0 ? shareData.getTitle() :  shareData.getContent());
    bundle.putString("imageurl",shareData.getImg());

    msg.setData(bundle);
    msg.what = 1;
    handler.sendMessage(msg);
  }

  @JavascriptInterface
  public void goback() {
    if (null != activity) {
      activity.finish();
    }
  }

  @JavascriptInterface
  public void gologin(String s) {
    AppUsageHelper.checkLogin(activity);
  }

  @JavascriptInterface
  public void requirelogin() {
    // Forwards to the mine/login route with request code 8193, so a returned result can be matched
    // to this call.
    Router.with(activity).host("mine").path("login").requestCode(8193).forward();
  }

  @JavascriptInterface
  public void goScheme(String url) {
    // Null or empty URLs are ignored.
    if (!TextUtils.isEmpty(url)){
      Router.with(activity).url(url).forward();
    }
  }
}
