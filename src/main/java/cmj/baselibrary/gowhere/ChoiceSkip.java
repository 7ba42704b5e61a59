/*
 * Routes taps on ads, video items, convenience-service entries, feed items and deep-link URIs to
 * the matching in-app screen, the web view, or a WeChat mini program. Every public entry point has
 * a shorter overload that passes a null Callback, and nearly every path ends in a router call
 * built from a host, a path and extras such as newsid, vid or id. Content items are dispatched by
 * numeric type codes. URL-bearing items are split by scheme into mini programs, router deep links
 * and the web view, which receives a WebMessage. openNewsList keeps a shared timestamp to drop
 * taps that arrive too close together, and several paths record the opened news id on the
 * application object.
 */
package cmj.baselibrary.gowhere;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.overlay.VideoItem;
import app.util.AppUsageHelper;
import app.util.PhoneUtil;
import app.util.ToastUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.network.Algorithm;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.Router;

import java.net.URLDecoder;

/**
 * All members are static and the only shared state is lastNavigationTime, so any caller holding a
 * Context can use it without an instance.
 */
public class ChoiceSkip {


    public static void openAd(Activity activity, GetAdListResult getAdListResult) {

        // Overload for callers that do not need the navigation result.
        ChoiceSkip.openAd(activity, getAdListResult, null);
    }

