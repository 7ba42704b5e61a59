/*
 * Shares web pages, remote images, data-URI images and local image files through the UMShare
 * ShareAction API, and reports the outcome to the backend. Each share method stores the activity
 * and ShareData in fields before starting, because the single shared callback reads them when the
 * platform answers later. On success (except WeChat favorites) and on cancel, the callback calls
 * reportShareResult, which posts a ReqComments to ApiClient.doShare and then shows a reward dialog
 * or a toast. On every result, error or cancel, the callback deletes the file at filePath when it
 * exists. A SharePlatform value is turned into a SHARE_MEDIA by the same switch in two methods,
 * and mapToShareType turns a SHARE_MEDIA into the numeric share type sent in the report.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetGoldResult;
import cmj.baselibrary.dialog.RewardDialog;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {

    /**
     * Set only by shareLocalImage and never cleared here. The callback deletes this file after
     * every result, error or cancel, including those of later web shares.
     */
    public String filePath;
    /**
     * Read by reportShareResult to build the report; a null value or null data skips reporting.
     */
    public ShareData shareData;
    /**
     * Used by the callback to show toasts and the reward dialog, so it must be set before the
     * share starts.
     */
    public Activity activity;
    public boolean isImageShare;

    public void shareWeb(Activity jumphomeactivity, ShareData shareData, SHARE_MEDIA share_media) {
        // Called with true and the device model before every share, as in each share method of
        // this class.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        this.shareData = shareData;
        isImageShare = false;
        if (shareData.getUrl() != null && (shareData.getUrl().contains("http://") || shareData.getUrl().contains("https://"))) {
            activity = jumphomeactivity;
            UMWeb web;
            try {
                // Sina Weibo gets a text post with the title in 【】 brackets, the URL and a fixed
                // attribution suffix, plus the image. Other platforms get a link card.
                if (share_media == SHARE_MEDIA.SINA) {
                    UMImage image =
                            new UMImage(jumphomeactivity, shareData.getImg());


                    new ShareAction(jumphomeactivity)
                            .setPlatform(share_media)//传入平台
                            .withText("【" + shareData.getTitle() + "】" + shareData.getUrl() + "（分享自@示例资讯，示例资讯下载>>https://wap.sample-news.example/down)")
                            .withMedia(image)//分享内容
                            .setCallback(callback)//监听
                            .share();//分享

                } else {
                    web = new UMWeb(shareData.getUrl());
                    web.setTitle(shareData.getTitle());//标题
                    // Image strings of 10 characters or fewer are treated as missing, and the
                    // bundled app icon is used as the thumbnail.
                    web.setThumb(shareData.getImg() != null && shareData.getImg().length() > 10 ?
                            new UMImage(jumphomeactivity, shareData.getImg()) : new UMImage(jumphomeactivity, R.drawable.icon));  //缩略图
                    web.setDescription(shareData.getContent());//描述

                    new ShareAction(jumphomeactivity)
                            .setPlatform(share_media)//传入平台
                            .withMedia(web)//分享内容
                            .setCallback(callback)//监听
                            .share();//分享

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a usable URL and without an image there is nothing to share, so nothing
            // happens and activity is not updated.
            if (shareData.getImg() == null) {
                return;
            }
            shareImage(jumphomeactivity, shareData, share_media);
        }
    }

    /**
     * SINA, DING, QQ and WEIXIN_CIRCLE map to their SHARE_MEDIA values. WEIXIN and any other value
     * fall back to WEIXIN.
     */
    public void shareByPlatform(Activity jumphomeactivity, ShareData shareData, SharePlatform sharePlatform) {
        SHARE_MEDIA mediatype = SHARE_MEDIA.WEIXIN;
        switch (sharePlatform) {
            case QQ:
                mediatype = SHARE_MEDIA.QQ;
                break;
            case WEIXIN_CIRCLE:
                mediatype = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case DING:
                mediatype = SHARE_MEDIA.DINGTALK;
                break;
            case SINA:
                mediatype = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        shareWeb(jumphomeactivity, shareData, mediatype);
    }

    public void shareImage(Activity jumphomeactivity, ShareData shareData, SHARE_MEDIA share_media) {
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        activity = jumphomeactivity;
        this.shareData = shareData;
        isImageShare = true;
        UMImage image;
        try {
            image =
                    new UMImage(jumphomeactivity, shareData.getImg());
            // data URI 形式的图片先做 Base64 解码
            if (shareData.getImg().startsWith("data:")) {
                // For a string such as "data:image/png;base64,<payload>", the text after the first
                // comma is Base64-decoded and the image is rebuilt from those bytes. A null image
                // string throws here and is caught below.
                byte[] decode = Base64.decode(shareData.getImg().split(",")[1],Base64.DEFAULT);
                image = new UMImage(jumphomeactivity, decode);
            }
            // Title and description both use the share title.
            image.setTitle(shareData.getTitle());
            image.setDescription(shareData.getTitle());

            new ShareAction(jumphomeactivity)
                    .setPlatform(share_media)//传入平台
                    .withMedia(image)//分享内容
                    .setCallback(callback)//监听
                    .share();//分享


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareLocalImage(Activity jumphomeactivity, String imgurl, SharePlatform sharePlatform, ShareData shareData) {
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        activity = jumphomeactivity;
        this.shareData = shareData;
        isImageShare = true;

        UMImage image;
        try {
            // Stored so the callback deletes this local file once the platform reports back.
            filePath = imgurl;
            image = new UMImage(jumphomeactivity, new File(imgurl));
            image.setThumb(new UMImage(jumphomeactivity, new File(imgurl)));
            SHARE_MEDIA mediatype = SHARE_MEDIA.WEIXIN;
            switch (sharePlatform) {
                case QQ:
                    mediatype = SHARE_MEDIA.QQ;
                    break;
                case WEIXIN_CIRCLE:
                    mediatype = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case DING:
                    mediatype = SHARE_MEDIA.DINGTALK;
                    break;
                case SINA:
                    mediatype = SHARE_MEDIA.SINA;
                    break;
                default:
                    break;
            }

            new ShareAction(jumphomeactivity)
                    .setPlatform(mediatype)//传入平台
                    .withMedia(image)//分享内容
                    .setCallback(callback)//监听
                    .share();//分享


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all share methods. It reads the fields set by whichever share ran last, so
     * overlapping shares on one instance see the latest values.
     */
    public UMShareListener callback = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A WeChat favorite only shows a toast and is not reported, and only for activities of
            // the two base classes, which are cast to ToastView. Every other platform reports
            // success with isOk 1.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                if (activity instanceof BaseTranslucentActivity || activity instanceof BaseActivity) {
                    ((ToastView) activity).showToastTips("收藏成功啦", true);
                }
            } else {
                reportShareResult(platform, 1);
            }

            // The temporary file is removed after the share finishes; exists avoids deleting a
            // missing path.
            if(filePath != null && !filePath.isEmpty()){
                File file = new File(filePath);
                if (file.exists()){
                    file.delete();
                }
            }
        }

        // Errors show the throwable's message and are not reported to the backend.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortTextAsync(t.getMessage());
            if(filePath != null && !filePath.isEmpty()){
                File file = new File(filePath);
                if (file.exists()){
                    file.delete();
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel is reported with isOk 0; on success, the toast then reads "分享取消".
            reportShareResult(platform, 0);

            if(filePath != null && !filePath.isEmpty()){
                File file = new File(filePath);
                if (file.exists()){
                    file.delete();
                }
            }
        }
    };

    public final void reportShareResult(SHARE_MEDIA platform, int isOk) {
        // Reports only shares that carry typed data; shares without data get no request and no
        // toast.
        if (shareData != null && shareData.getData() != null) {
            ShareTypeData shareTypeData = shareData.getData();
            ReqComments reqoption = new ReqComments(shareTypeData.getConntype());

            reqoption.setConnid(shareTypeData.getConnid());
            reqoption.setNewsid(shareTypeData.getNewsid());
            // The platform is converted to the numeric share type, for example QQ to 3.
            reqoption.setSharetype(mapToShareType(platform));
            reqoption.setIsok(isOk);

            ApiClient.getApiClientInstance().doShare(reqoption, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList obj) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult result) {
                    // Failed responses are ignored without feedback.
                    if (result.isSuccessRequest()) {
                        GetGoldResult goldresult = result.goldresult;
                        // A gold result with isshow == 1 shows the reward dialog instead of the
                        // toast. Otherwise a success or cancel toast is shown, based on isOk, for
                        // activities of the two base classes.
                        if (goldresult != null && goldresult.getIsshow() == 1 && activity != null) {
                            RewardDialog dlg = new RewardDialog(activity, result.goldresult.getDowhat(), result.goldresult.getMsg());
                            dlg.show();
                        } else {
                            if (activity instanceof BaseTranslucentActivity || activity instanceof BaseActivity) {
                                ((ToastView) activity).showToastTips((isOk == 1 ? "分享成功啦" : "分享取消"), true);
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * WEIXIN_CIRCLE 2, QQ 3, SINA 4, DINGTALK 5. WEIXIN and every other platform, such as
     * WEIXIN_FAVORITE, give 1.
     */
    public final int mapToShareType(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN_CIRCLE:
                return 2;
            case QQ:
                return 3;
            case SINA:
                return 4;
            case DINGTALK:
                return 5;
            case WEIXIN:
            default:
                return 1;

        }
    }

    public enum ShareContentType {
        NEWS,
        GOODS,
        GOVERNMENT,
        LIVE,
        SHOW,
        SHAKE
    }

    /**
     * App-level platform choice that shareByPlatform and shareLocalImage convert into a
     * SHARE_MEDIA.
     */
    public enum SharePlatform {
        SINA,
        DING,
        QQ,
        WEIXIN,
        WEIXIN_CIRCLE
    }
}
