/*
 * Declares the Retrofit service for the app's backend. Almost every call is a form-encoded POST to
 * the root path that carries three string fields, Method, Params and Sign. Since the path and
 * field names repeat, the field values the caller passes, above all Method, are what set one
 * request apart from another on the wire. The Java method picked only decides how the reply is
 * decoded: into BaseArrayResult or BaseResult around a result class. Two uploads send the same
 * three values as query parameters beside a multipart file part, one call posts to its own path,
 * and one is a GET to an absolute address. Every call returns an RxJava Observable that callers
 * must subscribe to.
 */
package cmj.baselibrary.network.api;

import cmj.app_xtq.data.response.GetAskDetailsResult;
import cmj.app_xtq.data.response.GetAskListResult;
import cmj.app_xtq.data.response.GetCommonResult;
import cmj.app_xtq.data.response.GetGovernFirstCateResult;
import cmj.app_xtq.data.response.GetGovernSecondCateResult;
import cmj.app_xtq.data.response.GetUserAskListResult;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.data.result.GetAISetInfo;
import cmj.baselibrary.data.result.GetAITopInfo;
import cmj.baselibrary.data.result.GetActiveResult;
import cmj.baselibrary.data.result.GetAdCommonImg;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetAgreementResult;
import cmj.baselibrary.data.result.GetAltasDetailsResult;
import cmj.baselibrary.data.result.GetAltasListResult;
import cmj.baselibrary.data.result.GetAudioClassResult;
import cmj.baselibrary.data.result.GetAudioDetailsResult;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.data.result.GetBottomMenu;
import cmj.baselibrary.data.result.GetCenterInfoBean;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.data.result.GetCenterNewsDetails;
import cmj.baselibrary.data.result.GetCityAreaResult;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernDetails;
import cmj.baselibrary.data.result.GetGovernItemNewsList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsDetails;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetGovernSpecialBean;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;
import cmj.baselibrary.data.result.GetLiveDetailsResult;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;
import cmj.baselibrary.data.result.GetLiveListResult;
import cmj.baselibrary.data.result.GetLivePreviewBean;
import cmj.baselibrary.data.result.GetMainCardData;
import cmj.baselibrary.data.result.GetMediaMatrixData;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetMessageListData;
import cmj.baselibrary.data.result.GetMineListData;
import cmj.baselibrary.data.result.GetMorningPaperResult;
import cmj.baselibrary.data.result.GetNewsAutoComplete;
import cmj.baselibrary.data.result.GetNewsCollectResult;
import cmj.baselibrary.data.result.GetNewsDetailsResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.data.result.GetOpenAppData;
import cmj.baselibrary.data.result.GetOssUploadConfig;
import cmj.baselibrary.data.result.GetProvinceCitys;
import cmj.baselibrary.data.result.GetPushListResult;
import cmj.baselibrary.data.result.GetRollingProjectDetailsBean;
import cmj.baselibrary.data.result.GetScanHistoryResult;
import cmj.baselibrary.data.result.GetSearchAllResult;
import cmj.baselibrary.data.result.GetSearchHotWordResult;
import cmj.baselibrary.data.result.GetSetHotBean;
import cmj.baselibrary.data.result.GetSpecialDetailsResult;
import cmj.baselibrary.data.result.GetSquaerUserDetail;
import cmj.baselibrary.data.result.GetSquareIndexPlace;
import cmj.baselibrary.data.result.GetSquarePlaceAround;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.data.result.GetSquareTopicDetail;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.data.result.GetSystemMessageResult;
import cmj.baselibrary.data.result.GetUserCommentSupportResult;
import cmj.baselibrary.data.result.GetUserDynamicResult;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.data.result.GetUserNoticeNumResult;
import cmj.baselibrary.data.result.GetUserOccupation;
import cmj.baselibrary.data.result.GetUserSignLog;
import cmj.baselibrary.data.result.GetUserTaskListResult;
import cmj.baselibrary.data.result.GetVersionMessage;
import cmj.baselibrary.data.result.GetVideoColumnListResult;
import cmj.baselibrary.data.result.GetVideoDetailsResult;
import cmj.baselibrary.data.result.GetVideoListResult;
import cmj.baselibrary.data.result.GetWatcherCateListResult;
import cmj.baselibrary.data.result.GetWatcherComments;
import cmj.baselibrary.data.result.HomePageBottomPlaceResult;
import cmj.baselibrary.data.result.InviteHistoryResult;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 网络请求的总的接口，按照以下规则
 * 1.以模块区分
 * 2.网络请求接口是的注释尽量写功能的简洁描述
 */