    /**
     * Opens an ad. A jumptype of 0 means a web page; any other value routes through openNewsList
     * using the ad's conntype and connid. A null ad does nothing.
     */
    public static void openAd(Activity activity, GetAdListResult getAdListResult, Callback callback) {
        if (getAdListResult != null) {
            // The view is reported before any check on the target, so an ad whose URL is rejected
            // or whose login is refused still counts as viewed.
            AppUsageHelper.reportAdView(getAdListResult.getPid());
            if (getAdListResult.getJumptype() == 0) {
                // A jumptype-0 ad whose URL fails PhoneUtil.isUrl is ignored without any message.
                if (PhoneUtil.isUrl(getAdListResult.getUrl())) {
                    // Only needlogin 1 triggers the login check; with any other value the page
                    // opens directly, and a false checkLogin ends the call.
                    if (getAdListResult.getNeedlogin() != 1 || AppUsageHelper.checkLogin(activity)) {
                        try {
                            WebMessage action = new WebMessage();
                            action.setUrl(getAdListResult.getUrl());
                            // Head visibility is taken from isshowhead first; when share info is
                            // present, the block below overwrites it with the share info's
                            // showhead.
                            action.setShowhead(getAdListResult.getIsshowhead());
                            if (getAdListResult.getShareinfo() != null) {
                                action.setWebTitle(getAdListResult.getShareinfo().getWebTitle());
                                action.setShowhead(getAdListResult.getShareinfo().getShowhead());
                                action.setShowshare(getAdListResult.getShareinfo().getShowshare());
                                action.setSharetitle(getAdListResult.getShareinfo().getTitle());
                                action.setShowtitle(getAdListResult.getShareinfo().getShowtitle());
                                action.setDesc(getAdListResult.getShareinfo().getDesc());
                                action.setShareurl(getAdListResult.getShareinfo().getShareurl());
                                action.setImg(getAdListResult.getShareinfo().getImg());
                            }
                            // The web view receives the whole WebMessage under the key message.
                            // Any exception while building or routing is printed and swallowed,
                            // and no navigation happens.
                            Router.with(activity)
                                    .host("app")
                                    .path("ZXWebViewVC")
                                    .putSerializable("message", action)
                                    .forward(callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A conntype of -2 is not content: it opens the gold detail dialog instead of a
                // screen.
                if (getAdListResult.getConntype() != -2) {
                    GetNewsListResult connection = new GetNewsListResult();
                    // Inside this branch jumptype is never 0, so the ad's conntype is copied
                    // unchanged.
                    connection.conntype = getAdListResult.getJumptype() == 0 ? -1 : getAdListResult.getConntype();
                    connection.connid = getAdListResult.getConnid();
                    // openNewsList reads newsid for conntype 0, so connid is copied there too; the
                    // other types route by connid.
                    if (getAdListResult.getConntype() == 0) {//新闻
                        connection.newsid = getAdListResult.getConnid();
                    }
                    // Because this goes through openNewsList, its 500 ms throttle and login gate
                    // apply to ads as well. For example, an ad tapped 200 ms after an accepted
                    // feed item is dropped.
                    ChoiceSkip.openNewsList(activity, connection);
                } else {
                    AppUsageHelper.showGoldDetailDialog(activity);
                }
            }
        }

    }

    public static void openVideo(Context context, VideoItem video, int position) {
        // Overload without a result callback.
        openVideo(context, video, position, null);
    }

    /**
     * Maps a video item's type to its detail screen. The item's url field is passed as the content
     * id and the list position as playposition.
     */
    public static void openVideo(Context context, VideoItem video, int position, Callback callback) {
        // A null context is replaced with the application instance; the routes below use the
        // context-free router form.
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (video != null) {
            // Types not listed here leave the switch without navigating.
            switch (video.getType()) {
                case SHORT_VIDEO:
                    Router.with()
                            .host("news")
                            .path("ShortVideoListActivity")
                            .putString("vid", video.getUrl())
                            .putInt("playposition", position)
                            .forward(callback);
                    break;
                // GUAN_VIDEO and DONG_GUA use their own detail screens but pass the same vid and
                // playposition extras.
                case GUAN_VIDEO:
                    Router.with()
                            .host("news")
                            .path("watchvideo_xq")
                            .putString("vid", video.getUrl())
                            .putInt("playposition", position)
                            .forward(callback);
                    break;
                // Live streams pass the id under liveid instead of vid.
                case LIVE:
                    Router.with()
                            .host("news")
                            .path("LiveDetailsVC")
                            .putString("liveid", video.getUrl())
                            .putInt("playposition", position)
                            .forward(callback);
                    break;
                case DONG_GUA:
                    Router.with()
                            .host("news")
                            .path("donggua_xq")
                            .putString("vid", video.getUrl())
                            .putInt("playposition", position)
                            .forward(callback);
                    break;
                case COMMON_VIDEO:
                    Router.with()
                            .host("news")
                            .path("videodetails")
                            .putString("vid", video.getUrl())
                            .putInt("playposition", position)
                            .forward(callback);
                    break;
            }
        }
    }

    public static void openConvenienceItem(Context context, GetConvenienSerItemResult bean) {

        // Overload without a result callback.
        openConvenienceItem(context, bean, null);
    }

    /**
     * Opens a convenience-service entry according to the scheme of its URL. Null beans or empty
     * URLs do nothing, and entries with islogin 1 stop when checkLogin fails.
     */
    public static void openConvenienceItem(Context context, GetConvenienSerItemResult bean, Callback callback) {
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            if (bean.getIslogin() == 1) {
                if (!AppUsageHelper.checkLogin(context)) {
                    return;
                }
            }
            Uri uri = Uri.parse(bean.getUrl());
            String scheme = uri.getScheme();
            // A URL without a scheme, such as a bare host name or a relative path, is dropped
            // rather than guessed at.
            if (scheme == null) {
                return;
            }
            switch (scheme) {
                case "miniprogram":
                    // finishAfterDialog is false, so the current screen stays open whichever
                    // dialog button is pressed.
                    ChoiceSkip.openMiniProgram(context, bean.getUrl(), false);
                    break;
                case "zgnews":
                    // URLs with this scheme are handed whole to the router as a deep link.
                    Router.with(context)
                            .url(bean.getUrl())
                            .forward(callback);
                    break;
                // Every other scheme, including http and https, opens the web view, copying the
                // entry's share settings when present.
                default:
                    try {
                        WebMessage action = new WebMessage();
                        action.setUrl(bean.getUrl());
                        if (bean.getShareinfo() != null) {
                            action.setWebTitle(bean.getShareinfo().getWebTitle());
                            action.setShowhead(bean.getShareinfo().getShowhead());
                            action.setShowshare(bean.getShareinfo().getShowshare());
                            action.setSharetitle(bean.getShareinfo().getTitle());
                            action.setShowtitle(bean.getShareinfo().getShowtitle());
                            action.setDesc(bean.getShareinfo().getDesc());
                            action.setShareurl(bean.getShareinfo().getShareurl());
                            action.setImg(bean.getShareinfo().getImg());
                        }
                        // Same exception handling as the ad web-view path: failures are printed
                        // and the call ends without navigation.
                        Router.with()
                                .host("app")
                                .path("ZXWebViewVC")
                                .putSerializable("message", action)
                                .forward(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Starts the WeChat mini program whose id is userName at the page built from path and query.
     * Nothing happens when userName is empty or WeChat is not installed; in the latter case
     * isWeChatReady also shows a toast.
     */
    public static void launchMiniProgram(Context context, String userName, String path, String query) {
        if (!TextUtils.isEmpty(userName)) {
            if (isWeChatReady(context)) {
                // A new API instance is created for each launch. The request is only sent; no
                // response is handled here.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                // Path and query are joined as path?query. For example, path /pages/home with
                // query a=1 gives /pages/home?a=1 before trimming, and an empty path with query
                // a=1 gives ?a=1.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(path)) {
                    sb.append(path);
                }
                if (!TextUtils.isEmpty(query)) {
                    sb.append("?").append(query);
                }
                // Strips every leading slash, so /pages/home?a=1 and //pages/home?a=1 both become
                // pages/home?a=1. An empty result leaves the page path empty.
                while (sb.toString().startsWith("/")) {
                    sb.deleteCharAt(0);
                }
                req.path = sb.toString();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                api.sendReq(req);
            }

        }
    }

    public static void openMiniProgram(Context context, String url, boolean finishAfterDialog) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) return;
        // Only a FragmentActivity can host the confirmation dialog, so only there is the user
        // asked first. The sure button launches; the cancel button launches nothing. When
        // finishAfterDialog is true, either button closes the activity.
        if (context instanceof FragmentActivity) {
            CommonDialog.newsIntent("提醒", BaseApplication.getInstance().getBlackUrlTips(), null, null)
                    .setOnDialogSureClickListener(it -> launchMiniProgramAndFinish(context, uri, finishAfterDialog, it))
                    .setOnDialogCancleClickListener(() -> finishIfNeeded(finishAfterDialog, context))
                    .setCancleText("返回")
                    .show(((FragmentActivity) context).getSupportFragmentManager(), ChoiceSkip.class.getSimpleName());
        } else {//由service或者其他activity打开 直接打开即可
            launchMiniProgram(context, uri.getHost(), uri.getPath(), uri.getQuery());
        }
    }


    public static boolean handleUri(Context context, String uriString) {
        // Overload without a result callback.
        return handleUri(context, uriString, null);
    }

    /**
     * Resolves a deep-link string. It returns true when the URI was taken over, even if no screen
     * matched its type. It returns false when there is no scheme, or when none of host, url or id
     * applies, leaving the caller to handle the string.
     */
    public static boolean handleUri(Context context, String uriString, Callback callback) {
        Uri uri = Uri.parse(uriString);
        if (uri.getScheme() == null) {
            return false;
        }
        // Any non-empty host makes the whole string a router deep link; the url and id query forms
        // below apply only to host-less URIs.
        if (uri.getHost() != null && !uri.getHost().isEmpty()) {
            Router.with().url(uriString).forward(callback);
            return true;
        }
        if (uri.getQueryParameterNames().contains("url")) {//带url参数的uri，打开网页
            String url = uri.getQueryParameter("url");
            WebMessage action = null;
            try {
                // A url value that does not already look like a URL is decrypted with
                // Algorithm.AesDecrypt and then URL-decoded as UTF-8. If decryption throws, url
                // keeps its raw value and the web view still opens with it.
                if (!PhoneUtil.isUrl(url))
                    url = URLDecoder.decode(Algorithm.AesDecrypt(url, "YOUR_AES_KEY"), "UTF-8");
                // The optional para value is decrypted and decoded the same way into JSON for a
                // WebMessage, whose url is then replaced by the resolved url.
                if (uri.getQueryParameterNames().contains("para")) {
                    String webMessageJson = uri.getQueryParameter("para");
                    webMessageJson = URLDecoder.decode(Algorithm.AesDecrypt(webMessageJson, "YOUR_AES_KEY"), "UTF-8");
                    action = JSON.parseObject(webMessageJson, WebMessage.class);
                    action.setUrl(url);
                }
            } catch (Exception e) {
                // If parsing fails or yields null, action stays null, because a null result makes
                // setUrl throw inside the try. The fallback below then opens the page with a
                // default WebMessage.
                e.printStackTrace();
            }
            Router.with().host("app").path("ZXWebViewVC").putSerializable("message", action == null ? new WebMessage(url, 1) : action).forward(callback);
            return true;
        }
        // Generic item entry. For example, a host-less URI carrying ?id=42&type=newsdetail opens
        // NewsDetailsVC with newsid 42. A missing type becomes the empty string, which matches no
        // case.
        if (uri.getQueryParameterNames().contains("id")) {//跳转到具体item的总入口 ?id=**&type=**
            String id = uri.getQueryParameter("id");
            String type = uri.getQueryParameter("type");
            switch (type == null ? "" : type) {
                case "atlasdetail":
                    Router.with()
                            .host("news")
                            .path("AtlasDetailsVC")
                            .putString("id", id)
                            .forward(callback);
                    break;
                case "listingdetail":
                    // Audio listings take the id under the key aid.
                    Router.with()
                            .host("news")
                            .path("audio_xq")
                            .putString("aid", id)
                            .forward(callback);
                    break;
                case "govern_news_details":
                    Router.with()
                            .host("news")
                            .path("govern_news_details")
                            .putString("newsid", id)
                            .forward(callback);
                    break;
                case "guanvideo":
                    Router.with()
                            .host("news")
                            .path("watchvideo_xq")
                            .putString("vid", id)
                            .forward(callback);
                    break;
                case "videodetail":
                    Router.with()
                            .host("news")
                            .path("videodetails")
                            .putString("vid", id)
                            .forward(callback);
                    break;
                case "livedetail":
                    Router.with()
                            .host("news")
                            .path("LiveDetailsVC")
                            .putString("liveid", id)
                            .forward(callback);
                    break;
                case "morningpaper":
                    Router.with()
                            .host("news")
                            .path("Moring_paper")
                            .putString("id", id)
                            .forward(callback);
                    break;
                case "dgvideo_details":
                    Router.with()
                            .host("news")
                            .path("donggua_xq")
                            .putString("vid", id)
                            .forward(callback);
                    break;
                // The short-video list is opened at position 0 with the given vid.
                case "zgtime_details":
                    Router.with()
                            .host("news")
                            .path("ShortVideoListActivity")
                            .putString("vid", id)
                            .putInt("position", 0)
                            .forward(callback);
                    break;
                // This screen and xtq_enter open without the id, so the id parameter is ignored
                // for them.
                case "govern_zgh_detail":
                    Router.with()
                            .host("news")
                            .path("GovernDetailsActivity")
                            .forward(callback);
                    break;
                case "xtq_enter":
                    Router.with()
                            .host("xtq")
                            .path("xtq_enter")
                            .forward(callback);
                    break;
                case "xtq_details":
                    Router.with()
                            .host("xtq")
                            .path("xtq_ask_details")
                            .putString("tid", id)
                            .forward(callback);
                    break;
                case "newsdetail":
                    Router.with()
                            .host("news")
                            .path("NewsDetailsVC")
                            .putString("newsid", id)
                            .forward(callback);
                    break;
                case "specialdetail":
                    Router.with()
                            .host("news")
                            .path("NewsSpecialVC")
                            .putString("id", id)
                            .forward(callback);
                    break;
                // Starts the screen with request code 1; no id is passed.
                case "upload_idcard":
                    Router.with()
                            .host("app")
                            .path("UPLOAD_IDCARD")
                            .requestCode(1)
                            .forward(callback);
                    break;
                case "publishdetail":
                    Router.with()
                            .host("convenience")
                            .path("square_details")
                            .putString("pid", id)
                            .forward(callback);
                    break;
            }
            // Returns true for every id URI, including unknown or missing types that navigated
            // nowhere.
            return true;
        }
        return false;
    }

    public static void openUrl(Context context, String furl) {
        // Overload without a result callback.
        openUrl(context, furl, null);
    }

    /**
     * Uses the same scheme split as openConvenienceItem but with no login check or share settings:
     * the web view gets a default WebMessage(furl, 1). Empty or scheme-less strings are ignored.
     */
    public static void openUrl(Context context, String furl, Callback callback) {
        if (!TextUtils.isEmpty(furl)) {
            Uri uri = Uri.parse(furl);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return;
            }
            switch (scheme) {
                case "miniprogram":
                    ChoiceSkip.openMiniProgram(context, furl, false);
                    break;
                case "zgnews":
                    Router.with(context)
                            .url(furl)
                            .forward(callback);
                    break;
                default:
                    try {
                        Router.with()
                                .host("app")
                                .path("ZXWebViewVC")
                                .putSerializable("message", new WebMessage(furl, 1))
                                .forward(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //region============================政府新闻专题===========================
    public static void openGovernNews(Context context, GetGovernSpecialDetailBean.ColumnewsBean.NewsBean news) {
        // Overload without a result callback.
        openGovernNews(context, news, null);
    }

    public static void openGovernNews(Context context, GetGovernSpecialDetailBean.ColumnewsBean.NewsBean news, Callback callback) {
        // Null news does nothing. Otherwise the id is recorded as opened before routing, on every
        // branch.
        if (news == null) return;
        BaseApplication.getInstance().setOpenedNewsId(news.getNewsid());
        // Any newstype other than 1 is treated as mixed content, dispatched first by veer and then
        // by conntype.
        if (news.getNewstype() == 1) {//常规新闻
            Router.with(context)
                    .host("news")
                    .path("govern_news_details")
                    .putString("newsid", news.getNewsid())
                    .forward(callback);
        } else {//混合新闻
            // A veer that passes isUrl takes priority over conntype and opens in the web view.
            if (PhoneUtil.isUrl(news.getVeer())) {//下钻
                Router.with(context)
                        .host("app")
                        .path("ZXWebViewVC")
                        .putSerializable("message", new WebMessage(news.getVeer(), 1))
                        .forward(callback);
            } else {
                // Conntypes not listed, such as 1 to 3, open nothing. For most types, newsid
                // carries the owning news and the type-specific key carries connid.
                switch (news.getConntype()) {
                    case 0://新闻
                        Router.with(context)
                                .host("news")
                                .path("NewsDetailsVC")
                                .putString("newsid", news.getNewsid())
                                .forward(callback);
                        break;
                    // Live entries pass connid as liveid alongside the owning newsid.
                    case 4:
                        //进入直播栏目页
                        Router.with(context)
                                .host("news")
                                .path("LiveDetailsVC")
                                .putString("newsid", news.getNewsid())
                                .putString("liveid", news.getConnid())
                                .forward(callback);
                        break;
                    case 5:
                        Router.with(context)
                                .host("news")
                                .path("videodetails")
                                .putString("newsid", news.getNewsid())
                                .putString("vid", news.getConnid())
                                .forward(callback);
                        break;
                    case 6:
                        Router.with(context)
                                .host("news")
                                .path("AtlasDetailsVC")
                                .putString("newsid", news.getNewsid())
                                .putString("id", news.getConnid())
                                .forward(callback);
                        break;
                    case 7:
                        Router.with(context)
                                .host("news")
                                .path("NewsSpecialVC")
                                .putString("newsid", news.getNewsid())
                                .putString("id", news.getConnid())
                                .forward(callback);
                        break;
                    case 8:
                        Router.with(context)
                                .host("news")
                                .path("donggua_xq")
                                .putString("newsid", news.getNewsid())
                                .putString("vid", news.getConnid())
                                .forward(callback);
                        break;
                    case 9:
                        Router.with(context)
                                .host("news")
                                .path("ShortVideoListActivity")
                                .putString("newsid", news.getNewsid())
                                .putString("vid", news.getConnid())
                                .putInt("position", 0)
                                .forward(callback);
                        break;
                    case 10:
                        Router.with(context)
                                .host("news")
                                .path("audio_xq")
                                .putString("newsid", news.getNewsid())
                                .putString("aid", news.getConnid())
                                .forward(callback);
                        break;
                    // Here the keys swap roles: the target article's connid goes in newsid, and
                    // the owning news id goes in fromnewsid.
                    case 11://政府新闻
                        Router.with(context)
                                .host("news")
                                .path("govern_news_details")
                                .putString("newsid", news.getConnid())
                                .putString("fromnewsid", news.getNewsid())
                                .forward(callback);
                        break;
                    case 12://早报
                        Router.with(context)
                                .host("news")
                                .path("Moring_paper")
                                .putString("newsid", news.getNewsid())
                                .putString("id", news.getConnid())
                                .forward(callback);
                        break;
                    // Opens the list screen without passing any id.
                    case 13://观点
                        Router.with(context)
                                .host("news")
                                .path("watcher_comment_list")
                                .forward(callback);
                        break;
                    case 14:
                        Router.with(context)
                                .host("news")
                                .path("watchvideo_xq")
                                .putString("newsid", news.getNewsid())
                                .putString("vid", news.getConnid())
                                .forward(callback);
                        break;
                }
            }
        }

    }
    //endregion

    //region=============================工具方法===========================
    public static void launchMiniProgramAndFinish(Context context, Uri uri, boolean finishAfterDialog, String requestKey) {
        // Called from the dialog's sure button. The cast to FragmentActivity is reached only when
        // finishAfterDialog is true, and openMiniProgram builds the dialog only for a
        // FragmentActivity. The launch request is sent before the activity finishes.
        launchMiniProgram(context, uri.getHost(), uri.getPath(), uri.getQuery());
        if (finishAfterDialog) {
            ((FragmentActivity) context).finish();
        }
    }

    /**
     * Counterpart for the cancel button: it closes the activity only when asked and launches
     * nothing.
     */
    public static void finishIfNeeded(boolean finishAfterDialog, Context context) {
        if (finishAfterDialog) {
            ((FragmentActivity) context).finish();
        }
    }

    /**
     * Time in milliseconds of the last navigation that openNewsList accepted. It is shared by all
     * callers, including openAd, and is set back to 0 to let a nested call through.
     */
    public static long lastNavigationTime;

    public static void openNewsList(Context context, GetNewsListResult news) {
        // Overload without a result callback.
        openNewsList(context, news, null);
    }

    /**
     * Central dispatcher for feed items. After the throttle and login gate, a long schemepath is
     * used first, then a URL veer, then the numeric conntype picks the screen. Unknown conntypes
     * and null items open nothing.
     */
    public static void openNewsList(Context context, GetNewsListResult news, Callback callback) {
        // Drops any call within 500 ms of the last accepted one, whatever item it targets. For
        // example, after an accept at t=1000, a call at 1300 is dropped (300 < 500) and one at
        // 1500 passes (500 is not < 500).
        if (System.currentTimeMillis() - lastNavigationTime < 500) {
            return;
        }
        // The timestamp is set before the null and login checks, so a null item or a refused login
        // still starts a new 500 ms window.
        lastNavigationTime = System.currentTimeMillis();

        if (news != null) {
            if ((news.islogin == 1 || news.needlogin == 1) && !AppUsageHelper.checkLogin(context)) {//需要强制登录/需要登录再操作，但是未登录时
                return;
            }
            Navigator navigator;
            // A Service or null context falls back to the context-free router; any other context,
            // including the application, is passed on.
            if (context != null && !(context instanceof Service)) {
                navigator = Router.with(context);
            } else {
                navigator = Router.with();
            }
            // The opened id is recorded even when routing later matches no case.
            BaseApplication.getInstance().setOpenedNewsId(news.getNewsid());
            //有schemepath时直接按scheme跳转
            if (news.schemepath != null && news.schemepath.length() > 10) {
                // Reached only when schemepath is longer than 10 characters; shorter or null
                // values fall through to the veer and conntype checks.
                navigator.url(news.schemepath)
                        .forward(callback);
                return;
            }
            if (!TextUtils.isEmpty(news.veer) && PhoneUtil.isUrl(news.veer)) {//下钻
                // openUrl splits the veer by scheme again, so it may lead to a mini program or a
                // router deep link instead of the web view.
                openUrl(context, news.veer, callback);
                return;
            }
            switch (news.conntype) {
                case 101:
                    // The reset keeps the recursive call below from being dropped by the window
                    // just opened. That call opens the first recommended item without forwarding
                    // the callback; a null or empty list opens nothing.
                    lastNavigationTime = 0L;
                    if (news.recomdVideoList != null && !news.recomdVideoList.isEmpty()) {
                        openNewsList(context, news.recomdVideoList.get(0));
                    }
                    break;
                case 121:
                    // Only the first morning-paper entry's connid is used, and no newsid is
                    // passed.
                    if (news.morningData != null && !news.morningData.isEmpty())
                        navigator.host("news").path("Moring_paper").putString("id", news.morningData.get(0).getConnid()).forward(callback);
                    break;
                case 4:
                    navigator.host("news")
                            .path("LiveDetailsVC")
                            .putString("newsid", news.newsid)
                            .putString("liveid", news.connid)
                            .forward(callback);
                    break;
                case 0:
                    navigator.host("news")
                            .path("NewsDetailsVC")
                            .putString("newsid", news.newsid)
                            .forward(callback);
                    break;
                case 5:
                    navigator.host("news")
                            .path("videodetails")
                            .putString("vid", news.connid)
                            .putString("newsid", news.newsid)
                            .forward(callback);
                    break;
                case 6:
                    navigator.host("news")
                            .path("AtlasDetailsVC")
                            .putString("newsid", news.newsid)
                            .putString("id", news.connid)
                            .forward(callback);
                    break;
                case 7:
                    navigator.host("news")
                            .path("NewsSpecialVC")
                            .putString("newsid", news.newsid)
                            .putString("id", news.connid)
                            .forward(callback);
                    break;
                case 8:
                    navigator.host("news")
                            .path("donggua_xq")
                            .putString("newsid", news.newsid)
                            .putString("vid", news.connid)
                            .forward(callback);
                    break;
                case 9:
                    navigator.host("news")
                            .path("ShortVideoListActivity")
                            .putString("newsid", news.newsid)
                            .putString("vid", news.connid)
                            .putInt("position", 0)
                            .forward(callback);
                    break;
                // Roles swap as in openGovernNews: connid is the target newsid, and the feed
                // item's newsid becomes fromnewsid.
                case 11://政府新闻
                    navigator.host("news")
                            .path("govern_news_details")
                            .putString("fromnewsid", news.newsid)
                            .putString("newsid", news.connid)
                            .forward(callback);
                    break;
                case 12:
                    navigator.host("news")
                            .path("Moring_paper")
                            .putString("newsid", news.newsid)
                            .putString("id", news.connid)
                            .forward(callback);
                    break;
                case 13:
                    navigator.host("news")
                            .path("watcher_comment_list")
                            .forward(callback);
                    break;
                case 14:
                    navigator.host("news")
                            .path("watchvideo_xq")
                            .putString("newsid", news.newsid)
                            .putString("vid", news.connid)
                            .forward(callback);
                    break;
                case 15:
                    // Opens the special screen in video mode with only the connid.
                    navigator.host("news")
                            .path("NewsSpecialVC")
                            .putBoolean("isVideo", true)
                            .putString("id", news.connid)
                            .forward(callback);
                    break;
                // The connid value is passed under the key conntype.
                case 16:
                    navigator.host("news")
                            .path("RollingProjectDetailsActivity")
                            .putString("conntype", news.connid)
                            .forward(callback);
                    break;
                // These last entries open fixed screens and pass no ids.
                case 22:
                    navigator.host("xtq")
                            .path("xtq_enter")
                            .forward(callback);
                    break;
                case 23:
                    navigator.host("mine")
                            .path("AIServiceVC")
                            .forward(callback);
                    break;
                case 24:
                    navigator.host("news")
                            .path("hot_list")
                            .forward(callback);
                    break;
            }
        }
    }

    public static void openByType(Context context, int type, String newsId, String fromNewsId) {
        // Overload without a result callback.
        openByType(context, type, newsId, fromNewsId, null);
    }

    /**
     * Opens content by a type code whose numbering differs from conntype. newsId is the target
     * item and fromNewsId the news it was reached from. Only types 1 and 7 record the opened id.
     * There is no throttle or login check, and unlisted types open nothing.
     */
    public static void openByType(Context context, int type, String newsId, String fromNewsId, Callback callback) {
        switch (type) {
            case 1:
                BaseApplication.getInstance().setOpenedNewsId(newsId);
                Router.with(context).host("news")
                        .path("NewsDetailsVC")
                        .putString("newsid", newsId)
                        .forward(callback);
                break;
            case 2:
                Router.with(context).host("news")
                        .path("AtlasDetailsVC")
                        .putString("newsid", fromNewsId)
                        .putString("id", newsId)
                        .forward(callback);
                break;
            case 3:
                Router.with(context).host("news")
                        .path("videodetails")
                        .putString("newsid", fromNewsId)
                        .putString("vid", newsId)
                        .forward(callback);
                break;
            case 4:
                Router.with(context).host("news")
                        .path("donggua_xq")
                        .putString("newsid", fromNewsId)
                        .putString("vid", newsId)
                        .forward(callback);
                break;
            case 5:
                Router.with(context).host("news")
                        .path("audio_xq")
                        .putString("newsid", fromNewsId)
                        .putString("aid", newsId).forward(callback);
                break;
            case 6:
                Router.with(context)
                        .host("news")
                        .path("ShortVideoListActivity")
                        .putString("newsid", fromNewsId)
                        .putString("vid", newsId)
                        .putInt("position", 0).forward(callback);
                break;
            case 7:
                BaseApplication.getInstance().setOpenedNewsId(newsId);
                Router.with(context)
                        .host("news")
                        .path("govern_news_details")
                        .putString("fromnewsid", fromNewsId)
                        .putString("newsid", newsId)
                        .forward(callback);
                break;

            // Types 8 and 14 share one screen. Types 10 and 15 below likewise share one and add
            // isVideo true, while type 11 reaches the same special screen without the flag.
            case 8:
            case 14:
                Router.with(context).host("news")
                        .path("watchvideo_xq")
                        .putString("newsid", fromNewsId)
                        .putString("vid", newsId)
                        .forward(callback);
                break;
            // Live entries here also pass isVideo true, unlike the live routes in the other
            // dispatchers.
            case 9:
                //进入直播栏目页
                Router.with(context).host("news")
                        .path("LiveDetailsVC")
                        .putString("newsid", fromNewsId)
                        .putString("liveid", newsId)
                        .putBoolean("isVideo", true)
                        .forward(callback);
                break;
            case 10:
            case 15:
                Router.with(context).host("news")
                        .path("NewsSpecialVC")
                        .putString("newsid", fromNewsId)
                        .putString("id", newsId)
                        .putBoolean("isVideo", true)
                        .forward(callback);
                break;
            case 11:
                Router.with(context).host("news")
                        .path("NewsSpecialVC")
                        .putString("newsid", fromNewsId)
                        .putString("id", newsId)
                        .forward(callback);
                break;
            case 12://早报
                Router.with(context)
                        .host("news")
                        .path("Moring_paper")
                        .putString("newsid", fromNewsId)
                        .putString("id", newsId)
                        .forward(callback);
                break;
            // As in openNewsList, the id is passed under the key conntype.
            case 16:
                Router.with(context).host("news")
                        .path("RollingProjectDetailsActivity")
                        .putString("conntype", newsId)
                        .forward(callback);
                break;
        }
    }

    public static void openDongguaList(Context context, GetDongguaVideoListResult video) {
        // Overload without a result callback.
        openDongguaList(context, video, null);
    }

    /**
     * Maps a video list item by listtype: 0 and 1 route by vid, and 2 by the live id converted to
     * a string. Other values and null items open nothing.
     */
    public static void openDongguaList(Context context, GetDongguaVideoListResult video, Callback callback) {
        if (video != null) {
            switch (video.getListtype()) {
                case 0://短视频
                    Router.with(context)
                            .host("news")
                            .path("donggua_xq")
                            .putString("vid", video.getVid())
                            .forward(callback);
                    break;
                // Starts the short-video list at position 0.
                case 1://短视频
                    Router.with(context)
                            .host("news")
                            .path("ShortVideoListActivity")
                            .putString("vid", video.getVid())
                            .putInt("position", 0)
                            .forward(callback);
                    break;
                case 2:
                    Router.with(context)
                            .host("news")
                            .path("LiveDetailsVC")
                            .putString("liveid", String.valueOf(video.getLiveid()))
                            .forward(callback);
                    break;
            }
        }
    }


    /**
     * 判断微信是否安装，未安装时提示
     */
    public static boolean isWeChatReady(Context context) {
        // A fresh API instance is created and registered on every check. launchMiniProgram calls
        // this before each launch and then creates its own instance.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            ToastUtils.showErrorShort("请先安装微信");
        }
        return installed;
    }
//endregion
}
