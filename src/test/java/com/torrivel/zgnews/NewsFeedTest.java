package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.nextStarted;
import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.torrivel.zgnews.ui.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.ui.goverment.GovernNewsDetailsActivity;
import cmj.app_news.ui.live.LiveDetailsActivity;
import cmj.app_news.ui.news.AltasActivity;
import cmj.app_news.ui.news.HotNewsListActivity;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.app_news.ui.news.MorningPaperActivity;
import cmj.app_news.ui.news.NewsFragment;
import cmj.app_news.ui.news.RollingProjectDetailsActivity;
import cmj.app_news.ui.news.SpecialTopicActivity;
import cmj.app_news.ui.video.DongguaVideoDetialsActivity;
import cmj.app_news.ui.video.ShortVideoListActivity;
import cmj.app_news.ui.video.WatchVideoDetialsActivity;
import cmj.app_news.weight.MarqueeRecommedView;
import cmj.app_xtq.ui.XtqMainActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;

/** Jobs 11 and 12: the news channels and the home (推荐) feed; the rules of ChoiceSkip's conntype table and of paging. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private MainActivity main;
    private NewsFragment news;

    @Before
    public void consentGiven() {
        Screens.consentGiven();
    }

    /** The main screen, which opens on 新闻, with the channel tabs loaded. */
    private void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        news = (NewsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        // The channel pager stands in place of the loading view once the channels are in.
        assertTrue(Screens.idleUntil(() -> {
            ViewPager2 pager = main.findViewById(R.id.viewpager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0;
        }, 5000));
    }

    /** The channel page at position, once its first page of news is shown. */
    private RecyclerView channelList(int position) {
        assertTrue(Screens.idleUntil(() -> shownList(position) != null && !adapter(shownList(position)).getData().isEmpty(), 5000));
        return shownList(position);
    }

    /** The page's list once it is shown (while loading, a loading view stands in its place). */
    private RecyclerView shownList(int position) {
        Fragment page = news.getChildFragmentManager().findFragmentByTag("f" + position);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.mRecyclerView);
    }

    private static NewsListAdapter adapter(RecyclerView list) {
        return (NewsListAdapter) list.getAdapter();
    }

    /** The row of data item index, scrolled into view. */
    private static View row(RecyclerView list, int index) {
        int position = index + adapter(list).getHeaderLayoutCount();
        list.scrollToPosition(position);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's header: the banner (and on 推荐 the top stories). */
    private static View header(RecyclerView list) {
        list.scrollToPosition(0);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int indexOf(RecyclerView list, String newsid) {
        List<GetNewsListResult> data = adapter(list).getData();
        for (int i = 0; i < data.size(); i++) {
            if (newsid.equals(data.get(i).newsid)) {
                return i;
            }
        }
        throw new AssertionError("no item " + newsid);
    }

    private static List<String> newsIds(RecyclerView list) {
        return adapter(list).getData().stream().filter(r -> r.mAdData == null).map(r -> r.newsid).collect(Collectors.toList());
    }

    private static List<String> ids(int from, int to) {
        return IntStream.rangeClosed(from, to).mapToObj(String::valueOf).collect(Collectors.toList());
    }

    /** Scrolls to the end of the list, which asks for the next page, and waits until done. */
    private static void scrollToEnd(RecyclerView list, BooleanSupplier done) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.idleUntil(done, 5000));
    }

    /** The texts of the TextViews with this id under root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    private static void assertOpened(Class<? extends Activity> screen, Intent opened) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
    }

    /** A moment passes between two taps (ChoiceSkip ignores a second tap within half a second). */
    private static void aMomentLater() {
        Screens.idleUntil(() -> false, 600);
    }

    @Test
    public void job11_channelsFromTheServer_swipeRefreshPageAndOpenAnItem() {
        try {
            startApp();
            SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
            assertEquals(List.of("推荐", "要闻", "本地", "热榜", "融媒", "专题", "视听", "文旅", "数字报"), texts(tabs, View.NO_ID));
            assertEquals(0, tabs.getCurrentTab());

            // The hot words run in the search box.
            ViewFlipper marquee = main.findViewById(R.id.mNoticeLayout);
            assertTrue(Screens.idleUntil(() -> marquee.getChildCount() == 5, 5000));
            assertEquals(List.of("地铁3号线北延段", "医保新政", "城市马拉松", "暴雨预警", "端午假期去哪玩"), texts(marquee, R.id.mTitle));
            assertTrue(marquee.isFlipping());

            // 推荐, read as the pages come: the home column's ad stands at its place (columnindex 3) when
            // its reply came before the news (the two race), and the next page comes either way.
            RecyclerView home = channelList(0);
            assertTrue(Screens.idleUntil(() -> newsIds(home).contains("1003"), 5000));
            Screens.idleUntil(() -> false, 500);
            long ads = adapter(home).getData().stream().filter(r -> r.mAdData != null).count();
            if (ads > 0) {
                int ad = indexOf(home, "1003") + 1;
                assertEquals(103, adapter(home).getData().get(ad).mAdData.getPid());
                assertTrue(row(home, ad).isShown());
            }
            scrollToEnd(home, () -> newsIds(home).contains("1014"));
            assertEquals(ads, adapter(home).getData().stream().filter(r -> r.mAdData != null).count());

            // A swipe to the left shows 要闻: its banner (focus items) and its first page.
            ViewPager2 pager = main.findViewById(R.id.viewpager);
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() / 2f);
            pager.fakeDragBy(-pager.getWidth() / 4f);
            pager.endFakeDrag();
            Screens.idleUntil(() -> pager.getCurrentItem() == 1, 2000);
            assertEquals(1, tabs.getCurrentTab());
            RecyclerView list = channelList(1);
            assertEquals(ids(2001, 2010), newsIds(list));
            // The banner comes in a reply of its own.
            assertTrue(Screens.idleUntil(() -> header(list).findViewById(R.id.bannerTitle) != null
                    && "全市一季度经济运行情况发布".equals(((TextView) header(list).findViewById(R.id.bannerTitle)).getText().toString()), 5000));
            View banner = header(list);
            assertEquals(2, ((ViewGroup) banner.findViewById(R.id.circleIndicator)).getChildCount());

            // A 观 card came in meanwhile: pulling the list down brings it (after the pinned item).
            Screens.addNews("2099", 2, 102, "0", "观视频", "2024-05-20 10:00:00");
            Screens.pullDown(list);
            assertTrue(Screens.idleUntil(() -> newsIds(list).contains("2099"), 5000));
            assertEquals(List.of("2001", "2099", "2002"), newsIds(list).subList(0, 3));
            assertEquals(10, newsIds(list).size());
            // Its newest video first; a tap plays that video.
            View video = Screens.row(row(list, indexOf(list, "2099")).findViewById(R.id.mRecyclerView), 0);
            assertEquals("观视频｜守护城市的夜班人", Screens.text(video, R.id.mVideoTitleTV));
            video.performClick();
            Screens.openedWith(WatchVideoDetialsActivity.class, "vid", "1401", R.id.mVideoTitleTV, "观视频｜守护城市的夜班人");

            // At the end of the list the next page comes.
            scrollToEnd(list, () -> newsIds(list).size() == 20);
            assertEquals("2019", newsIds(list).get(19));

            // A tap on an item opens it.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            aMomentLater();
            row(list, indexOf(list, "2012")).performClick();
            Intent opened = nextStarted();
            assertOpened(NewsDeatailsActivity.class, opened);
            assertEquals("2012", opened.getStringExtra("newsid"));
        } finally {
            store().remove("news", r -> "2099".equals(r.getString("newsid")));
        }
    }

    @Test
    public void job12_homeFeed_topStoriesFollowAnAccountVideoAndTopicCards() {
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid("1201");
        BaseApplication.getInstance().setMemberMessage(member);
        Screens.addNews("1095", 0, 7, "7001", "专题｜城市更新进行时", "2024-05-20 07:50:00");
        Screens.addNews("1096", 0, 102, "0", "观视频", "2024-05-20 07:40:00");
        Screens.addNews("1097", 0, 103, "0", "小视频", "2024-05-20 07:30:00");
        try {
            startApp();
            RecyclerView home = channelList(0);
            assertTrue(Screens.idleUntil(() -> "1090".equals(adapter(home).getData().get(0).newsid), 5000));

            // The pinned stories of the home column run at the top (they come in a reply of their own).
            assertTrue(Screens.idleUntil(() -> texts(header(home).findViewById(R.id.mHomeTopView), R.id.mTitle).size() == 2, 5000));
            assertEquals(List.of("地铁3号线北延段今日开通运营", "本周末气温回升，最高可达24℃"),
                    texts(header(home).findViewById(R.id.mHomeTopView), R.id.mTitle));

            // Accounts to follow: a tap on 关注 follows the account.
            View card = row(home, indexOf(home, "1090"));
            assertEquals(List.of("市交通运输局", "市文化和旅游局", "东城区融媒体中心"), texts(card, R.id.mTitle));
            assertEquals(List.of("关注", "关注", "关注"), texts(card, R.id.mCheckTV));
            RecyclerView accounts = card.findViewById(R.id.mRecyclerView);
            accounts.getChildAt(0).findViewById(R.id.mState).performClick();
            assertTrue(Screens.idleUntil(() -> texts(card, R.id.mCheckTV).equals(List.of("已关注", "关注", "关注")), 5000));
            assertEquals(1, store().count("governorder", r -> "1201".equals(r.getString("userid")) && r.getIntValue("agencyid") == 201));
            assertEquals("关注成功", texts(ShadowToast.getLatestToast().getView(), R.id.tv_hint).get(0));

            // The video card shows its first video; a tap plays it.
            View video = row(home, indexOf(home, "1091"));
            assertEquals("东瓜视频｜航拍海岸线", ((TextView) video.findViewById(R.id.mVideoTitleTV)).getText().toString());
            aMomentLater();
            video.performClick();
            Intent opened = nextStarted();
            assertOpened(DongguaVideoDetialsActivity.class, opened);
            assertEquals("801", opened.getStringExtra("vid"));

            // The topic card lists the topic's items; a tap opens the topic.
            int topicIndex = indexOf(home, "1095");
            assertEquals(List.of("2005", "2010", "2015"), adapter(home).getData().get(topicIndex).specialnewslist.stream()
                    .filter(r -> r.conntype != -1000).map(r -> r.connid).collect(Collectors.toList()));
            aMomentLater();
            row(home, topicIndex).performClick();
            opened = nextStarted();
            assertOpened(SpecialTopicActivity.class, opened);
            assertEquals("7001", opened.getStringExtra("id"));
            // A tap on one of its items opens the topic too.
            Screens.row(row(home, topicIndex).findViewById(R.id.mRecyclerView), 1).performClick();
            Screens.openedWith(SpecialTopicActivity.class, "id", "7001", R.id.mTitle, "城市更新进行时");

            // The 观 and short-video cards show their videos, newest first; a tap plays the tapped one.
            Screens.row(row(home, indexOf(home, "1096")).findViewById(R.id.mRecyclerView), 1).performClick();
            Screens.openedWith(WatchVideoDetialsActivity.class, "vid", "1402", R.id.mVideoTitleTV, "观视频｜一线执勤的交警");
            View shortVideo = Screens.row(row(home, indexOf(home, "1097")).findViewById(R.id.mRecyclerView), 1);
            assertEquals("小视频｜雨后彩虹挂城东", Screens.text(shortVideo, R.id.mVideoTitleTV));
            shortVideo.performClick();
            ShortVideoListActivity shorts = Screens.opened(ShortVideoListActivity.class);
            assertEquals("902", shorts.getIntent().getStringExtra("vid"));
            // The swipe list starts at the tapped video.
            assertTrue(Screens.idleUntil(() -> shorts.findViewById(R.id.mRecyclerView) != null
                    && Screens.adapter(shorts.findViewById(R.id.mRecyclerView)).getData().size() == 3, 5000));
            assertEquals("902", ((GetDongguaVideoListResult) Screens.adapter(shorts.findViewById(R.id.mRecyclerView)).getData().get(0)).getVid());
        } finally {
            store().remove("governorder", r -> "1201".equals(r.getString("userid")));
            store().remove("news", r -> List.of("1095", "1096", "1097").contains(r.getString("newsid")));
        }
    }

    @Test
    public void aTappedTopStoryIsReportedAtItsOwnPlace() {
        startApp();
        RecyclerView home = channelList(0);
        assertTrue(Screens.idleUntil(() -> texts(header(home).findViewById(R.id.mHomeTopView), R.id.mTitle).size() == 2, 5000));
        MarqueeRecommedView top = header(home).findViewById(R.id.mHomeTopView);
        List<String> tapped = new ArrayList<>();
        top.setOnItemClickListener((item, position) -> tapped.add(position + " " + item.title));
        top.getChildAt(0).performClick();
        assertEquals(List.of("0 地铁3号线北延段今日开通运营"), tapped);
    }

    @Test
    public void conntypeDecidesTheScreenAnItemOpens() {
        startApp();
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("1001", NewsDeatailsActivity.class);          // 0
        screens.put("1004", LiveDetailsActivity.class);           // 4
        screens.put("1006", AltasActivity.class);                 // 6
        screens.put("1007", MorningPaperActivity.class);          // 12
        screens.put("1010", GovernNewsDetailsActivity.class);     // 11
        screens.put("6003", RollingProjectDetailsActivity.class); // 16
        screens.put("1013", HotNewsListActivity.class);           // 24
        for (Map.Entry<String, Class<? extends Activity>> e : screens.entrySet()) {
            ChoiceSkip.lastNavigationTime = 0;
            ChoiceSkip.openNewsList(main, item(e.getKey()));
            assertOpened(e.getValue(), shadowOf(main).getNextStartedActivity());
        }
        // 15 is the video topic.
        ChoiceSkip.lastNavigationTime = 0;
        ChoiceSkip.openNewsList(main, item("6002"));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertOpened(SpecialTopicActivity.class, topic);
        assertTrue(topic.getBooleanExtra("isVideo", false));
        // 22 is 心通桥.
        ChoiceSkip.lastNavigationTime = 0;
        ChoiceSkip.openNewsList(main, item("1011"));
        assertOpened(XtqMainActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static GetNewsListResult item(String newsid) {
        return JSON.parseObject(store().byField("news", "newsid", newsid).toJSONString(), GetNewsListResult.class);
    }

    /** The ads of 推荐 and of 要闻 (at place 3) come after their first page: none is placed, and page 2 comes whole. */
    @Test
    public void anAdLateForItsPageIsNotPlacedOnTheNext() {
        JSONObject ad = JSON.parseObject(store().byField("ad", "pid", 103).toJSONString());
        ad.put("pid", 199);
        ad.put("adtype", "newcatead_2");
        store().add("ad", ad);
        JSONObject delay = new JSONObject();
        delay.put("method", "app.ad.list");
        delay.put("ms", 1000);
        store().add("delay", delay);
        try {
            startApp();
            RecyclerView home = channelList(0);
            Screens.idleUntil(() -> false, 1500);
            scrollToEnd(home, () -> newsIds(home).contains("1014"));
            SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
            RecyclerView list = channelList(1);
            Screens.idleUntil(() -> false, 1500);
            scrollToEnd(list, () -> newsIds(list).size() == 20);
            assertTrue(adapter(home).getData().stream().noneMatch(r -> r.mAdData != null));
            assertTrue(adapter(list).getData().stream().noneMatch(r -> r.mAdData != null));
        } finally {
            store().remove("ad", r -> r.getIntValue("pid") == 199);
            store().remove("delay", r -> true);
        }
    }

    /** A topic card kept flat while it has no items shows in full once a pull-down brings its items. */
    @Test
    public void aTopicCardFlatWhileEmptyShowsOnceARefreshBringsItsItems() {
        Screens.addNews("2098", 2, 7, "7998", "专题｜夜间经济", "2024-05-20 10:00:00");
        try {
            startApp();
            SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
            RecyclerView list = channelList(1);
            assertTrue(Screens.idleUntil(() -> newsIds(list).contains("2098"), 5000));
            assertEquals(1, row(list, indexOf(list, "2098")).getHeight());

            Screens.addNews("2097", 99, 0, "2097", "夜市延时至凌晨", "2024-05-20 09:00:00").put("specialid", "7998");
            Screens.pullDown(list);
            assertTrue(Screens.idleUntil(() -> adapter(list).getData().get(indexOf(list, "2098")).specialnewslist.size() > 0, 5000));
            assertTrue(Screens.idleUntil(() -> row(list, indexOf(list, "2098")).getHeight() > 1, 3000));
        } finally {
            store().remove("news", r -> r.getString("newsid").matches("209[78]"));
        }
    }

    @Test
    public void loadMoreEndsAfterTheLastPage() {
        startApp();
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = channelList(1);
        scrollToEnd(list, () -> newsIds(list).size() == 20);
        scrollToEnd(list, () -> newsIds(list).size() == 23);
        assertEquals(ids(2001, 2023), newsIds(list));
        // 3 < 10 items on the last page: the list ends there.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idleUntil(() -> false, 1000);
        assertEquals(23, newsIds(list).size());
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals(List.of("没有更多了"), texts(last, R.id.custom_load_more_end));
        assertTrue(last.findViewById(R.id.custom_load_more_end).isShown());
    }
}