public interface Api {

    //===============================上传图片====================================================================================
    @Multipart
    @POST("/")
    Observable<BaseResult> uploadImage(@Query("Method") String Method,
                                       @Query("Params") String Params,
                                       @Query("Sign") String Sign,
                                       @Part() MultipartBody.Part part);
    //=============================================================================================================
    //===============================公共模块====================================================================================

    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetOpenAppData>>
    openApp(@Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into BaseArrayResult of GetAdListResult. Each of the three fields is sent as a
     * url-encoded body field. Retrofit leaves out a field whose value is null instead of failing,
     * so a missing Sign or Params silently drops from the request.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAdListResult>>
    getAdList(@Field("Method") String Method,
              @Field("Params") String Params,
              @Field("Sign") String Sign);

    /**
     * 获取app开屏或启动广告列表
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAdCommonImg>>
    getAdCommonImg(@Field("Method") String Method,
                   @Field("Params") String Params,
                   @Field("Sign") String Sign);

    /**
     * Decoded into BaseArrayResult of GetVersionMessage. This method fixes only the reply type, so
     * the caller's Method value must name an operation whose reply has that shape. Otherwise the
     * converter fails, and the error arrives at the subscriber's onError.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetVersionMessage>>
    getVersionMessage(@Field("Method") String Method,
                      @Field("Params") String Params,
                      @Field("Sign") String Sign);

    /**
     * Same form contract as the calls above. With Retrofit's RxJava adapter nothing is sent until
     * the returned Observable is subscribed. Each new subscription issues a fresh request rather
     * than replaying an earlier reply.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAgreementResult>>
    getAgreementList(@Field("Method") String Method,
                     @Field("Params") String Params,
                     @Field("Sign") String Sign);

    /**
     * 删除新闻
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult>
    deleteNews(@Field("Method") String Method,
               @Field("Params") String Params,
               @Field("Sign") String Sign);

    /**
     * Declares BaseArrayResult with no type argument, as deleteNews above does, so the signature
     * binds no payload class. It can carry any Method value whose reply the caller reads only
     * through the wrapper.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult>
    postMethod(@Field("Method") String Method,
               @Field("Params") String Params,
               @Field("Sign") String Sign);
    //====================================用户相关===================================================================================
    /**
     * 手机验证码、快捷登陆
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetMemberMessageResult>> goLogin(
            @Field("Method") String loginName,
            @Field("Params") String pwd,
            @Field("Sign") String pushId
    );

    /**
     * 获取用户信息
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetUserInfoBean>> getUserInfo(
            @Field("Method") String loginName,
            @Field("Params") String pwd,
            @Field("Sign") String pushId
    );


    /**
     * 获取消息数
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetMessageListData>> getMessageCount(
            @Field("Method") String loginName,
            @Field("Params") String pwd,
            @Field("Sign") String pushId
    );


    /**
     * 获取职位
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetUserOccupation>> getUserOccupation(
            @Field("Method") String loginName,
            @Field("Params") String pwd,
            @Field("Sign") String pushId
    );

    /**
     * 签到历史
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetUserSignLog>> getUserSignLog(
            @Field("Method") String loginName,
            @Field("Params") String pwd,
            @Field("Sign") String pushId
    );

    /**
     * 服务端接收用户上传身份证接口
     */
    @POST("/zgappvote/submitidcard")
    @FormUrlEncoded
    Observable<BaseArrayResult> uploadIDCard(
            @Field("Method") String loginName,
            @Field("Params") String pwd,
            @Field("Sign") String pushId);

    /**
     * 获取用户邀请历史
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<InviteHistoryResult>> getInviteHistory(
            @Field("Method") String token,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * 获取用户收藏列表
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetNewsCollectResult>> getNewsCollectList(
            @Field("Method") String token,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * 根据ip获取区域位置
     *
     * @return
     */
    //https://qifu-api.baidubce.com/ip/local/geo/v1/district
    @GET("https://qifu-api.baidubce.com/ip/local/geo/v1/district")
    Observable<String> getDistrictEarrierByIP(@Query("ip") String ipAddr);


    //===========================首页模块=====================================================================================
    /**
     * 通过定位的坐标获取
     * areaCode,areaName
     *
     * @return
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<ArrayList<GetConvenienceSerResult>>> getConvenienceIndexService(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * 通过定位的坐标获取所有服务
     * areaCode,areaName
     *
     * @return
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetConvenienceSerResult>> getConvenienceMoreService(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Returns a single GetLiveListResult inside the wrapper, whereas getLiveListHeader below wraps
     * an ArrayList of the same class. A Method value must go with the call whose declared shape
     * matches its reply.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetLiveListResult>> getLiveList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * The nested ArrayList type argument stays visible through the method's generic return type.
     * That is what lets Retrofit's converter build each list element as GetLiveListResult inside
     * BaseArrayResult.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<ArrayList<GetLiveListResult>>> getLiveListHeader(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Shares its exact return type with getFirstPageNewsList and getPlaceList further down. The
     * three decode replies identically, and only the Method and Params the caller builds tell them
     * apart.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<ArrayList<GetNewsListResult>>> getHomeData(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetNewsDetailsResult. Which item is fetched has to travel inside the Params
     * string, because the signature has no separate id field.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetNewsDetailsResult>> getNewsDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Live counterpart of getNewsDetails. It uses the same three-field form, with
     * GetLiveDetailsResult as the payload class.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetLiveDetailsResult>> getLiveDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Its payload type is GetWatcherComments, not the GetCommentListResult used by
     * getNewsCommentList further down. The two comment calls therefore parse replies into
     * different classes and cannot be swapped.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetWatcherComments>> getNewsHotComments(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * 点播
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetVideoListResult>>
    getVideoList(@Field("Method") String Method,
                 @Field("Params") String Params,
                 @Field("Sign") String Sign);

    /**
     * List call that pairs with getDongguaVideoDetails below. Both keep the standard three form
     * fields and differ from getVideoList only in the result class the reply is decoded into.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetDongguaVideoListResult>>
    getDongguaVideoList(@Field("Method") String Method,
                        @Field("Params") String Params,
                        @Field("Sign") String Sign);

    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetDongguaVideoDetailsResult>>
    getDongguaVideoDetails(@Field("Method") String Method,
                           @Field("Params") String Params,
                           @Field("Sign") String Sign);

    /**
     * Decoded into GetSearchHotWordResult. Together with setHot, getNewsAutoComplete and
     * getAllList below, it forms the search group, where each call is a separate round trip with
     * its own Observable.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetSearchHotWordResult>>
    getSearchHotWord(@Field("Method") String Method,
                     @Field("Params") String Params,
                     @Field("Sign") String Sign);

    /**
     * Built exactly like the reads around it: a form POST whose reply is decoded into
     * GetSetHotBean. The method name plays no part in how Retrofit sends the request.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetSetHotBean>>
    setHot(@Field("Method") String Method,
           @Field("Params") String Params,
           @Field("Sign") String Sign);

    /**
     * Decoded into GetNewsAutoComplete. Each call yields its own Observable. An earlier request is
     * cancelled only when its subscription is unsubscribed, so rapid repeated calls can have
     * several in flight.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetNewsAutoComplete>>
    getNewsAutoComplete(@Field("Method") String Method,
                        @Field("Params") String Params,
                        @Field("Sign") String Sign);

    /**
     * Decoded into GetSearchAllResult. Search text and any paging must travel inside Params, since
     * this signature, like its neighbours, has no dedicated fields for them.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetSearchAllResult>>
    getAllList(@Field("Method") String Method,
               @Field("Params") String Params,
               @Field("Sign") String Sign);

//  直播

    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetLivePreviewBean>>
    getLivePreviewList(@Field("Method") String Method,
                       @Field("Params") String Params,
                       @Field("Sign") String Sign);


    /**
     * Decoded into GetLiveDiscussResult. Together with getLiveHostSpeak below and
     * getLivePreviewList above, it makes up the live section, and each takes its target through
     * Params.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetLiveDiscussResult>>
    getLiveDiscuss(@Field("Method") String Method,
                   @Field("Params") String Params,
                   @Field("Sign") String Sign);

    /**
     * Decoded into GetLiveHostSpeakResult. If the server's reply does not fit this class, the
     * converter's error reaches the subscriber's onError rather than being thrown where the method
     * is called.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetLiveHostSpeakResult>>
    getLiveHostSpeak(@Field("Method") String Method,
                     @Field("Params") String Params,
                     @Field("Sign") String Sign);


    /**
     * 获取推送数据
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetPushListResult>> getPushList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * 获取扫描记录
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetScanHistoryResult>> getUserScanHistory(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * 获取专题详情
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSpecialDetailsResult>> getSpecialDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * Retrofit builds the request only from the annotations and arguments, so the Java method name
     * has no effect on what is sent. The reply is decoded into GetMorningPaperResult.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetMorningPaperResult>> getMoringPaperDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * 获取评论列表
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetCommentListResult>> getNewsCommentList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


//=============================城市频道===========================================================================
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAudioDetailsResult>> getAudioDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * The payload class here is GetAudioClassResult, which no other call in this interface uses.
     * Changing it affects only how this reply is parsed.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAudioClassResult>> getAudioSpecialList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetAudioListResult. With getAudioDetails and getAudioSpecialList it makes up
     * the audio calls of the city channel section, all on the same root path.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAudioListResult>> getAudioList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);



    /**
     * Opens the square calls. Topic lists decode into GetSquareTopicList, and a single topic
     * decodes into GetSquareTopicDetail through the next call.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSquareTopicList>> getSquareTopicList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetSquareTopicDetail. The topic it refers to must be encoded inside Params,
     * because the signature offers no other field for it.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSquareTopicDetail>> getSquareTopicDetail(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * Wraps an ArrayList of GetSquareIndexPlace, unlike the single-object square calls around it,
     * so the caller receives a list directly from the wrapper.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<ArrayList<GetSquareIndexPlace>>> getSquareIndexPlace(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetSquaerUserDetail. The user to look up goes inside Params, as in the other
     * detail calls.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSquaerUserDetail>> getSquareUserDetail(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetSquarePlaceAround. Any location this lookup needs must be carried in Params,
     * because the signature has no coordinate fields.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSquarePlaceAround>> getSquarePlaceAround(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Its payload class, GetConvenFollowData, is used by no other call in this interface, even
     * though the method sits among the square calls.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetConvenFollowData>> getSquareUserFollows(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Declares the same GetSquareTalkList payload as getSquareList below. Both decode identically
     * and differ only in the Method and Params the caller supplies.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSquareTalkList>> getSquareDetail(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * 获取讨论广场列表
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetSquareTalkList>> getSquareList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * 获取活动广场列表
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetActiveResult>> getSquareActiviteList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * Decoded into GetWatcherCateListResult. It sits alongside getWatcherNewsList further down,
     * whose reply uses the GetGovernNewsList class.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetWatcherCateListResult>>
    getWatcherCateList(@Field("Method") String Method,
                       @Field("Params") String Params,
                       @Field("Sign") String Sign);


    /**
     * Detail form of getGovernSpecialList just below. Its reply is decoded into
     * GetGovernSpecialDetailBean instead of GetGovernSpecialBean.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernSpecialDetailBean>>
    getGovernSpecialDetail(@Field("Method") String Method,
                           @Field("Params") String Params,
                           @Field("Sign") String Sign);

    /**
     * Decoded into GetGovernSpecialBean. Paging or filter values, if any, have to ride inside
     * Params.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernSpecialBean>>
    getGovernSpecialList(@Field("Method") String Method,
                         @Field("Params") String Params,
                         @Field("Sign") String Sign);

    /**
     * Decoded into GetGovernItemNewsList, a class separate from the GetGovernNewsList used by
     * getGovernNewsList. The two news lists are not parsed the same way.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernItemNewsList>>
    getGovernItemNewsList(@Field("Method") String Method,
                          @Field("Params") String Params,
                          @Field("Sign") String Sign);

    /**
     * 获取媒体矩阵数据
     *
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetMediaMatrixData>>
    getNewsMediaMatrix(@Field("Method") String Method,
                       @Field("Params") String Params,
                       @Field("Sign") String Sign);

    /**
     * 首页视讯列表
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetVideoColumnListResult>>
    getVideoColumnList(@Field("Method") String Method,
                       @Field("Params") String Params,
                       @Field("Sign") String Sign);

    /**
     * 获取服务监督数据
     *
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernNewsList>>
    getWatcherNewsList(@Field("Method") String Method,
                       @Field("Params") String Params,
                       @Field("Sign") String Sign);



    /**
     * Decoded into GetBottomMenu. Like the other calls it returns an Observable that sends nothing
     * until subscribed, so a caller that needs the menu must subscribe and wait for onNext.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetBottomMenu>>
    getBottomMenu(@Field("Method") String Method,
                  @Field("Params") String Params,
                  @Field("Sign") String Sign);

    /**
     * Decoded into GetUserNoticeNumResult, a different class from the GetMessageListData that
     * getMessageCount uses. The two count-related calls therefore parse their replies differently.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetUserNoticeNumResult>> getUserNotice(@Field("Method") String Method,
                                                                      @Field("Params") String Params,
                                                                      @Field("Sign") String Sign);

    /**
     * Decoded into GetSystemMessageResult. A network failure or non-success HTTP status reaches
     * the subscriber through onError, so callers need an error handler on the subscription.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetSystemMessageResult>> getSystemMessage(@Field("Method") String Method,
                                                                      @Field("Params") String Params,
                                                                      @Field("Sign") String Sign);


    /**
     *用户活动
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetMineListData>>
    getUserActivityMenu(@Field("Method") String Method,
                        @Field("Params") String Params,
                        @Field("Sign") String Sign);


    /**
     * 获取任务列表
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<ArrayList<GetUserTaskListResult>>>
    getUserTaskList(@Field("Method") String Method,
                    @Field("Params") String Params,
                    @Field("Sign") String Sign);

    /**
     * 获取头条数据
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<ArrayList<GetNewsListResult>>>
    getFirstPageNewsList(@Field("Method") String Method,
                         @Field("Params") String Params,
                         @Field("Sign") String Sign);


    /**
     * 获取版块列表数据
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<ArrayList<GetNewsListResult>>>
    getPlaceList(@Field("Method") String Method,
                 @Field("Params") String Params,
                 @Field("Sign") String Sign);

    /**
     * Returns a single GetNewsListResult in the wrapper, the same shape as getNewsList below.
     * getHomeData and its kin instead wrap an ArrayList of that class.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetNewsListResult>>
    getExtraNews(@Field("Method") String Method,
                 @Field("Params") String Params,
                 @Field("Sign") String Sign);

    /**
     * Decoded into HomePageBottomPlaceResult. As elsewhere, the operation is picked by Method and
     * its inputs go in Params.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<HomePageBottomPlaceResult>>
    getHomePageBottomPlace(@Field("Method") String Method,
                           @Field("Params") String Params,
                           @Field("Sign") String Sign);

    /**
     * Decoded into GetUserDynamicResult. User-specific calls like this have no separate token
     * field, so any identity the server needs must be part of Params or Sign.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetUserDynamicResult>>
    getUserDynamicList(@Field("Method") String Method,
                       @Field("Params") String Params,
                       @Field("Sign") String Sign);


    /**
     * Decoded into GetUserCommentSupportResult. It is a plain form POST that holds no local state,
     * so calling it again sends the request again.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetUserCommentSupportResult>>
    getUserCommentSupport(@Field("Method") String Method,
                          @Field("Params") String Params,
                          @Field("Sign") String Sign);

    /**
     * Decoded into GetRollingProjectDetailsBean. The project to load has to be named inside
     * Params, since the signature has only the three shared fields.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetRollingProjectDetailsBean>>
    getRollingProjectDetails(@Field("Method") String Method,
                             @Field("Params") String Params,
                             @Field("Sign") String Sign);


    /**
     * Decoded into GetAITopInfo. This and getAISetInfo below are independent requests, so a screen
     * that needs both must combine the two Observables itself, for example with zip.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetAITopInfo>>
    getAITopInfo(@Field("Method") String Method,
                 @Field("Params") String Params,
                 @Field("Sign") String Sign);

    /**
     * Decoded into GetAISetInfo. This interface imposes no ordering between it and getAITopInfo.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetAISetInfo>>
    getAISetInfo(@Field("Method") String Method,
                 @Field("Params") String Params,
                 @Field("Sign") String Sign);
    
    /**
     * Carries a single GetNewsListResult, unlike getHomeData, getFirstPageNewsList and
     * getPlaceList, which wrap an ArrayList of the same class. The call a caller picks must match
     * the reply's shape.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetNewsListResult>>
    getNewsList(@Field("Method") String Method,
                @Field("Params") String Params,
                @Field("Sign") String Sign);
    /**
     * 图集列表
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAltasListResult>> getAltasList(@Field("Method") String Method,
                                                                 @Field("Params") String Params,
                                                                 @Field("Sign") String Sign);



//============================================政务===============================================================

    /**
     * 获取政务资讯列表
     * @param Method
     * @param Params
     * @param Sign
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernList>>
    getGovernList(@Field("Method") String Method,
                  @Field("Params") String Params,
                  @Field("Sign") String Sign);


    /**
     * Decoded into GetGovernDetails, while getGovernNewsDetails further down uses
     * GetGovernNewsDetails. The two government detail calls parse their replies into different
     * classes.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernDetails>>
    getGovernDetails(@Field("Method") String Method,
                     @Field("Params") String Params,
                     @Field("Sign") String Sign);




    /**
     * Decoded into GetGovernCateList. The xtq section further down has its own category calls,
     * getGovernFirstCategory and getGovernSecondCategory, with separate result classes.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetGovernCateList>>
    getGovernCateList(@Field("Method") String Method,
                      @Field("Params") String Params,
                      @Field("Sign") String Sign);

    /**
     * 地区
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetCityAreaResult>> getCityArea(@Field("Method") String Method,
                                                           @Field("Params") String Params,
                                                           @Field("Sign") String Sign);

    /**
     * 获取省市列表
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetProvinceCitys>>
    getProvinceCitys(@Field("Method") String Method,
                     @Field("Params") String Params,
                     @Field("Sign") String Sign);

    /**
     * Declares the same GetGovernNewsList payload as getWatcherNewsList earlier. The two share
     * their decoding and differ only in the values the caller sends.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetGovernNewsList>> getGovernNewsList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetGovernNewsDetails. The item to load has to be named inside Params.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetGovernNewsDetails>> getGovernNewsDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Detail call that matches getAltasList earlier. Its reply is decoded into
     * GetAltasDetailsResult rather than GetAltasListResult.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAltasDetailsResult>> getAltasDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


//================获取OSS上传配置======================================================================================

    @POST("/")
    @FormUrlEncoded
    Observable<BaseResult<GetOssUploadConfig>> getOssUploadConfig(
            @Field("Method") String token,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    //================心通桥======================================================================================

    @POST("/")
    @FormUrlEncoded
    Observable<BaseResult<GetCommonResult>> postXtqMethod(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    @Multipart
    @POST("/")
    Observable<BaseResult<GetCommonResult>> uploadXtqImage(@Query("Method") String Method,
                                                           @Query("Params") String Params,
                                                           @Query("Sign") String Sign,
                                                           @Part() MultipartBody.Part part);

    /**
     * Decoded into BaseArrayResult of GetAskListResult, while getAskDetails just below uses
     * BaseResult. List and detail replies in this section are read through different wrappers.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetAskListResult>> getAskList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Uses BaseResult, like postXtqMethod and getOssUploadConfig, rather than BaseArrayResult.
     * Switching the wrapper would change how the converter reads the reply.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseResult<GetAskDetailsResult>> getAskDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetUserAskListResult within BaseArrayResult. Any user identity the server needs
     * must travel in Params or Sign, because no other field exists.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetUserAskListResult>> getUserAskList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetGovernFirstCateResult, a class from the xtq response package rather than the
     * base library's result package.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetGovernFirstCateResult>> getGovernFirstCategory(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetGovernSecondCateResult. If a second-level request depends on a first-level
     * choice, the caller must put that choice in Params, since this signature has no parent field.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetGovernSecondCateResult>> getGovernSecondCategory(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    //==video==
    @FormUrlEncoded
    @POST("/")
    Observable<BaseArrayResult<GetVideoDetailsResult>>
    getVideoDetails(@Field("Method") String Method,
                    @Field("Params") String Params,
                    @Field("Sign") String Sign);

    //====活动天地====
    /**
     * 活动首页
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetMainCardData>> getMainCardData(@Field("Method") String Method,
                                                           @Field("Params") String Params,
                                                           @Field("Sign") String Sign);
    //    ====城市====
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetNextcolumnListResult>> getNextColumnList(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

    /**
     * Decoded into GetCenterInfoBean. Together with getCenterListInfo and getCenterNewsDetails, it
     * closes the interface, all using the same three-field form with separate payload classes.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetCenterInfoBean>> getCenterInfo(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * Decoded into GetCenterListInfoBean, kept distinct from GetCenterInfoBean so that list and
     * single-item replies parse into different classes.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetCenterListInfoBean>> getCenterListInfo(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);


    /**
     * Decoded into GetCenterNewsDetails. As with every form call in this interface, the three
     * arguments go out as url-encoded body fields named Method, Params and Sign.
     */
    @POST("/")
    @FormUrlEncoded
    Observable<BaseArrayResult<GetCenterNewsDetails>> getCenterNewsDetails(
            @Field("Method") String Method,
            @Field("Params") String Params,
            @Field("Sign") String Sign);

}
