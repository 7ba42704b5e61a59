package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.Screens.row;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.torrivel.zgnews.ui.MainActivity;
import com.xiaojinzi.component.impl.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ActivityNavigator;
import cmj.app_news.ui.news.SpecialTopicActivity;
import cmj.app_news.ui.video.DongguaVideoDetialsActivity;
import cmj.app_news.ui.video.HorizontalVideoListActivity;
import cmj.app_news.ui.video.ShortVideoListActivity;
import cmj.app_news.ui.video.HorizontalVideoListFragment;
import cmj.app_news.ui.video.VerticalVideoListFragment;
import cmj.app_news.ui.video.VideoFragment;
import cmj.app_news.ui.video.VideoRecmdListFragment;
import cmj.app_news.ui.video.VideoSortListActivity;
import cmj.app_news.ui.video.VideoSpecialListActivity;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/**
 * Jobs 27 and 32: the 视频 tab (its columns from the server, the page each column type gives, refresh,
 * paging and a like from the list) and the video sub-lists (the short-video list, the ranking and the
 * video specials).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private MainActivity main;

    /** The app at its main screen, switched to the 视频 section (bottom tab 1), with its column tabs loaded. */
    private SlidingTabLayout startAtVideoTab() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.tabs.get(1).performClick();
        assertTrue(Screens.idleUntil(() -> videoTab() != null && videoTab().getView() != null, 5000));
        SlidingTabLayout tabs = videoTab().getView().findViewById(R.id.mTabLayout);
        assertTrue(Screens.idleUntil(() -> !tabTitles(tabs).isEmpty(), 5000));
        return tabs;
    }

    private VideoFragment videoTab() {
        return (VideoFragment) Screens.find(main.getSupportFragmentManager().getFragments(), f -> f instanceof VideoFragment);
    }

    private static List<String> tabTitles(SlidingTabLayout tabs) {
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static void tapTab(SlidingTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
    }

    /** The column page of this type that is resumed (the one shown), once its list shows videos. */
    private RecyclerView page(Class<? extends Fragment> type) {
        Predicate<Fragment> shown = f -> type.isInstance(f) && f.isResumed() && f.getView() != null
                && list(f.getView()) != null && adapter(list(f.getView())).getData().size() > 0;
        assertTrue("page " + type.getSimpleName(), Screens.idleUntil(
                () -> Screens.find(main.getSupportFragmentManager().getFragments(), shown) != null, 5000));
        return list(Screens.find(main.getSupportFragmentManager().getFragments(), shown).getView());
    }

    private int topBarColor() {
        return ((ColorDrawable) videoTab().getView().findViewById(R.id.mContent).getBackground()).getColor();
    }

    private static List<String> vids(RecyclerView list) {
        return adapter(list).getData().stream().map(o -> ((GetDongguaVideoListResult) o).getVid()).collect(Collectors.toList());
    }

    /** The screen the last tap started, built and shown, once its list shows items. */
    private static <T extends Activity> T opened(Class<T> type) {
        T screen = Screens.opened(type);
        assertTrue(type.getSimpleName(), Screens.idleUntil(() -> list(screen.getWindow().getDecorView()) != null
                && adapter(list(screen.getWindow().getDecorView())).getData().size() > 0, 5000));
        return screen;
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent;
    }

    /** The last tap asked for a screen of this type, handed the item's id under key. */
    private static void assertOpened(Class<? extends Activity> type, String key, String id) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(key));
    }

    /** The finger taps the picture a banner shows. */
    private static void tapBanner(View banner) {
        View pager = banner.findViewById(R.id.bannerViewPager);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static List<String> range(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            out.add(String.valueOf(i));
        }
        return out;
    }

    @Test
    public void job27_columnsPagesRefreshPagingAndALikeFromTheList() {
        SlidingTabLayout tabs = startAtVideoTab();
        assertEquals(List.of("推荐", "热点", "纪录", "直播"), tabTitles(tabs));

        // 推荐: the recommended videos under their banner.
        RecyclerView recmd = page(VideoRecmdListFragment.class);
        assertEquals(List.of("820", "801", "802", "901"), vids(recmd));
        View first = row(recmd, 0);
        assertEquals("19秒｜一分钟看懂新政", text(first, R.id.mVideoTitleTV));

        // Over the banner the top bar is clear; scrolled past it, the bar turns white.
        assertEquals(0x00ffffff, topBarColor());
        recmd.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        recmd.layout(0, 0, 1080, 600);
        recmd.scrollBy(0, 400);
        assertEquals(0xffffffff, topBarColor());
        recmd.scrollBy(0, -400);

        // The banner over the list: the page's focus videos, newest first.
        assertTrue(Screens.idleUntil(() -> row(recmd, -1).findViewById(R.id.mBanner).isShown(), 5000));
        View banner = row(recmd, -1).findViewById(R.id.mBanner);
        assertEquals("19秒｜一分钟看懂新政", text(banner, R.id.bannerTitle));

        // A like from the row: shown at once and held by the store, under the vertical player's conntype.
        JSONObject fresh = new JSONObject(true);
        fresh.putAll(store().byField("video", "vid", "802"));
        fresh.put("vid", "899");
        fresh.put("title", "东瓜视频｜新上线");
        fresh.put("releasetime", "2099-01-01 00:00:00");
        try {
            first.findViewById(R.id.mSupportNum).performClick();
            assertTrue(Screens.idleUntil(() -> store().count("support", r -> "820".equals(r.getString("connid"))
                    && r.getIntValue("conntype") == 4) == 1, 5000));
            assertTrue(Screens.idleUntil(() -> "1".equals(text(row(recmd, 0), R.id.mSupportNum)), 5000));

            // Pulled down, the page is loaded again from the server: a video added since comes first.
            store().add("video", fresh);
            Screens.pullDown(recmd);
            assertTrue(Screens.idleUntil(() -> vids(recmd).size() == 5, 5000));
            assertEquals(List.of("899", "820", "801", "802", "901"), vids(recmd));
            assertEquals("1", text(row(recmd, 1), R.id.mSupportNum));
        } finally {
            store().remove("support", r -> "820".equals(r.getString("connid")));
            store().remove("video", r -> "899".equals(r.getString("vid")));
        }

        // A tap on a video opens its player screen; on a short video, the swipe player.
        row(recmd, 1).performClick();
        assertOpened(DongguaVideoDetialsActivity.class, "vid", "820");
        row(recmd, 4).performClick();
        assertEquals(ShortVideoListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A tap on the banner opens the video it shows.
        tapBanner(row(recmd, -1).findViewById(R.id.mBanner));
        DongguaVideoDetialsActivity shown = Screens.opened(DongguaVideoDetialsActivity.class);
        assertTrue(Screens.idleUntil(() -> "19秒｜一分钟看懂新政".equals(text(shown.getWindow().getDecorView(), R.id.mVideoTitleTV)), 5000));
        shown.finish();

        // 热点 (listtype 0): the vertical list, 14 videos in pages of 10 and 4.
        tapTab(tabs, 1);
        RecyclerView hot = page(VerticalVideoListFragment.class);
        assertEquals(10, vids(hot).size());
        hot.scrollToPosition(adapter(hot).getItemCount() - 1);
        assertTrue(Screens.idleUntil(() -> vids(hot).size() == 14, 5000));
        List<String> expected = new ArrayList<>(List.of("820", "801", "802"));
        expected.addAll(range(803, 813));
        assertEquals(expected, vids(hot));
        row(hot, 3).performClick();
        assertOpened(DongguaVideoDetialsActivity.class, "vid", "803");
        tapBanner(row(hot, -1).findViewById(R.id.mBanner));
        assertOpened(DongguaVideoDetialsActivity.class, "vid", "820");
        // The list's own factory makes this same page.
        Object made = VerticalVideoListFragment.newInstance(2);
        assertEquals(VerticalVideoListFragment.class, made.getClass());

        // 纪录 (listtype 1): the two-column list of its videos.
        tapTab(tabs, 2);
        RecyclerView docs = page(HorizontalVideoListFragment.class);
        assertEquals(List.of("901", "902", "903", "811", "812", "813", "814"), vids(docs));
        assertEquals("纪录｜大桥建设全纪录", text(row(docs, -1).findViewById(R.id.mBanner), R.id.bannerTitle));
        assertEquals("小视频｜萌宠上班记", text(row(docs, 0), R.id.mVideoTitleTV));
        tapBanner(row(docs, -1).findViewById(R.id.mBanner));
        assertOpened(ShortVideoListActivity.class, "vid", "811");
    }

    @Test
    public void job32_theShortVideoListTheRankingAndTheVideoSpecials() {
        startAtVideoTab();
        page(VideoRecmdListFragment.class);
        // The 推荐 list links these screens from its mixed rows (short-video pair "more", hot entry, specials
        // "more"), which the server's 推荐 page does not send: they are opened the way those rows open them.

        // The short-video list (its Router path); a tap opens the swipe player.
        Router.with(main).host("news").path("HorizontalVideoListActivity").forward();
        HorizontalVideoListActivity shorts = opened(HorizontalVideoListActivity.class);
        RecyclerView shortList = list(shorts.getWindow().getDecorView());
        assertEquals(List.of("901", "902", "903"), vids(shortList));
        assertEquals("小视频｜雨后彩虹挂城东", text(row(shortList, 1), R.id.mVideoTitleTV));
        row(shortList, 1).performClick();
        assertEquals(ShortVideoListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The ranking: the most played first, the top three badged; a like is stored.
        ActivityNavigator.startActivity(VideoSortListActivity.class);
        VideoSortListActivity ranking = opened(VideoSortListActivity.class);
        RecyclerView ranked = list(ranking.getWindow().getDecorView());
        assertEquals(List.of("901", "902", "801", "903"), vids(ranked).subList(0, 4));
        assertTrue(row(ranked, 0).findViewById(R.id.mSortIV).isShown());
        assertFalse(row(ranked, 3).findViewById(R.id.mSortIV).isShown());
        try {
            row(ranked, 2).findViewById(R.id.mSupportNum).performClick();
            assertTrue(Screens.idleUntil(() -> store().count("support", r -> "801".equals(r.getString("connid"))) == 1, 5000));
        } finally {
            store().remove("support", r -> "801".equals(r.getString("connid")));
        }

        // The video specials; a tap opens the special.
        ActivityNavigator.startActivity(VideoSpecialListActivity.class);
        VideoSpecialListActivity specials = opened(VideoSpecialListActivity.class);
        RecyclerView specialList = list(specials.getWindow().getDecorView());
        assertEquals(List.of("专题｜城市更新进行时", "专题｜非遗在身边"), adapter(specialList).getData()
                .stream().map(o -> ((GetNewsListResult) o).title).collect(Collectors.toList()));
        row(specialList, 0).performClick();
        Screens.openedWith(SpecialTopicActivity.class, "id", "31", R.id.mTitle, "城市更新进行时");
    }
}
