/*
 * Registers the news module's page routes: getHost names the host segment, and initMap, after the
 * parent's own setup, fills the inherited routerBeanMap with one RouterBean per page. Each entry
 * pairs a URL-style key with an activity class, a short description and its own empty interceptor
 * list. The key is built as the configured default scheme plus "://news/" plus a path. Keys are
 * fixed when initMap runs, so they reflect whatever default scheme the config returns at that
 * moment.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import cmj.app_news.ui.audio.AudioDetialsActivity;
import cmj.app_news.ui.audio.AudioListActivity;
import cmj.app_news.ui.goverment.AddGovernActivity;
import cmj.app_news.ui.goverment.AddMediaGovernActivity;
import cmj.app_news.ui.goverment.GovernDetailsActivity;
import cmj.app_news.ui.goverment.GovernListActivity;
import cmj.app_news.ui.goverment.GovernNewsDetailsActivity;
import cmj.app_news.ui.goverment.GovernSpecialDetailActivity;
import cmj.app_news.ui.goverment.GovernSpecialListActivity;
import cmj.app_news.ui.goverment.MediaNewsDetailsActivity;
import cmj.app_news.ui.goverment.SelectGovernTypeActivity;
import cmj.app_news.ui.live.LiveDetailsActivity;
import cmj.app_news.ui.live.LiveListActivity;
import cmj.app_news.ui.live.LivePreviewListActivity;
import cmj.app_news.ui.news.AltasActivity;
import cmj.app_news.ui.news.CommentListActivity;
import cmj.app_news.ui.news.HotNewsListActivity;
import cmj.app_news.ui.news.LongImgStationAndViewOfLifeListActivity;
import cmj.app_news.ui.news.MorningPaperActivity;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.app_news.ui.news.RollingProjectDetailsActivity;
import cmj.app_news.ui.news.ScanNewsImageActivity;
import cmj.app_news.ui.news.SearchActivity;
import cmj.app_news.ui.news.SecondaryColumnActivity;
import cmj.app_news.ui.news.SpecialListActivity;
import cmj.app_news.ui.news.SpecialTopicActivity;
import cmj.app_news.ui.news.VideoDetailsActivity;
import cmj.app_news.ui.news.WatchListActivity;
import cmj.app_news.ui.news.WatcherHotCommentsListActivity;
import cmj.app_news.ui.video.DongguaVideoDetialsActivity;
import cmj.app_news.ui.video.HorizontalVideoListActivity;
import cmj.app_news.ui.video.ShortVideoListActivity;
import cmj.app_news.ui.video.WatchVideoDetialsActivity;
import cmj.app_news.ui.video.ZGVideoDetialsActivity;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * The androidx Keep annotation stops code shrinking from stripping or renaming this class. The
 * class is final, so its route set cannot be extended by subclassing.
 */
