/*
 * Drives the app under Robolectric from its main screen into the lists that the home feed and the
 * channel tabs lead to, and checks each list against the records of the shared store that Screens
 * serves. Each test calls startApp first, then reaches a list through feedRow, which picks a 推荐
 * row by a predicate on GetNewsListResult, or through tapTab on a tab strip. shownList and
 * shownColumnTitles then wait for the opened screen's list to fill. Most expected values are
 * computed from store() records rather than written out, and the one test that adds records
 * removes them again in finally.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.find;
import static com.torrivel.zgnews.Screens.fragment;
import static com.torrivel.zgnews.Screens.list;
import static com.torrivel.zgnews.Screens.opened;
import static com.torrivel.zgnews.Screens.row;
import static com.torrivel.zgnews.Screens.rowOf;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.torrivel.zgnews.ui.MainActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cmj.app_news.ui.news.CityAreaListFragment;
import cmj.app_news.ui.news.HomeNewsListFragment;
import cmj.app_news.ui.news.HotNewsListActivity;
import cmj.app_news.ui.news.HotNewsListFragment;
import cmj.app_news.ui.news.LongImgStationAndViewOfLifeListActivity;
import cmj.app_news.ui.news.NewsListFragment;
import cmj.app_news.ui.news.SecondaryColumnActivity;
import cmj.app_news.ui.news.WatcherHotCommentsListActivity;
import cmj.baselibrary.data.result.GetNewsListResult;

/**
 * Jobs 16, 17, 23 and 24: the lists the news feed leads to — the hot list, a secondary column with
 * its sub-columns, the long-image and life-view lists, and the hot comments with their likes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    /**
     * Set by startApp and read by feedRow and selectChannel, so every test must call startApp
     * before using either.
     */
    private MainActivity main;

    /** The app opens at its main screen, 新闻 first, after the privacy consent of an earlier start. */
    private void startApp() {
        Screens.consentGiven();
        // setup() drives the activity through create, start and resume at once, so the consent
        // above has to be recorded before this line.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of a screen once it shows items (while loading, the screen shows a loading view instead). */
    private static RecyclerView shownList(android.app.Activity screen) {
        // The RecyclerView is looked up again on every poll because it may not exist while the
        // loading view is shown; if no item arrives within 5000 ms the assertion fails.
        assertTrue(Screens.idleUntil(() -> list(screen.getWindow().getDecorView()) != null
                && adapter(list(screen.getWindow().getDecorView())).getData().size() > 0, 5000));
        // Looked up once more rather than kept from the lambda, which cannot assign a local.
        return list(screen.getWindow().getDecorView());
    }

    /** The titles a list shows (none while its page shows the loading view instead). */
    private static List<String> titles(RecyclerView list) {
        // Every row is cast to GetNewsListResult, so this suits only lists whose adapter holds
        // news items.
        return list == null ? List.of() : adapter(list).getData().stream().map(o -> ((GetNewsListResult) o).title).collect(Collectors.toList());
    }

    /**
     * The row of the home feed (新闻's first channel, 推荐) showing the item that passes test: the
     * user scrolls down, loading further pages, until it has come.
     */
    private View feedRow(Predicate<GetNewsListResult> test) {
        // Waits for both the fragment and the list inside its view, because the 推荐 page is
        // attached only after the channels have loaded.
        assertTrue(Screens.idleUntil(() -> fragment(main, HomeNewsListFragment.class) != null
                && list(fragment(main, HomeNewsListFragment.class).getView()) != null, 5000));
        RecyclerView feed = list(fragment(main, HomeNewsListFragment.class).getView());
        // The instanceof check drops rows of other types before the predicate sees them, so the
        // predicate may safely read news fields.
        return rowOf(feed, o -> o instanceof GetNewsListResult && test.test((GetNewsListResult) o));
    }

    /** The titles of a tab strip's tabs, as shown. */
    private static List<String> tabTitles(SlidingTabLayout tabs) {
        // The strip's first child holds one TextView per tab, so a title's index here is also the
        // index of the child that tapTab clicks.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** Taps a tab once it is shown (the main screen's channels come from the server after it opens). */
    private static void tapTab(SlidingTabLayout tabs, String title) {
        // The message names the missing tab; titles are read again after the wait, since the list
        // can grow while polling.
        assertTrue("no tab " + title, Screens.idleUntil(() -> tabTitles(tabs).contains(title), 5000));
        int i = tabTitles(tabs).indexOf(title);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        // The 200 ms of idling lets the tab switch begin before the caller starts polling for the
        // new page.
        Screens.idleUntil(() -> false, 200);
    }

    private void selectChannel(String name) {
        tapTab(main.findViewById(R.id.tabLayout), name);
    }

    /** The titles of the stand-in's hot ranking: the most read news first. */
    private static List<String> hotRanking() {
        // A missing clicknum reads as 0, so only read news is ranked; the top 20 are kept, most
        // read first. For example, clicknums 50, 120, 0 and 80 give the titles of 120, 80 and 50,
        // in that order.
        return store().find("news", r -> r.getIntValue("clicknum") > 0).stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("clicknum")).reversed())
                .limit(20).map(r -> r.getString("title")).collect(Collectors.toList());
    }

    @Test
    public void theHotListRanksTheMostReadNewsOnItsScreenAndInItsChannel() {
        startApp();
        // The row with conntype 24 is the one that opens HotNewsListActivity.
        feedRow(n -> n.conntype == 24).performClick();
        HotNewsListActivity hot = opened(HotNewsListActivity.class);
        RecyclerView ranked = shownList(hot);
        List<String> expected = hotRanking();
        assertEquals(expected, titles(ranked));
        View first = row(ranked, 0);
        // mTips shows the 1-based rank: row 0 shows "1", and row 2 shows "3".
        assertEquals("1", text(first, R.id.mTips));
        assertEquals(expected.get(0), text(first, R.id.title));
        assertEquals("3", text(row(ranked, 2), R.id.mTips));

        // The 热榜 channel must show the same ranking as the screen opened above.
        selectChannel("热榜");
        // titles returns an empty list while the list is null, so the poll also covers the time
        // before the fragment has a view.
        assertTrue(Screens.idleUntil(() -> fragment(main, HotNewsListFragment.class) != null
                && !titles(list(fragment(main, HotNewsListFragment.class).getView())).isEmpty(), 5000));
        assertEquals(expected, titles(list(fragment(main, HotNewsListFragment.class).getView())));
    }

    @Test
    public void aSubColumnTileOpensTheSecondaryColumnWithItsTabsAndLists() {
        startApp();
        selectChannel("本地");
        assertTrue(Screens.idleUntil(() -> fragment(main, CityAreaListFragment.class) != null
                && list(fragment(main, CityAreaListFragment.class).getView()) != null
                && adapter(list(fragment(main, CityAreaListFragment.class).getView())).getData().size() > 0, 5000));
        RecyclerView tiles = list(fragment(main, CityAreaListFragment.class).getView());
        // The tile at position 2 is a sub-column, so the screen it opens should select that
        // sub-column's tab rather than 全部.
        row(tiles, 2).performClick();   // 景区, a sub-column of 文旅
        SecondaryColumnActivity column = opened(SecondaryColumnActivity.class);

        SlidingTabLayout tabs = column.findViewById(R.id.tabLayout);
        assertTrue(Screens.idleUntil(() -> !tabTitles(tabs).isEmpty(), 5000));
        assertEquals(List.of("全部", "景区", "美食"), tabTitles(tabs));
        // Tab 1 (景区) is current, not tab 0 (全部).
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("景区动态", ((TextView) column.findViewById(R.id.tv_secondary_column_top)).getText().toString());
        // The count is awaited before comparing titles, because the column's page loads after its
        // tabs.
        assertTrue(Screens.idleUntil(() -> shownColumnTitles(column).size() == 3, 5000));
        assertEquals(List.of("海滨景区新增观景栈道", "植物园月季花展开幕", "古镇景区实行预约入园"), shownColumnTitles(column));

        // Changing tabs must change both the list and the top text below.
        tapTab(tabs, "美食");
        assertTrue(Screens.idleUntil(() -> shownColumnTitles(column).contains("老字号早点铺的百年传承"), 5000));
        assertEquals(List.of("老字号早点铺的百年传承", "海鲜市场迎来开海季", "夜市小吃地图出炉"), shownColumnTitles(column));
        assertEquals("城市美食", ((TextView) column.findViewById(R.id.tv_secondary_column_top)).getText().toString());
    }

    /** The news of the column page shown in a secondary-column screen. */
    private static List<String> shownColumnTitles(SecondaryColumnActivity column) {
        // Several NewsListFragment pages can be alive at once; only the resumed one with a view is
        // taken as the page shown, and when none matches the titles are empty.
        Fragment f = find(column.getSupportFragmentManager().getFragments(), p -> p instanceof NewsListFragment && p.isResumed() && p.getView() != null);
        return f == null ? List.of() : titles(list(f.getView()));
    }

    @Test
    public void theFeedsStationCardsOpenTheLongImageAndLifeViewLists() {
        startApp();
        // Station cards are told apart by flags: islongimgmodal == 1 for the long-image card and
        // isrsg == 1 for the life-view card; the tap goes to the card's image.
        feedRow(n -> n.islongimgmodal == 1).findViewById(R.id.mImageView).performClick();
        LongImgStationAndViewOfLifeListActivity longImg = opened(LongImgStationAndViewOfLifeListActivity.class);
        RecyclerView longList = shownList(longImg);
        assertEquals(List.of("一图读懂今年政府工作报告", "长图｜医保新政十问十答", "长图｜地铁3号线北延段站点全览", "长图｜防汛避险指南"),
                titles(longList));

        feedRow(n -> n.isrsg == 1).findViewById(R.id.mImageView).performClick();
        LongImgStationAndViewOfLifeListActivity life = opened(LongImgStationAndViewOfLifeListActivity.class);
        RecyclerView lifeList = shownList(life);
        // The expected order is the lifeview records sorted by releasetime, compared as strings,
        // latest first.
        List<String> expected = store().records("lifeview").stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("releasetime")).reversed())
                .map(r -> r.getString("title")).collect(Collectors.toList());
        assertEquals(expected, titles(lifeList));
        assertEquals(expected.get(0), text(row(lifeList, 0), R.id.title));
    }

    /** A tap on the hot-comment card: it lands on the card's content, which fills it. */
    private static void tapCard(View card) {
        ((ViewGroup) card.findViewById(R.id.mWatcherCommentsView)).getChildAt(0).performClick();
    }

    @Test
    public void hotCommentsAreListedAndALikeCountsOnce() {
        // true makes the fastjson object keep its keys in insertion order.
        JSONObject comment = new JSONObject(true);
        comment.put("cid", "9240");
        comment.put("conntype", 1);
        comment.put("newsid", "2012");
        comment.put("userid", "20004");
        comment.put("locke", "考生家长");
        comment.put("headimg", TestApplication.apiUrl() + "img/head_20004.png?w=120&h=120");
        comment.put("bodys", "考场周边安静多了。");
        comment.put("addtime", "2099-01-01 00:00:00");
        // Starting at 4 likes, one accepted like should give exactly 5.
        comment.put("support", 4);
        comment.put("ishot", 1);
        // The record returned by add is kept so that later polls can watch its support count
        // change.
        JSONObject mine = store().add("comment", comment);
        try {
            startApp();
            // The conntype 13 row is the hot-comment card, and it shows the added comment's text.
            View card = feedRow(n -> n.conntype == 13);
            assertEquals("考场周边安静多了。", text(card, R.id.mComments));
            tapCard(card);
            WatcherHotCommentsListActivity hot = opened(WatcherHotCommentsListActivity.class);
            RecyclerView comments = shownList(hot);
            // One row is expected for each store record with ishot == 1.
            assertEquals(store().count("comment", r -> r.getIntValue("ishot") == 1), adapter(comments).getData().size());
            View row = row(comments, 0);
            assertEquals("考生家长", text(row, R.id.mName));
            assertEquals("考场周边安静多了。", text(row, R.id.mComments));
            assertEquals("高考期间全市噪声管控措施发布", text(row, R.id.mTitle));
            assertEquals("4", text(row, R.id.mSupportNum));
            // The header shows the list's picture (the reply's gift).
            ImageView header = hot.findViewById(R.id.appbar).findViewById(R.id.mImageView);
            assertTrue(Screens.idleUntil(() -> header.getDrawable() instanceof BitmapDrawable, 5000));

            // Tapping the count sends a like: the store record must go from 4 to 5 before the row
            // is checked for "5".
            row.findViewById(R.id.mSupportNum).performClick();
            assertTrue(Screens.idleUntil(() -> mine.getIntValue("support") == 5, 5000));
            assertTrue(Screens.idleUntil(() -> "5".equals(text(row(comments, 0), R.id.mSupportNum)), 5000));

            // Another visit to the list: the like is sent again and the server refuses it.
            hot.finish();
            // Clearing old toasts ensures that the toast awaited below comes from this second
            // like.
            ShadowToast.reset();
            tapCard(card);
            WatcherHotCommentsListActivity again = opened(WatcherHotCommentsListActivity.class);
            RecyclerView list2 = shownList(again);
            assertEquals("5", text(row(list2, 0), R.id.mSupportNum));
            row(list2, 0).findViewById(R.id.mSupportNum).performClick();
            assertTrue(Screens.idleUntil(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The refused like leaves the count at 5 and exactly one commentsupport record for cid
            // 9240.
            assertEquals(5, mine.getIntValue("support"));
            assertEquals(1, store().count("commentsupport", r -> "9240".equals(r.getString("cid"))));
        } finally {
            // Both the comment and its like records are removed, so the other tests see the store
            // as before.
            store().remove("comment", r -> "9240".equals(r.getString("cid")));
            store().remove("commentsupport", r -> "9240".equals(r.getString("cid")));
        }
    }
}
