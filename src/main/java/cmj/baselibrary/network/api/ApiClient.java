/*
 * Builds signed requests for a Retrofit Api proxy and hands each reply to an RxJava subscriber on
 * the Android main thread. getApiClientInstance creates the single instance and, the first time,
 * the static source and mobid strings. getParamsAndSign merges caller params with those strings,
 * the login user id and any stored location, AES-encrypts the URL-encoded JSON and MD5-signs the
 * method name with that ciphertext. Apart from getDistrictEarrierByIP, the request methods pair a
 * fixed method string with one Api call and pass it Method, Params and Sign; the two uploads add a
 * file part from getRequestFile.
 */
package cmj.baselibrary.network.api;

import android.os.Build;
import android.text.TextUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.network.Algorithm;
import cmj.baselibrary.network.RetrofitClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.util.DeviceUtils;

/**
 * Request methods here are instance methods, so they can only be reached through
 * getApiClientInstance, which fills the static device strings before it returns the instance.
 */
public class ApiClient {

    /**
     * Retrofit proxy created once in the constructor and never reassigned; every request method in
     * the class goes through it.
     */
    private Api mApi;

    /**
     * Private, so instances come only from getApiClientInstance; the proxy stays bound to the
     * Retrofit object that RetrofitClient returns at this moment.
     */
    private ApiClient() {
        mApi = RetrofitClient.getInstance().getRetrofit().create(Api.class);
    }

    /**
     * Lazily created single instance, read and written only inside the synchronized block of
     * getApiClientInstance.
     */
    private static ApiClient mApiClient;

    /**
     * Takes the class lock on every call, not just the first, so the null check and the creation
     * cannot race between threads. On the first call it also builds source, e.g. release "12",
     * manufacturer X, model Y and version name 1.2.0 give "12-X Y-1.2.0", and mobid from the Umeng
     * device id.
     */
    public static ApiClient getApiClientInstance() {
        synchronized (ApiClient.class) {
            if (mApiClient == null) {
                mApiClient = new ApiClient();
                // source and mobid are set only here, after the instance exists and before it is
                // returned, so any caller that gets the instance sees them filled; they are not
                // recomputed later in the process.
                source = Build.VERSION.RELEASE + "-" + DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel() + "-" + DeviceUtils.getVersionName(BaseApplication.getInstance());
                mobid = DeviceConfig.getDeviceId(BaseApplication.getInstance());
                // TextUtils.isEmpty treats null and "" alike; in either case mobid takes whatever
                // the Umeng device-token call returns, which may itself be empty.
                if (TextUtils.isEmpty(mobid)) {
                    mobid = UMUtils.getDeviceToken(BaseApplication.getInstance());
                }
            }
            return mApiClient;
        }
    }

