/*
 * Checks the 新闻 tab's channel bar under Robolectric. It covers the editor that reorders, removes
 * and restores channels and saves them under the channeledit preference, and the result that
 * rebuilds the tabs. It also covers the 本地, 融媒 and 数字报 pages. Tab titles come from the
 * SlidingTabLayout's first child, and a page is found as a resumed fragment whose view sits inside
 * the given ViewPager2. Time moves only through Screens.pass and idleUntil, so each tap is
 * followed by a frame or a wait before views are read. The last test renames a server record and
 * restores it in a finally block.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.WebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferenceUtil;
import cmj.app_news.ui.goverment.GovernDetailsActivity;
import cmj.app_news.ui.news.CityAreaListFragment;
import cmj.app_news.ui.news.NewsCateEditActivity;
import cmj.app_news.ui.news.NewsMediaFragment;
import cmj.app_news.ui.news.NewsWebFragment;
import cmj.app_news.ui.news.SecondaryColumnActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.data.result.WebMessage;

/**
 * Jobs 13-15: choosing and ordering the 新闻 tab's channels, the 本地 districts, the 融媒 media matrix and
 * the 数字报 link channel; and the rule that the saved order holds until the server's channels change.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest {

    /**
     * Index 5 here is 专题, the channel the last test renames.
     */
    private static final List<String> SERVER_ORDER = List.of("推荐", "要闻", "本地", "热榜", "融媒", "专题", "视听", "文旅", "数字报");

    @Before
    public void consentGiven() {
        Screens.consentGiven();
    }

    /** The main screen with the 新闻 tab's channels loaded. */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab bar fills only after the channel list arrives, so no titles means it has not
        // loaded yet.
        assertTrue(Screens.idleUntil(() -> !tabTitles(main).isEmpty(), 5000));
        return main;
    }

    private static List<String> tabTitles(Activity main) {
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        // The tab row is the layout's first child, with one TextView per tab in order.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** Lets a frame pass: the screen lays out what changed. */
    private static void frame() {
        Screens.pass(Duration.ofMillis(50));
    }

    private static View row(RecyclerView list, int position) {
        // No layout is forced here, so the row must already be laid out; otherwise the holder is
        // null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Walks adapter positions but keeps only bound holders that have a name view, so rows not
        // laid out are left out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.mNameTV) != null) {
                names.add(((TextView) holder.itemView.findViewById(R.id.mNameTV)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void channelsAreDraggedAddedAndRemovedAndTheTabsFollow() {
        MainActivity main = openMain();
        assertEquals(SERVER_ORDER, tabTitles(main));

        // The menu button starts the editor; nextStarted takes that intent and the editor is built
        // from it.
        main.findViewById(R.id.mNewsMenu).performClick();
        Intent opened = nextStarted();
        assertEquals(NewsCateEditActivity.class.getName(), opened.getComponent().getClassName());
        NewsCateEditActivity edit = Robolectric.buildActivity(NewsCateEditActivity.class, opened).setup().get();
        RecyclerView mine = edit.findViewById(R.id.mUserCateRV);
        RecyclerView more = edit.findViewById(R.id.mMoreCateRV);
        // Waits until at least the server's channel count is in the adapter, then a frame lets the
        // rows bind before names are read.
        assertTrue(Screens.idleUntil(() -> mine.getAdapter().getItemCount() >= SERVER_ORDER.size(), 5000));
        frame();
        assertEquals(SERVER_ORDER, names(mine));

        TextView editButton = edit.findViewById(R.id.mUserCateEdit);
        // The button reading 完成 shows edit mode is on; pressing it again later ends editing and
        // saves.
        editButton.performClick();
        assertEquals("完成", editButton.getText().toString());
        frame();

        // Drag 本地 in front of 要闻: a long press on its name picks it up, the finger moves it left.
        drag(mine, 2, 1);
        // Remove 专题 and 视听; they go to 更多频道, and a tap there adds 视听 back at the end.
        row(mine, 5).findViewById(R.id.mDel).performClick();
        frame();
        // Once 专题 at row 5 is removed, 视听 moves up into row 5, so the same index removes it too.
        row(mine, 5).findViewById(R.id.mDel).performClick();
        frame();
        assertEquals(List.of("专题", "视听"), names(more));
        // In the more list row 0 is 专题 and row 1 is 视听; tapping a row appends it to the end of the
        // chosen list.
        row(more, 1).performClick();
        frame();
        // 本地 precedes 要闻 because of the drag, 专题 is gone, and 视听 is last.
        List<String> chosen = List.of("推荐", "本地", "要闻", "热榜", "融媒", "文旅", "数字报", "视听");
        assertEquals(chosen, names(mine));
        assertEquals(List.of("专题"), names(more));

        // Ending edit mode finishes the screen and saves the choice as JSON under channeledit; the
        // names read back must match the shown order.
        editButton.performClick();
        assertTrue(edit.isFinishing());
        List<String> saved = JSON.parseArray(PreferenceUtil.getInstance().getString("channeledit"), GetNextcolumnListResult.class)
                .stream().map(GetNextcolumnListResult::getCatename).collect(Collectors.toList());
        assertEquals(chosen, saved);

        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and intent are handed to main as the reply to the intent that opened the editor.
        shadowOf(main).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // 200 ms lets the main screen rebuild its tabs from that result.
        Screens.pass(Duration.ofMillis(200));
        assertEquals(chosen, tabTitles(main));

        // Opened again, the screen shows the saved choice, and what was left out under 更多频道.
        main.findViewById(R.id.mNewsMenu).performClick();
        NewsCateEditActivity again = Robolectric.buildActivity(NewsCateEditActivity.class, nextStarted()).setup().get();
        RecyclerView mineAgain = again.findViewById(R.id.mUserCateRV);
        RecyclerView moreAgain = again.findViewById(R.id.mMoreCateRV);
        // On the first open the more list held nothing until channels were removed, so a nonempty
        // one shows the saved choice has been applied.
        assertTrue(Screens.idleUntil(() -> moreAgain.getAdapter().getItemCount() > 0, 5000));
        frame();
        assertEquals(chosen, names(mineAgain));
        assertEquals(List.of("专题"), names(moreAgain));
    }

    @Test
    public void theDistrictGridOpensWhatEachDistrictLinksTo() {
        MainActivity main = openMain();
        // showChannel waits until the resumed page inside the main pager is a
        // CityAreaListFragment.
        CityAreaListFragment local = showChannel(main, "本地", CityAreaListFragment.class);
        // While it loads, the page shows a loading view in place of its grid.
        assertTrue(Screens.idleUntil(() -> local.getView().findViewById(R.id.mRecyclerView) != null
                && texts(local.getView().findViewById(R.id.mRecyclerView)).containsAll(List.of("东城区", "交通", "景区", "高新区")), 5000));
        RecyclerView grid = local.getView().findViewById(R.id.mRecyclerView);

        // 东城区 is an account (conntype 1): its page opens.
        tapText(grid, "东城区");
        Intent opened = nextStarted();
        assertEquals(GovernDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A missing agencyid reads as 0 and fails instead of passing.
        assertEquals(203, opened.getIntExtra("agencyid", 0));
        // 景区 is a column (conntype 2): the 文旅 column opens on 景区.
        tapText(grid, "景区");
        opened = nextStarted();
        assertEquals(SecondaryColumnActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(8, opened.getIntExtra("headid", 0));
        // Both extras must be present, since a missing one reads as 0.
        assertEquals(81, opened.getIntExtra("cateid", 0));
        // 高新区 is a link (conntype 3): its web page opens.
        tapText(grid, "高新区");
        opened = nextStarted();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The message extra is a serialized WebMessage, and its url is compared with the test
        // server's base address.
        assertEquals(TestApplication.apiUrl() + "page/district/gaoxin", ((WebMessage) opened.getSerializableExtra("message")).getUrl());
    }

    @Test
    public void theMediaMatrixShowsItsOutletsAndTheLinkChannelItsPage() {
        MainActivity main = openMain();
        NewsMediaFragment media = showChannel(main, "融媒", NewsMediaFragment.class);
        SlidingTabLayout outlets = media.getView().findViewById(R.id.mTabLayout);
        // The matrix has loaded once the outlet tab row holds three tabs.
        assertTrue(Screens.idleUntil(() -> ((ViewGroup) outlets.getChildAt(0)).getChildCount() == 3, 5000));
        // The banner shows the column's focus items.
        assertTrue(Screens.idleUntil(() -> texts(media.getView().findViewById(R.id.mBanner)).contains("融媒｜一起看城市的早晨"), 5000));
        // Each outlet is a web page: the first shows 晨光新闻's, a tap on the third shows 晨光都市报's.
        ViewPager2 outletPages = media.getView().findViewById(R.id.mViewPager);
        assertEquals(TestApplication.apiUrl() + "page/media/news", loadedUrl(outletPages));
        ((ViewGroup) outlets.getChildAt(0)).getChildAt(2).performClick();
        // The tap moves the outlet pager to its third page, whose web fragment then becomes the
        // resumed one that loadedUrl finds.
        assertEquals(TestApplication.apiUrl() + "page/media/paper", loadedUrl(outletPages));

        // 数字报 is a link channel: its page is shown in the tab.
        showChannel(main, "数字报", NewsWebFragment.class);
        // The link channel's page is a NewsWebFragment directly in the main pager, so the same
        // helper reads its URL.
        assertEquals(TestApplication.apiUrl() + "page/epaper", loadedUrl(main.findViewById(R.id.viewpager)));
    }

    @Test
    public void aLinkChannelOfAnotherSiteGetsNoUidCookie() {
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid("3601");
        // A member with a user id is set before the main screen opens, so a uid cookie would be
        // present now if the app set one for this host.
        BaseApplication.getInstance().setMemberMessage(member);
        MainActivity main = openMain();
        showChannel(main, "数字报", NewsWebFragment.class);
        assertEquals(TestApplication.apiUrl() + "page/epaper", loadedUrl(main.findViewById(R.id.viewpager)));
        // Cookies are read for the test server's host; the check passes when there are none or
        // none named uid.
        String cookies = CookieManager.getInstance().getCookie(Uri.parse(TestApplication.apiUrl()).getHost());
        assertFalse(cookies != null && cookies.contains("uid="));
    }

    @Test
    public void theSavedOrderIsRestoredUntilTheServerChangesItsChannels() {
        openMain();
        // Four channels taken from the full list saved under channel are written straight into
        // channeledit, in the form the editor saves.
        List<String> edited = List.of("推荐", "数字报", "要闻", "本地");
        List<GetNextcolumnListResult> all = JSON.parseArray(PreferenceUtil.getInstance().getString("channel"), GetNextcolumnListResult.class);
        List<GetNextcolumnListResult> chosen = new ArrayList<>();
        for (String name : edited) {
            // findFirst().get() fails if a name is missing from the server's list.
            chosen.add(all.stream().filter(c -> c.getCatename().equals(name)).findFirst().get());
        }
        PreferenceUtil.getInstance().putString("channeledit", JSON.toJSONString(chosen));
        // A freshly opened main screen must show only the saved four, in the saved order.
        assertEquals(edited, tabTitles(openMain()));

        // This is the live record in the server's store, so renaming it changes the next channel
        // response.
        JSONObject topics = TestApplication.server().store().byField("newscate", "cateid", 6);
        topics.put("catename", "专题报道");
        // finally restores the old name even when an assertion fails.
        try {
            List<String> changed = new ArrayList<>(SERVER_ORDER);
            // With the server's channels changed, the app is expected to drop the saved choice,
            // show the server's order, and store the new list under channel.
            changed.set(5, "专题报道");
            assertEquals(changed, tabTitles(openMain()));
            assertFalse(PreferenceUtil.getInstance().contains("channeledit"));
            assertTrue(PreferenceUtil.getInstance().getString("channel").contains("专题报道"));
        } finally {
            topics.put("catename", "专题");
        }
    }

    /** Taps the channel's tab and lets its page be made; returns the page. */
    private static <T extends Fragment> T showChannel(MainActivity main, String name, Class<T> type) {
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabTitles(main).indexOf(name)).performClick();
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        assertTrue(Screens.idleUntil(() -> shownIn(pager, type) != null, 5000));
        // The page is looked up again after the wait, because the lambda's result is not kept.
        return shownIn(pager, type);
    }

    /** The page of type {@code type} that {@code pager} shows. */
    private static <T extends Fragment> T shownIn(ViewPager2 pager, Class<T> type) {
        // Only the fragment list of the activity that owns the pager is searched.
        FragmentActivity activity = (FragmentActivity) pager.getContext();
        return type.cast(Screens.find(activity.getSupportFragmentManager().getFragments(),
                f -> type.isInstance(f) && f.isResumed() && f.getView() != null && pagerOf(f.getView()) == pager));
    }

    private static ViewPager2 pagerOf(View view) {
        // Walks up to the nearest ViewPager2, so a page inside a nested pager belongs to the inner
        // one.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ViewPager2) {
                return (ViewPager2) p;
            }
        }
        return null;
    }

    /** The address the web page shown in {@code pager} loaded. */
    private static String loadedUrl(ViewPager2 pager) {
        // A second passes so the page's WebView has loaded before the last URL is read from its
        // shadow.
        Screens.pass(Duration.ofSeconds(1));
        WebView web = shownIn(pager, NewsWebFragment.class).getView().findViewById(R.id.mWebView);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects depth-first, a view's own text before its children's.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the grid row showing {@code text}. */
    private static void tapText(RecyclerView grid, String text) {
        // Only laid-out children are searched, so a row out of view counts as not shown and ends
        // in the AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(text)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not shown in " + texts(grid));
    }

    /**
     * A drag as a finger makes it: down on the row's name, a long press picks the row up, the finger
     * moves until the row's left edge passes the target's, and lifts.
     */
    private static void drag(RecyclerView list, int from, int to) {
        View source = row(list, from);
        View target = row(list, to);
        // Starts at the centre of the source row and ends a quarter of the way across the target
        // row, at its vertical middle.
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        float tx = target.getLeft() + target.getWidth() / 4f;
        float ty = target.getTop() + target.getHeight() / 2f;
        // Every event shares t as its down time, and each move's event time steps by 16 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press on the name picks the row up, after the down event has given the list a
        // touch to follow.
        source.findViewById(R.id.mNameTV).performLongClick();
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves covers a tenth of the way: move i lands at x + (tx − x)·i/10,
            // and 16 ms pass after each so the list can follow.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            Screens.pass(Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, tx, ty, 0));
        // 500 ms lets the drop settle before the rows are read.
        Screens.pass(Duration.ofMillis(500));
    }
}