@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class NewsRouterGenerated extends ModuleRouterImpl {

    /**
     * Returns the host segment for this module. Every key written in initMap hard-codes the same
     * "news" text instead of calling this method, so changing the host here alone would leave all
     * stored keys on the old host.
     */
    @Override
    public String getHost() {
        return "news";
    }

    /**
     * Builds the route table by repeating one pattern per page: create a fresh bean, set its
     * description, target activity and interceptors, then store it under its full key. All 34 keys
     * here are distinct, so no entry replaces another. A repeated path would let the later put
     * win, since a map holds one value per key.
     */
    @Override
    public void initMap() {
        // Runs the parent's setup before any entry is added, so each put below either adds to what
        // the parent left in routerBeanMap or replaces it by key.
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        // Reassigned to a new RouterBean for each route. Stored beans stay separate because each
        // assignment creates a new object instead of mutating the one already put in the map.
        RouterBean tempBean;

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(ZGVideoDetialsActivity.class);
        // Each bean gets a new zero-capacity list, so beans never share an interceptor list, and
        // no page interceptor is attached to this route.
        tempBean.setPageInterceptors(new ArrayList<>(0));
        // The path after the host is part of the key exactly as written, including case, so
        // callers must use the same spelling to reach this activity.
        routerBeanMap.put(defaultScheme + "://news/zgvideo_xq", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("听音列表");
        tempBean.setTargetClass(AudioListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/audiolist", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(SpecialListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/special_list", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("短视频列表");
        tempBean.setTargetClass(HorizontalVideoListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        // This route and the ShortVideoListActivity one carry the same description text but differ
        // in key and target class, so the description alone does not identify a route.
        routerBeanMap.put(defaultScheme + "://news/HorizontalVideoListActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("添加正观号");
        tempBean.setTargetClass(AddGovernActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/AddGovernActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("热榜");
        tempBean.setTargetClass(HotNewsListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/hot_list", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(ScanNewsImageActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/scanimage", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("搜索页面");
        tempBean.setTargetClass(SearchActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/allsearch", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("滚动专题详情");
        tempBean.setTargetClass(RollingProjectDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/RollingProjectDetailsActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(AudioDetialsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/audio_xq", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("专题");
        tempBean.setTargetClass(SpecialTopicActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        // Here and in several later entries (NewsDetailsVC, AtlasDetailsVC, ZghApplyTypeVC), the
        // key path does not match the target class name. This put is where the path text is tied
        // to its activity, so renaming either side means updating this line.
        routerBeanMap.put(defaultScheme + "://news/NewsSpecialVC", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("直播列表");
        tempBean.setTargetClass(LiveListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/livelist", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("正观号政务详情");
        tempBean.setTargetClass(GovernDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/GovernDetailsActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(WatcherHotCommentsListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/watcher_comment_list", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(DongguaVideoDetialsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/donggua_xq", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("新闻详情页");
        tempBean.setTargetClass(NewsDeatailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/NewsDetailsVC", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("直播详情页");
        tempBean.setTargetClass(LiveDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/LiveDetailsVC", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("媒体号新闻详情");
        tempBean.setTargetClass(MediaNewsDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/media_news_details", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("图集详情");
        tempBean.setTargetClass(AltasActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        // The key says Atlas while the target class is spelled AltasActivity; both must stay as
        // written for the existing key to reach this activity.
        routerBeanMap.put(defaultScheme + "://news/AtlasDetailsVC", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("正观号推荐专题列表");
        tempBean.setTargetClass(GovernSpecialListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/GovernSpecialListActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("二级栏目");
        tempBean.setTargetClass(SecondaryColumnActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/SecondaryColumnActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(VideoDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/videodetails", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("评论列表");
        tempBean.setTargetClass(CommentListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/commentlist", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("机构列表");
        tempBean.setTargetClass(GovernListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/GovernListActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("添加媒体号");
        tempBean.setTargetClass(AddMediaGovernActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/AddMediaGovernActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("正观号推荐专题详情");
        tempBean.setTargetClass(GovernSpecialDetailActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/GovernSpecialDetailActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(WatchListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/watch_list", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(WatchVideoDetialsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/watchvideo_xq", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("申请正观号");
        tempBean.setTargetClass(SelectGovernTypeActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        // The application-type path leads to SelectGovernTypeActivity, a screen whose class name
        // differs from the path text.
        routerBeanMap.put(defaultScheme + "://news/ZghApplyTypeVC", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("直播预告列表");
        tempBean.setTargetClass(LivePreviewListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/LivePreviewListActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("");
        tempBean.setTargetClass(LongImgStationAndViewOfLifeListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/longimg_viewlife", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("正观号新闻详情");
        tempBean.setTargetClass(GovernNewsDetailsActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/govern_news_details", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("短视频列表");
        tempBean.setTargetClass(ShortVideoListActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(defaultScheme + "://news/ShortVideoListActivity", tempBean);

        tempBean = new RouterBean();
        tempBean.setDesc("早报详情");
        tempBean.setTargetClass(MorningPaperActivity.class);
        tempBean.setPageInterceptors(new ArrayList<>(0));
        // Last route added; its path is stored with the spelling shown, and a caller using any
        // other spelling gets a different key.
        routerBeanMap.put(defaultScheme + "://news/Moring_paper", tempBean);

    }

}