    /**
     * 封装加密方式、构造json并签名
     */
    List<String> getParamsAndSign(String method, Object params) {
        // Returns a list read by index: entry 0 is the encrypted Params, entry 1 the Sign. It runs
        // on the caller's thread, before subscribe, so the JSON work, encryption and hashing
        // happen there and not on the RxJava worker thread.
        List<String> list = new ArrayList<>();
        // params may be null, which is treated as an empty object; a String, which must already be
        // JSON object text; or any bean or map, which fastjson serialises and parses back. Parsing
        // sits outside the try, so malformed text throws straight to the caller. The parsed copy
        // is a new JSONObject, so the fields added below do not touch the caller's object.
        JSONObject jsonObject = JSON.parseObject(params == null ? "{}" : params instanceof String ? params.toString() : JSON.toJSONString(params));
        // userid comes from the logged-in user only when the caller left the key out, so a caller
        // can send a different userid; the fields put after this line replace any caller value
        // under the same key.
        if (!jsonObject.containsKey("userid"))
            jsonObject.put("userid", BaseApplication.getInstance().getLoginUserId());
        // source and mobid are read from the static fields that getApiClientInstance filled.
        jsonObject.put("source", source); //版本号
        jsonObject.put("mobid", mobid);//设备唯一标识
        // With fastjson's default serialisation, keys whose value is null are left out of the JSON
        // text, so a null guserid or login user id means that key is not sent at all.
        jsonObject.put("guserid", BaseApplication.getInstance().getGuserId());
        // Location keys are added only when a location is stored; without one, none of province,
        // city, area, lng or lat is sent, and any caller value under those keys goes out
        // unchanged.
        if (BaseApplication.getInstance().getLocationMsg() != null) {
            jsonObject.put("province", BaseApplication.getInstance().getLocationMsg().getProvince());
            jsonObject.put("city", BaseApplication.getInstance().getLocationMsg().getCity());
            jsonObject.put("area", BaseApplication.getInstance().getLocationMsg().getArea());
            jsonObject.put("lng", BaseApplication.getInstance().getLocationMsg().getLng());
            jsonObject.put("lat", BaseApplication.getInstance().getLocationMsg().getLat());
        }
        // This one string is what gets encoded and encrypted, so the Params the server decrypts
        // holds exactly these keys.
        String s = jsonObject.toJSONString();
        try {
            // URLEncoder.encode writes a space as '+' and a literal '+' as %2B, so the replacement
            // turns only spaces into %20. Example: {"a":"b c"} becomes
            // %7B%22a%22%3A%22b%20c%22%7D, which Algorithm.AesEncrypt then encrypts with the fixed
            // key string.
            String Params = Algorithm.AesEncrypt(URLEncoder.encode(s, "UTF-8").replaceAll("\\+", "%20"), "YOUR_API_SECRET");
            list.add(Params);
            // The sign text wraps the method and ciphertext between two copies of the fixed key:
            // key + "Method" + method + "Params" + ciphertext + key, so for method
            // app.system.version and ciphertext C it reads keyMethodapp.system.versionParamsCkey.
            // Because the method name is hashed too, editing any method string in this class
            // changes both the Method sent and the Sign.
            String key = "YOUR_API_SECRET" + "Method" + method + "Params" + Params + "YOUR_API_SECRET";
            String sign = Algorithm.Md5Encrypt(key, "UTF-8");
            list.add(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Device id sent as mobid with each signed request. Class initialisation sets it to "" before
     * any static method can run, so this initialiser never overwrites the value
     * getApiClientInstance stores.
     */
    private static String mobid = "";
    /**
     * Sent as source: Android release, manufacturer and model joined by a space, then the app
     * version name, with '-' between the three parts.
     */
    private static String source = "";

    /**
     * Wraps a file as a multipart form part named key, using the file's own name as filename and
     * fileExtension as the media type; the callers pass a full type such as image/png there.
     * Returns null when file is null, and the file is read only when OkHttp writes the request
     * body.
     */
    private MultipartBody.Part getRequestFile(File file, String key, String fileExtension) {
        if (file != null) {
            // MediaType.parse gives null for text it cannot read, and RequestBody.create accepts a
            // null type, in which case the part is written without a Content-Type header.
            MediaType mediaType = MediaType.parse(fileExtension);
            RequestBody body = RequestBody.create(mediaType, file);
            return MultipartBody.Part.createFormData(key, file.getName(), body);
        }
        return null;
    }

    /**
     * Like each method below that takes Object params, this runs params through getParamsAndSign's
     * null, String or bean handling; the raw rx.Subscriber type leaves the reply type unchecked at
     * compile time.
     */
    public void AddAppUseTime(Object params, rx.Subscriber subscriber) {
        String method = "app.system.appusetime";
        List<String> list = getParamsAndSign(method, params);
        // subscribeOn(Schedulers.newThread()) starts a fresh thread for every call rather than
        // reusing a pool, and observeOn hands onNext, onError and onCompleted to the Android main
        // thread; the same chain ends every request method in the class.
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Signs app.system.openapp and is the one method here that uses Api.openApp, so its reply is
     * parsed by that call's declared type rather than by postMethod's.
     */
    public void AddOpenApp(Object params, rx.Subscriber subscriber) {
        String method = "app.system.openapp";
        List<String> list = getParamsAndSign(method, params);
        mApi.openApp(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same shape as AddAppUseTime, differing only in the method name; both go through postMethod.
     */
    public void AddOpenData(Object params, rx.Subscriber subscriber) {
        String method = "app.system.opendata";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends video.listening.share through Api.getAudioDetails, the call getAudioDetails also uses,
     * so the share reply is read with the audio-detail type.
     */
    public void addAudioShareNum(Object params, rx.Subscriber subscriber) {
        String method = "video.listening.share";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAudioDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Signs news.comment.add; the userid sent is the logged-in user's unless params already
     * carries one.
     */
    public void addComment(Object params, rx.Subscriber subscriber) {
        String method = "news.comment.add";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.gold.add through postMethod; as with every postMethod caller, the subscriber
     * receives whatever reply type postMethod declares.
     */
    public void addGoldForUser(Object params, rx.Subscriber subscriber) {
        String method = "uservip.gold.add";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts govaffair.personal.apply; getAddGovernApplyTemplete signs the related applytemplete
     * method over the same postMethod call.
     */
    public void addGovern(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.apply";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Signs video.dglive.useraddspeak; the speak lists are read by getLiveDiscuss and
     * getLiveSonDiscuss through Api.getLiveDiscuss.
     */
    public void addLiveDiscuss(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.useraddspeak";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.comment.newsupport via postMethod; the comment's identifiers must come in params, since
     * getParamsAndSign adds only user, device and location fields.
     */
    public void addSupportNewsComment(Object params, rx.Subscriber subscriber) {
        String method = "news.comment.newsupport";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * newvideo.video.addclick via postMethod; every call is a separately signed request on its own
     * thread, nothing is batched or merged here.
     */
    public void addVideoClickNum(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.addclick";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * uservip.member.bindotherlogin; unbindOtherRegister sends the matching delotherlogin method
     * through the same chain.
     */
    public void bindOtherRegister(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.bindotherlogin";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.memberorder via postMethod; changeMediaSubState sends the media
     * counterpart and differs from this one only in the method name.
     */
    public void changeGovernSubState(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.memberorder";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Media lookups in this class reuse the govern Api calls (getMediaList, getMediaCateList,
     * getMediaNewsDetails, getMediaNewsList), but this one goes through postMethod.
     */
    public void changeMediaSubState(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.media.memberorder";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends interact.square.followuser with the same Api call as doUnOrFollowSquareUser, so for
     * equal params the two methods build identical requests.
     */
    public void changeUserSubState(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.followuser";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Pairs by name with sendSmsCode, but no state passes between them in this class, so
     * everything the check needs must be in params.
     */
    public void checkoutSmsCode(Object params, rx.Subscriber subscriber) {
        String method = "app.system.checksmscode";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.cancellation via postMethod; with null params the only identifying field sent
     * is the userid filled from the current login.
     */
    public void delAccount(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.cancellation";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends live.item.delspeak, the one live method here outside the video.dglive prefix the other
     * live calls use.
     */
    public void delLiveDiscuss(Object params, rx.Subscriber subscriber) {
        String method = "live.item.delspeak";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.comment.del through postMethod, the removal counterpart of addComment's
     * news.comment.add.
     */
    public void delNewsComment(Object params, rx.Subscriber subscriber) {
        String method = "news.comment.del";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.publishdel via postMethod, whereas publishSquare sends its method through
     * Api.getSquareList.
     */
    public void delPublishSquare(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.publishdel";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The deletion goes through Api.getUserDynamicList, the call getUserDynamicList uses, so its
     * reply carries the list's declared type.
     */
    public void delUserDynamic(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.activedel";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserDynamicList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.newsmanage.delete via Api.deleteNews; downLineNews reuses this same Api call for
     * its check method.
     */
    public void deleteNews(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.delete";
        List<String> list = getParamsAndSign(method, params);
        mApi.deleteNews(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The same method name goes out whatever params holds; nothing in this method chooses between
     * collecting and uncollecting.
     */
    public void doCollectOrUnCollect(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.collectdo";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.trends.recordshare via postMethod; the video share methods sign their own names
     * through the video list call instead.
     */
    public void doShare(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.recordshare";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.joinsurvey via postMethod; survey lists come from getSurveyList through
     * Api.getSquareActiviteList.
     */
    public void doSquareJoinSurvey(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.joinsurvey";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.support, distinct from addSupportNewsComment and speakSupport, which sign
     * news.comment.newsupport and video.dglive.speaksupport.
     */
    public void doSupport(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.support";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same method string, Api call and chain as changeUserSubState.
     */
    public void doUnOrFollowSquareUser(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.followuser";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends govaffair.newsmanage.check, not a delete method, even though it goes through
     * Api.deleteNews.
     */
    public void downLineNews(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.check";
        List<String> list = getParamsAndSign(method, params);
        mApi.deleteNews(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * findPwd, notifyPassword and initUserPassword sign three different uservip.member methods
     * over the same postMethod call.
     */
    public void findPwd(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.findpwd";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.timevideo.share sent through Api.getDongguaVideoList, the list call the other video
     * share methods also use.
     */
    public void get19SVideoShare(Object params, rx.Subscriber subscriber) {
        String method = "video.timevideo.share";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Signs its app.ai method through Api.getAISetInfo; getAITopInfo, getExtraNews and
     * submitAiFeedback sign the other app.ai methods.
     */
    public void getAISetInfo(Object params, rx.Subscriber subscriber) {
        String method = "app.ai.deepseekinfo";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAISetInfo(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends app.ai.setmenuinfo; the reply type is whatever Api.getAITopInfo declares.
     */
    public void getAITopInfo(Object params, rx.Subscriber subscriber) {
        String method = "app.ai.setmenuinfo";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAITopInfo(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.related_news via Api.getNewsList, one of many methods sharing that Api call
     * and hence its reply type.
     */
    public void getAboutNewsList(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.related_news";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same as getAboutNewsList except for the method name related_zghnews.
     */
    public void getAboutZGHNewsList(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.related_zghnews";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * interact.active.list through Api.getSquareActiviteList, which getSurveyList also uses.
     */
    public void getActiviteList(Object params, rx.Subscriber subscriber) {
        String method = "interact.active.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareActiviteList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * app.ad.constimg via its own Api call; postAdAdd signs app.ad.add over postMethod instead.
     */
    public void getAdCommonImg(Object params, rx.Subscriber subscriber) {
        String method = "app.ad.constimg";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAdCommonImg(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * app.ad.list through Api.getAdList.
     */
    public void getAdList(Object params, rx.Subscriber subscriber) {
        String method = "app.ad.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAdList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Fetches through postMethod rather than a typed Api call, so the subscriber receives
     * postMethod's reply type.
     */
    public void getAddGovernApplyTemplete(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.applytemplete";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * app.system.argement through Api.getAgreementList; the string is hashed into Sign, so it must
     * match the server's name exactly as written.
     */
    public void getAgreementList(Object params, rx.Subscriber subscriber) {
        String method = "app.system.argement";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAgreementList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.albumdetail via Api.getAltasDetails.
     */
    public void getAltasDetails(Object params, rx.Subscriber subscriber) {
        String method = "news.about.albumdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAltasDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.albumlist; getSearchAtlasList reuses this Api call with the search method.
     */
    public void getAltasList(Object params, rx.Subscriber subscriber) {
        String method = "news.about.albumlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAltasList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.listening.detail via Api.getAudioDetails, which addAudioShareNum also uses.
     */
    public void getAudioDetails(Object params, rx.Subscriber subscriber) {
        String method = "video.listening.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAudioDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * video.listening.list; getSearchAudioList reads search results through the same
     * Api.getAudioList.
     */
    public void getAudioList(Object params, rx.Subscriber subscriber) {
        String method = "video.listening.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAudioList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.listening.catelist via Api.getAudioSpecialList.
     */
    public void getAudioSpecialList(Object params, rx.Subscriber subscriber) {
        String method = "video.listening.catelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAudioSpecialList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The newsmanage group signed here and in getCenterListInfo, getCenterNewsDetails,
     * publishNews, deleteNews, downLineNews and getUserGovernInfo shares the govaffair.newsmanage
     * prefix.
     */
    public void getCenterInfo(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.agencydetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getCenterInfo(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.newsmanage.list through Api.getCenterListInfo.
     */
    public void getCenterListInfo(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getCenterListInfo(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.newsmanage.detail via Api.getCenterNewsDetails.
     */
    public void getCenterNewsDetails(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getCenterNewsDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.quxianlist through Api.getCityArea; when a location is stored,
     * getParamsAndSign replaces any province, city or area the caller put in params.
     */
    public void getCityAreaList(Object params, rx.Subscriber subscriber) {
        String method = "news.information.quxianlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getCityArea(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.information.list via Api.getNewsList.
     */
    public void getColumnNewsList(Object params, rx.Subscriber subscriber) {
        String method = "news.information.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.comment.list through Api.getNewsCommentList; hot comments come from
     * getWatcherHotCommentsList via a different Api call.
     */
    public void getCommentList(Object params, rx.Subscriber subscriber) {
        String method = "news.comment.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsCommentList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * interact.serve.indexlist; getConvenienceMoreService asks for interact.serve.list.
     */
    public void getConvenienceIndexService(Object params, rx.Subscriber subscriber) {
        String method = "interact.serve.indexlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getConvenienceIndexService(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.serve.list via Api.getConvenienceMoreService.
     */
    public void getConvenienceMoreService(Object params, rx.Subscriber subscriber) {
        String method = "interact.serve.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getConvenienceMoreService(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * The one request here that skips getParamsAndSign: ip goes to the Api call as given, with no
     * Method, Params, Sign, user, device or location fields.
     */
    public void getDistrictEarrierByIP(String ip, rx.Subscriber subscriber) {
        mApi.getDistrictEarrierByIP(ip)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * newvideo.video.detail via Api.getDongguaVideoDetails; getWatchVideoDetails reuses that call
     * for video.guanvideo.detail.
     */
    public void getDongguaVideoDetails(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * newvideo.video.list through Api.getDongguaVideoList, the call shared by the recommendation,
     * share, search, short and watch video methods.
     */
    public void getDongguaVideoList(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends newvideo.video.foucs through the same list call as getDongguaVideoList.
     */
    public void getDongguaVideoRecmdList(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.foucs";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.donggua.share sent through the list Api call, so its reply is parsed as a video list.
     */
    public void getDongguaVideoShare(Object params, rx.Subscriber subscriber) {
        String method = "video.donggua.share";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.ai.aichatmore through Api.getExtraNews.
     */
    public void getExtraNews(Object params, rx.Subscriber subscriber) {
        String method = "app.ai.aichatmore";
        List<String> list = getParamsAndSign(method, params);
        mApi.getExtraNews(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.gold.detail via postMethod; getUserTaskList signs uservip.gold.todaygold with a
     * typed call instead.
     */
    public void getGoldDetail(Object params, rx.Subscriber subscriber) {
        String method = "uservip.gold.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.content.agencyarea via Api.getGovernCateList, which getMediaCateList and
     * getWatcherClass also use.
     */
    public void getGovernCateList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.content.agencyarea";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernCateList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.agencydetail through Api.getGovernDetails.
     */
    public void getGovernDetails(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.agencydetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.personal.agencynewslist; getSearchGovernNewsList shares this Api call.
     */
    public void getGovernItemNewsList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.agencynewslist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernItemNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * isContent picks the method: true sends govaffair.content.agencylist, false
     * govaffair.personal.agencylist. Both go through Api.getGovernList, as do getMediaList,
     * getSearchGovernList and getUserFllowList.
     */
    public void getGovernList(boolean isContent, Object params, rx.Subscriber subscriber) {
        String method = isContent ? "govaffair.content.agencylist" : "govaffair.personal.agencylist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.agencynewsdetail; getMediaNewsDetails uses the same Api call for the
     * media method.
     */
    public void getGovernNewsDetails(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.agencynewsdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernNewsDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.content.indexrecmdv2 through Api.getGovernNewsList, shared with getMediaNewsList
     * and getUserFllowNewsList.
     */
    public void getGovernNewsList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.content.indexrecmdv2";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.special.detail via Api.getGovernSpecialDetail.
     */
    public void getGovernSpecialDetail(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.special.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernSpecialDetail(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.special.list via Api.getGovernSpecialList.
     */
    public void getGovernSpecialList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.special.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernSpecialList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.indextoprecmd through Api.getHomeData; getRecomdBanner reuses that call
     * with analyse.scdata.recmdfoucs.
     */
    public void getHomeData(Object params, rx.Subscriber subscriber) {
        String method = "news.information.indextoprecmd";
        List<String> list = getParamsAndSign(method, params);
        mApi.getHomeData(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.search via Api.getNewsList; getSearchHotNewsList sends
     * analyse.scdata.searchhot the same way.
     */
    public void getHomeHotSearchNewsList(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.search";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.invitelsit via Api.getInviteHistory; the userid sent is the login's unless
     * params names another.
     */
    public void getInviteHistory(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.invitelsit";
        List<String> list = getParamsAndSign(method, params);
        mApi.getInviteHistory(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * video.dglive.detial via Api.getLiveDetails.
     */
    public void getLiveDetails(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.detial";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLiveDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.dglive.userspeaklist; getLiveSonDiscuss sends usersonspeaklist through the same
     * Api.getLiveDiscuss.
     */
    public void getLiveDiscuss(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.userspeaklist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLiveDiscuss(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * video.dglive.masterspeaklist via Api.getLiveHostSpeak.
     */
    public void getLiveHostSpeak(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.masterspeaklist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLiveHostSpeak(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.dglive.replaylist via Api.getLiveList; preview items come from getLivePreviewList.
     */
    public void getLiveList(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.replaylist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLiveList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.dglive.previewlist; livePreview signs video.dglive.resvation over postMethod.
     */
    public void getLivePreviewList(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.previewlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLivePreviewList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * video.dglive.homelist, read through Api.getLiveListHeader rather than Api.getLiveList.
     */
    public void getLiveRecmdList(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.homelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLiveListHeader(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Differs from getLiveDiscuss only in the method name; both read replies through
     * Api.getLiveDiscuss.
     */
    public void getLiveSonDiscuss(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.usersonspeaklist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getLiveDiscuss(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.longimglist via Api.getNewsList.
     */
    public void getLongImgList(Object params, rx.Subscriber subscriber) {
        String method = "news.about.longimglist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.system.bottommenu through Api.getBottomMenu.
     */
    public void getMainBottomMenu(Object params, rx.Subscriber subscriber) {
        String method = "app.system.bottommenu";
        List<String> list = getParamsAndSign(method, params);
        mApi.getBottomMenu(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.indexpoplist via Api.getMainCardData.
     */
    public void getMainCardData(Object params, rx.Subscriber subscriber) {
        String method = "news.information.indexpoplist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getMainCardData(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.media.agencyarea through the govern category call, so replies share
     * getGovernCateList's type.
     */
    public void getMediaCateList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.media.agencyarea";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernCateList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.media.agencylist via Api.getGovernList.
     */
    public void getMediaList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.media.agencylist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.media.agencynewsdetail via Api.getGovernNewsDetails.
     */
    public void getMediaNewsDetails(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.media.agencynewsdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernNewsDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.media.indexrecmdv2 via Api.getGovernNewsList.
     */
    public void getMediaNewsList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.media.indexrecmdv2";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.paperdetail via Api.getMoringPaperDetails, which getWbbList also uses.
     */
    public void getMorningPaper(Object params, rx.Subscriber subscriber) {
        String method = "news.about.paperdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getMoringPaperDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.search.searchindex via Api.getNewsAutoComplete; the text being completed must be in
     * params.
     */
    public void getNewsAutoComplete(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchindex";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsAutoComplete(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.trends.collectlist via Api.getNewsCollectList; the collect action itself is
     * doCollectOrUnCollect.
     */
    public void getNewsCollect(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.collectlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsCollectList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.detail via Api.getNewsDetails.
     */
    public void getNewsDetails(Object params, rx.Subscriber subscriber) {
        String method = "news.information.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends news.information.indexicon, yet reads the reply with Api.getNewsList.
     */
    public void getNewsIndexIcon(Object params, rx.Subscriber subscriber) {
        String method = "news.information.indexicon";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * app.system.mediamatrix via Api.getNewsMediaMatrix.
     */
    public void getNewsMediaMatrix(Object params, rx.Subscriber subscriber) {
        String method = "app.system.mediamatrix";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsMediaMatrix(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.information.catelist via Api.getNextColumnList.
     */
    public void getNextColumnList(Object params, rx.Subscriber subscriber) {
        String method = "news.information.catelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNextColumnList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.alioss.getuploadsetinfo via Api.getOssUploadConfig; getStrParamsAndSign builds a signed
     * relative URL string instead of issuing a call.
     */
    public void getOssUploadConfig(Object params, rx.Subscriber subscriber) {
        String method = "app.alioss.getuploadsetinfo";
        List<String> list = getParamsAndSign(method, params);
        mApi.getOssUploadConfig(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.catefocus via Api.getPlaceList.
     */
    public void getPlaceList(Object params, rx.Subscriber subscriber) {
        String method = "news.information.catefocus";
        List<String> list = getParamsAndSign(method, params);
        mApi.getPlaceList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.provincecity via Api.getProvinceCitys.
     */
    public void getProvinceCitys(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.provincecity";
        List<String> list = getParamsAndSign(method, params);
        mApi.getProvinceCitys(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.system.pushlist via Api.getPushList.
     */
    public void getPushList(Object params, rx.Subscriber subscriber) {
        String method = "app.system.pushlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getPushList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.recmdfoucs read through Api.getHomeData, the call getHomeData uses.
     */
    public void getRecomdBanner(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.recmdfoucs";
        List<String> list = getParamsAndSign(method, params);
        mApi.getHomeData(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.hot via Api.getNewsList.
     */
    public void getRecomdHotNewsList(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.hot";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.recommend via Api.getNewsList.
     */
    public void getRecomdNewsList(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.recommend";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.top via Api.getNewsList.
     */
    public void getRemodHomeNewsData(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.top";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.comment.reportreason via postMethod; reportComment signs news.comment.newreport over
     * the same call.
     */
    public void getReportReason(Object params, rx.Subscriber subscriber) {
        String method = "news.comment.reportreason";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.about.rollspecialdetail via Api.getRollingProjectDetails.
     */
    public void getRollingProjectDetails(Object params, rx.Subscriber subscriber) {
        String method = "news.about.rollspecialdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getRollingProjectDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends news.search.searchall through Api.getAllList, unlike the seven getSearch methods below
     * that all send news.search.searchlist.
     */
    public void getSearchAllList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchall";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAllList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The seven searchlist methods sign the same method name; what separates them is the params
     * the caller supplies and the Api call, which fixes how the reply is parsed, here
     * Api.getAltasList.
     */
    public void getSearchAtlasList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAltasList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * searchlist read through Api.getAudioList.
     */
    public void getSearchAudioList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAudioList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * searchlist read through Api.getGovernList.
     */
    public void getSearchGovernList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * searchlist read through Api.getGovernItemNewsList.
     */
    public void getSearchGovernNewsList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernItemNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.searchhot via Api.getNewsList, not a news.search method.
     */
    public void getSearchHotNewsList(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.searchhot";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.search.hotsearch via Api.getSearchHotWord.
     */
    public void getSearchHotWord(Object params, rx.Subscriber subscriber) {
        String method = "news.search.hotsearch";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSearchHotWord(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * searchlist read through Api.getNewsList.
     */
    public void getSearchNewsList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same method and Api call as getSearchNewsList; for equal params the two send the same
     * request.
     */
    public void getSearchProjectList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * searchlist read through Api.getDongguaVideoList.
     */
    public void getSearchVideoList(Object params, rx.Subscriber subscriber) {
        String method = "news.search.searchlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * newvideo.video.newdetaillist through Api.getDongguaVideoList.
     */
    public void getShortVideoList(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.newdetaillist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.specialcatemorelist via Api.getNewsList.
     */
    public void getSpecialCateMore(Object params, rx.Subscriber subscriber) {
        String method = "news.about.specialcatemorelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * isVideo picks the method: true sends newvideo.video.specialdetail, false
     * news.about.specialdetail; both are read by Api.getSpecialDetails.
     */
    public void getSpecialDetails(boolean isVideo, Object params, rx.Subscriber subscriber) {
        String method = isVideo ? "newvideo.video.specialdetail" : "news.about.specialdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSpecialDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.about.attentionlist via Api.getNewsList.
     */
    public void getSpecialItemList(Object params, rx.Subscriber subscriber) {
        String method = "news.about.attentionlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * interact.square.detail via Api.getSquareDetail.
     */
    public void getSquareDetail(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareDetail(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.indexplace via Api.getSquareIndexPlace.
     */
    public void getSquareIndexPlace(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.indexplace";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareIndexPlace(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.list via Api.getSquareList, which publishSquare also uses.
     */
    public void getSquareList(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * interact.square.placearound; any lng and lat the caller sends are replaced when a location
     * is stored.
     */
    public void getSquarePlaceAround(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.placearound";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquarePlaceAround(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.topicdetail via Api.getSquareTopicDetail.
     */
    public void getSquareTopicDetail(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.topicdetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareTopicDetail(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.topiclist via Api.getSquareTopicList.
     */
    public void getSquareTopicList(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.topiclist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareTopicList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * interact.square.userdetailinfo via Api.getSquareUserDetail.
     */
    public void getSquareUserDetail(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.userdetailinfo";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareUserDetail(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.userfollowlist via Api.getSquareUserFollows.
     */
    public void getSquareUserFollows(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.userfollowlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareUserFollows(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Signs the method with only the fields getParamsAndSign adds, since "{}" carries no caller
     * data, and returns a relative path instead of sending anything.
     */
    public String getStrParamsAndSign(String method) {
        List<String> list = getParamsAndSign(method, "{}");
        // Params and Sign are concatenated as getParamsAndSign returned them, with no further URL
        // encoding of this query.
        return "aliosstoken?Method=" + method + "&Params=" + list.get(0) + "&Sign=" + list.get(1);
    }


    /**
     * interact.square.surveylist via Api.getSquareActiviteList.
     */
    public void getSurveyList(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.surveylist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareActiviteList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.scdata.todayhot via Api.getNewsList.
     */
    public void getTodayHot(Object params, rx.Subscriber subscriber) {
        String method = "analyse.scdata.todayhot";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.system.activemenu via Api.getUserActivityMenu.
     */
    public void getUserActivityMenu(Object params, rx.Subscriber subscriber) {
        String method = "app.system.activemenu";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserActivityMenu(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads uservip.member.getuserinfo through Api.goLogin, the call the three login methods use,
     * so the reply has the login type.
     */
    public void getUserData(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.getuserinfo";
        List<String> list = getParamsAndSign(method, params);
        mApi.goLogin(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.trends.activelist via Api.getUserDynamicList, which delUserDynamic also uses.
     */
    public void getUserDynamicList(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.activelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserDynamicList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.education read through Api.getUserOccupation, shared with getUserOccupation.
     */
    public void getUserEducation(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.education";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserOccupation(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.myorderlist via Api.getGovernList.
     */
    public void getUserFllowList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.myorderlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.personal.myordernewslist via Api.getGovernNewsList.
     */
    public void getUserFllowNewsList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.myordernewslist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.newsmanage.myagency via Api.getUserInfo.
     */
    public void getUserGovernInfo(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.myagency";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserInfo(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * uservip.trends.messagecountlist via Api.getMessageCount.
     */
    public void getUserMessageCount(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.messagecountlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getMessageCount(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.trends.messagelist via Api.getSystemMessage; requestReadAll signs messageallread
     * over postMethod.
     */
    public void getUserMessageList(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.messagelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSystemMessage(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.profession via Api.getUserOccupation.
     */
    public void getUserOccupation(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.profession";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserOccupation(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.trends.readloglist via Api.getUserScanHistory.
     */
    public void getUserScanHistory(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.readloglist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserScanHistory(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * uservip.gold.todaygold via Api.getUserTaskList.
     */
    public void getUserTaskList(Object params, rx.Subscriber subscriber) {
        String method = "uservip.gold.todaygold";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserTaskList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.system.version via Api.getVersionMessage; the app version name already goes out in
     * source with every signed request.
     */
    public void getVersionMessage(Object params, rx.Subscriber subscriber) {
        String method = "app.system.version";
        List<String> list = getParamsAndSign(method, params);
        mApi.getVersionMessage(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * newvideo.video.classlist via Api.getVideoColumnList.
     */
    public void getVideoColumnList(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.classlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getVideoColumnList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.videodetail via Api.getVideoDetails, separate from the newvideo detail call.
     */
    public void getVideoDetails(Object params, rx.Subscriber subscriber) {
        String method = "news.about.videodetail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getVideoDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.about.videolist via Api.getVideoList.
     */
    public void getVideoList(Object params, rx.Subscriber subscriber) {
        String method = "news.about.videolist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * newvideo.video.specialvideo read through Api.getNewsList.
     */
    public void getVideoSpecialList(Object params, rx.Subscriber subscriber) {
        String method = "newvideo.video.specialvideo";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.lifeviewlist via Api.getNewsList.
     */
    public void getViewLifeList(Object params, rx.Subscriber subscriber) {
        String method = "news.about.lifeviewlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.guanvideo.detail via Api.getDongguaVideoDetails.
     */
    public void getWatchVideoDetails(Object params, rx.Subscriber subscriber) {
        String method = "video.guanvideo.detail";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.guanvideo.list via Api.getDongguaVideoList.
     */
    public void getWatchVideoList(Object params, rx.Subscriber subscriber) {
        String method = "video.guanvideo.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.guanvideo.share via the video list call.
     */
    public void getWatchVideoShare(Object params, rx.Subscriber subscriber) {
        String method = "video.guanvideo.share";
        List<String> list = getParamsAndSign(method, params);
        mApi.getDongguaVideoList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.personnewscateList, hashed into Sign as written, via
     * Api.getWatcherCateList.
     */
    public void getWatcherCateList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.personnewscateList";
        List<String> list = getParamsAndSign(method, params);
        mApi.getWatcherCateList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.personal.agencycatelist via Api.getGovernCateList.
     */
    public void getWatcherClass(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.agencycatelist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernCateList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.about.hotcommentlist via Api.getNewsHotComments.
     */
    public void getWatcherHotCommentsList(Object params, rx.Subscriber subscriber) {
        String method = "news.about.hotcommentlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsHotComments(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * govaffair.personal.getpersonnewsbucate via Api.getWatcherNewsList.
     */
    public void getWatcherNewsList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.getpersonnewsbucate";
        List<String> list = getParamsAndSign(method, params);
        mApi.getWatcherNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.personal.indextrecmd through the same Api.getWatcherNewsList.
     */
    public void getWatcherNewsRecmdList(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.personal.indextrecmd";
        List<String> list = getParamsAndSign(method, params);
        mApi.getWatcherNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.wbblist read through Api.getMoringPaperDetails.
     */
    public void getWbbList(Object params, rx.Subscriber subscriber) {
        String method = "news.information.wbblist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getMoringPaperDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same method string as getWbbList but read through Api.getNewsList, so the same reply is
     * parsed into a different type.
     */
    public void getWbbNewsList(Object params, rx.Subscriber subscriber) {
        String method = "news.information.wbblist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getNewsList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.codelogin via Api.goLogin.
     */
    public void goCodeLogin(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.codelogin";
        List<String> list = getParamsAndSign(method, params);
        mApi.goLogin(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.login via Api.goLogin; if params carries no userid, the current login's
     * userid is filled in.
     */
    public void goLogin(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.login";
        List<String> list = getParamsAndSign(method, params);
        mApi.goLogin(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * uservip.member.otherlogin via Api.goLogin.
     */
    public void goOtherLogin(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.otherlogin";
        List<String> list = getParamsAndSign(method, params);
        mApi.goLogin(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.register via postMethod, not the goLogin call.
     */
    public void goRegister(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.register";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.firstsetpwd via postMethod.
     */
    public void initUserPassword(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.firstsetpwd";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.dglive.resvation via postMethod.
     */
    public void livePreview(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.resvation";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * uservip.member.modifypwd via postMethod.
     */
    public void notifyPassword(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.modifypwd";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * app.ad.add via postMethod.
     */
    public void postAdAdd(Object params, rx.Subscriber subscriber) {
        String method = "app.ad.add";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * analyse.tjdata.addpoint via postMethod; each call starts its own thread and request.
     */
    public void postBuryingPoint(Object params, rx.Subscriber subscriber) {
        String method = "analyse.tjdata.addpoint";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * news.information.playaudio via postMethod.
     */
    public void postNewsPlayAudio(Object params, rx.Subscriber subscriber) {
        String method = "news.information.playaudio";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * govaffair.newsmanage.add via postMethod.
     */
    public void publishNews(Object params, rx.Subscriber subscriber) {
        String method = "govaffair.newsmanage.add";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * interact.square.publish sent through Api.getSquareList, so the reply is parsed as a square
     * list.
     */
    public void publishSquare(Object params, rx.Subscriber subscriber) {
        String method = "interact.square.publish";
        List<String> list = getParamsAndSign(method, params);
        mApi.getSquareList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.system.feedback via postMethod.
     */
    public void putFeedback(Object params, rx.Subscriber subscriber) {
        String method = "app.system.feedback";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * news.comment.newreport via postMethod.
     */
    public void reportComment(Object params, rx.Subscriber subscriber) {
        String method = "news.comment.newreport";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * xtq.ask.details via Api.getAskDetails; the xtq methods are signed the same way as the rest.
     */
    public void requestAskDetails(Object params, rx.Subscriber subscriber) {
        String method = "xtq.ask.details";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAskDetails(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.ask.lastreplylist via Api.getAskList, shared with requestAskList.
     */
    public void requestAskLastReplyList(Object params, rx.Subscriber subscriber) {
        String method = "xtq.ask.lastreplylist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAskList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.ask.list via Api.getAskList.
     */
    public void requestAskList(Object params, rx.Subscriber subscriber) {
        String method = "xtq.ask.list";
        List<String> list = getParamsAndSign(method, params);
        mApi.getAskList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.gold.dbautologin via postMethod.
     */
    public void requestDBUrl(Object params, rx.Subscriber subscriber) {
        String method = "uservip.gold.dbautologin";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.govern.firstcategory via Api.getGovernFirstCategory.
     */
    public void requestGovernFirstCategory(Object params, rx.Subscriber subscriber) {
        String method = "xtq.govern.firstcategory";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernFirstCategory(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.govern.secondcategory via Api.getGovernSecondCategory.
     */
    public void requestGovernSecondCategory(Object params, rx.Subscriber subscriber) {
        String method = "xtq.govern.secondcategory";
        List<String> list = getParamsAndSign(method, params);
        mApi.getGovernSecondCategory(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.ask.add through Api.postXtqMethod, which requestRegisterAndLogin also uses.
     */
    public void requestQuestAdd(Object params, rx.Subscriber subscriber) {
        String method = "xtq.ask.add";
        List<String> list = getParamsAndSign(method, params);
        mApi.postXtqMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.trends.messageallread via postMethod.
     */
    public void requestReadAll(Object params, rx.Subscriber subscriber) {
        String method = "uservip.trends.messageallread";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * xtq.member.registerlogin via Api.postXtqMethod.
     */
    public void requestRegisterAndLogin(Object params, rx.Subscriber subscriber) {
        String method = "xtq.member.registerlogin";
        List<String> list = getParamsAndSign(method, params);
        mApi.postXtqMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A picture for a question, sent as uploadImage sends one: Method, Params and Sign in the query,
     * the file in the part "file". The reply's data holds result (0 when stored) and the images' URLs.
     */
    public void requestUploadImg(File file, rx.Subscriber subscriber) {
        String method = "xtq.ask.uploadimg";
        // JSON.toJSONString quotes and escapes the file name, so a name such as a"b.png yields
        // {"picturename":"a\"b.png"}; file.getName() is called here before any null check on file.
        List<String> list = getParamsAndSign(method, "{\"picturename\":" + JSON.toJSONString(file.getName()) + "}");
        String fileFormat = "*";
        // The extension is the text after the last dot: photo.final.JPG gives JPG, .png gives png,
        // and a name with no dot keeps "*". String.split drops trailing empty parts, so a name
        // ending in a dot such as a. gives a.
        if (file.getName().contains(".")) {
            String[] strings = file.getName().split("\\.");
            fileFormat = strings[strings.length - 1];
        }
        // The media type is built inline as "image/" plus the extension, and the part goes to
        // Api.uploadXtqImage with the same "file" part name uploadImage uses.
        mApi.uploadXtqImage(method, list.get(0), list.get(1), getRequestFile(file, "file", "image/" + fileFormat))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.ask.useranswerlist via Api.getUserAskList, shared with requestUserAskList.
     */
    public void requestUserAnswerAskList(Object params, rx.Subscriber subscriber) {
        String method = "xtq.ask.useranswerlist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserAskList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * xtq.ask.userasklist via Api.getUserAskList.
     */
    public void requestUserAskList(Object params, rx.Subscriber subscriber) {
        String method = "xtq.ask.userasklist";
        List<String> list = getParamsAndSign(method, params);
        mApi.getUserAskList(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * app.system.sendsmscode via postMethod.
     */
    public void sendSmsCode(Object params, rx.Subscriber subscriber) {
        String method = "app.system.sendsmscode";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.dglive.sethot via Api.setHot.
     */
    public void setHot(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.sethot";
        List<String> list = getParamsAndSign(method, params);
        mApi.setHot(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * video.dglive.speaksupport via postMethod.
     */
    public void speakSupport(Object params, rx.Subscriber subscriber) {
        String method = "video.dglive.speaksupport";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * app.ai.report via postMethod.
     */
    public void submitAiFeedback(Object params, rx.Subscriber subscriber) {
        String method = "app.ai.report";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * uservip.member.delotherlogin via postMethod.
     */
    public void unbindOtherRegister(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.delotherlogin";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * uservip.member.updateinfo via postMethod; any userid in params is kept, otherwise the
     * login's is used.
     */
    public void updateUserInfo(Object params, rx.Subscriber subscriber) {
        String method = "uservip.member.updateinfo";
        List<String> list = getParamsAndSign(method, params);
        mApi.postMethod(method, list.get(0), list.get(1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Signs app.system.pictureadd with only the file name as caller data, so the file bytes travel
     * outside the encrypted Params and are not covered by Sign.
     */
    public void uploadImage(File file, rx.Subscriber subscriber) {
        String method = "app.system.pictureadd";
        // picturename is the JSON-quoted file name, as in requestUploadImg.
        List<String> list = getParamsAndSign(method, "{\"picturename\":" + JSON.toJSONString(file.getName()) + "}");
        String fileFormat = "*";
        // Takes the text after the last dot, or keeps "*" when the name has no dot, so a.b.jpeg
        // gives jpeg.
        if (file.getName().contains(".")) {
            String[] strings = file.getName().split("\\.");
            fileFormat = strings[strings.length - 1];
        }
        fileFormat = "image" + "/" + fileFormat;
        // Sends through Api.uploadImage with the part named "file"; the request is not retried on
        // failure.
        mApi.uploadImage(method, list.get(0), list.get(1), getRequestFile(file, "file", fileFormat))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
