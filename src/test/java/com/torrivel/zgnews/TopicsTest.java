/*
 * Drives MainActivity's news channels into the gallery, topic, rolling topic, morning paper and
 * picture viewer screens, and checks what each shows against the test API server's records. Each
 * test starts the app with consent already given and waits until a channel's list has items. It
 * then finds a feed row by newsid, taps it, and takes the opened activity from Screens.opened or
 * openedWith. Tests that need other content edit records in Screens.store() first and undo the
 * edit in a finally block, because the server lives for the whole JVM run and later tests read the
 * same records. Waits go through Screens.idleUntil, and clock-driven steps such as fades and
 * closing animations go through Screens.pass.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.adapter;
import static com.torrivel.zgnews.Screens.layOut;
import static com.torrivel.zgnews.Screens.opened;
import static com.torrivel.zgnews.Screens.rowOf;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.torrivel.zgnews.ui.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cmj.app_news.ui.news.AltasActivity;
import cmj.app_news.ui.news.HomeNewsListFragment;
import cmj.app_news.ui.news.MorningCalendarFragment;
import cmj.app_news.ui.news.MorningNewsFragment;
import cmj.app_news.ui.news.MorningPaperActivity;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.app_news.ui.news.NewsListFragment;
import cmj.app_news.ui.news.common.CommonJS;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.weight.TopHeadView;
import cmj.app_news.ui.news.RollingProjectDetailsActivity;
import cmj.app_news.ui.news.ScanNewsImageActivity;
import cmj.app_news.ui.news.SpecialListActivity;
import cmj.app_news.ui.news.SpecialNewsListActivity;
import cmj.app_news.ui.news.SpecialTopicActivity;
import cmj.baselibrary.data.result.GetNewsListResult;

/**
 * Jobs 19–22 and 25: from the 新闻 feed to a photo gallery, a topic with its columns and lists, a rolling
 * topic's timeline, the morning paper and its calendar, and the picture viewer with its save.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Set by startApp, which every test calls before using it.
     */
    private MainActivity main;

    /**
     * Consent is stored before the activity is built, so MainActivity starts as it would after an
     * accepted consent.
     */
    private void startApp() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown channel page (a child of NewsFragment) of this type, once its list has items. */
    private RecyclerView channelList(Class<? extends Fragment> type) {
        // The condition looks up the page and its list again on each poll, because the page is
        // created and resumed asynchronously. The assertion fails if the list is still empty after
        // 5 s.
        assertTrue(Screens.idleUntil(() -> channelPage(type) != null && list(channelPage(type)) != null
                && adapter(list(channelPage(type))).getData().size() > 0, 5000));
        return list(channelPage(type));
    }

    /**
     * A page of the type counts only when it is resumed and has a view, so a created but paused
     * page is passed over.
     */
    private Fragment channelPage(Class<? extends Fragment> type) {
        return Screens.find(main.getSupportFragmentManager().getFragments(),
                f -> type.isInstance(f) && f.isResumed() && f.getView() != null);
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.mRecyclerView);
    }

    /** The row of a feed showing the news newsid, scrolled (and paged) to. */
    private static View feedRow(RecyclerView feed, String newsid) {
        // The instanceof check skips adapter items of other types, so only news items are compared
        // by newsid.
        return rowOf(feed, o -> o instanceof GetNewsListResult && newsid.equals(((GetNewsListResult) o).newsid));
    }

    /** The row at an adapter position, scrolled to and laid out. */
    private static View row(RecyclerView list, int position) {
        // Without layOut, an off-screen row has no ViewHolder and the assertion fails, naming the
        // position.
        layOut(list, position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private void selectChannel(String name) {
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        // The strip's first child holds one TextView per channel and starts empty, so the loop
        // below waits until it has any.
        assertTrue(Screens.idleUntil(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() > 0, 5000));
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        // Every tab whose text equals the name is clicked. A name with no tab clicks nothing, and
        // the caller's later channelList wait fails instead.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (name.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                row.getChildAt(i).performClick();
            }
        }
        // A condition that is never true just idles the looper for 200 ms, so the page of the
        // picked channel can settle.
        Screens.idleUntil(() -> false, 200);
    }

    /** A finger swipe from right to left across a view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // The finger goes down at 90% of the width and makes ten moves 8% and 10 ms apart. It
        // lifts at 10% after 120 ms: a drag of 80% of the width, which the tests expect to turn
        // exactly one page.
        float from = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * view.getWidth() * 0.08f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, from - view.getWidth() * 0.8f, y, 0));
        // Idles 300 ms so the pager's settling scroll ends before the caller reads getCurrentItem.
        Screens.idleUntil(() -> false, 300);
    }

    @Test
    public void aGalleryShowsItsImagesWithCaptionsAndCommentCount() {
        startApp();
        // News 1006 in the home feed opens a photo gallery.
        feedRow(channelList(HomeNewsListFragment.class), "1006").performClick();
        AltasActivity gallery = opened(AltasActivity.class);
        ViewPager pager = gallery.findViewById(R.id.mViewPager);
        // The adapter is set once the gallery's data arrives, and 3 is that gallery's image count.
        assertTrue(Screens.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 5000));
        // The index and total are separate views with the slash in the index, so "1/" and "3"
        // together read as 1/3.
        assertEquals("1/", text(gallery.getWindow().getDecorView(), R.id.index));
        assertEquals("3", text(gallery.getWindow().getDecorView(), R.id.total));
        assertEquals("樱花季，公园迎来赏花客", text(gallery.getWindow().getDecorView(), R.id.title));
        assertEquals("樱花大道上游人如织。", text(gallery.getWindow().getDecorView(), R.id.notes));
        assertEquals("1", text(gallery.getWindow().getDecorView(), R.id.mCommentsNum));

        // After one swipe the current item is 1 (zero-based). The index and caption follow the
        // page while the title stays the same.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/", text(gallery.getWindow().getDecorView(), R.id.index));
        assertEquals("小朋友在树下拍照留念。", text(gallery.getWindow().getDecorView(), R.id.notes));
    }

    @Test
    public void aTopicShowsItsColumnsAndTheMoreRowOpensTheColumnsFullList() {
        // An article's own related news (relatedshow 0) hold a topic card: a tap on an item opens the topic.
        JSONObject article = store().byField("article", "newsid", "1001");
        JSONObject card = (JSONObject) store().byField("news", "newsid", "6004").clone();
        card.put("specialnewslist", store().find("news", r -> "7002".equals(r.getString("specialid"))));
        article.put("relatedshow", 0);
        article.put("relatenews", List.of(card));
        try {
            startApp();
            feedRow(channelList(HomeNewsListFragment.class), "1001").performClick();
            NewsDeatailsActivity news = opened(NewsDeatailsActivity.class);
            WebView page = webView(news);
            // Robolectric's WebView does not render the page. The test waits for the load call,
            // then calls onPageFinished itself with that call's base URL before waiting for the
            // related list.
            assertTrue(Screens.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
            RecyclerView related = news.findViewById(R.id.mRecyclerView);
            assertTrue(Screens.idleUntil(() -> adapter(related).getData().size() == 1, 3000));
            // The tap goes to position 1 of the card's inner list, not to the card row itself.
            Screens.row(Screens.row(related, 0).findViewById(R.id.mRecyclerView), 1).performClick();
            Screens.openedWith(SpecialTopicActivity.class, "id", "7002", R.id.mTitle, "高校毕业生就业季");
        } finally {
            article.remove("relatedshow");
            article.remove("relatenews");
        }

        // 专题: a tap on an item of a topic card opens the topic, a tap on a topic opens it too.
        selectChannel("专题");
        RecyclerView channel = channelList(NewsListFragment.class);
        // In the 专题 feed, card 6004 is opened through the first item of its inner list, so it
        // reaches topic 7002 as the article's card did.
        Screens.row(feedRow(channel, "6004").findViewById(R.id.mRecyclerView), 0).performClick();
        Screens.openedWith(SpecialTopicActivity.class, "id", "7002", R.id.mTitle, "高校毕业生就业季");
        Screens.idleUntil(() -> false, 600); // a moment later: the feed ignores a second tap within half a second
        // Row 6001 is a topic entry of its own and opens topic 7001 with a plain tap.
        feedRow(channel, "6001").performClick();
        SpecialTopicActivity topic = Screens.openedWith(SpecialTopicActivity.class, "id", "7001", R.id.mTitle, "城市更新进行时");
        RecyclerView rows = topic.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> adapter(rows).getData().size() > 0, 5000));
        List<?> data = adapter(rows).getData();
        // 改造进展: its header, 5 of its 6 news and the "more" row; 民生服务: its header and its 2 news.
        assertEquals(10, data.size());
        assertEquals("改造进展", ((GetNewsListResult) data.get(0)).title);
        assertEquals(-2, ((GetNewsListResult) data.get(6)).conntype);
        assertEquals("民生服务", ((GetNewsListResult) data.get(7)).title);

        // The "more" row opens the column's full list. That list holds all 6 news, including the
        // one the topic left out, and shows the topic's title rather than the column's.
        row(rows, 6).performClick();
        SpecialNewsListActivity column = opened(SpecialNewsListActivity.class);
        RecyclerView full = column.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> adapter(full).getData().size() > 0, 5000));
        assertEquals(6, adapter(full).getData().size());
        assertEquals("城市更新进行时", text(column.getWindow().getDecorView(), R.id.mTitle));

        // The topic's footer leads to all topics, newest first.
        row(rows, adapter(rows).getItemCount() - 1).findViewById(R.id.mGoMore).performClick();
        SpecialListActivity all = opened(SpecialListActivity.class);
        assertTrue(Screens.idleUntil(() -> all.findViewById(R.id.mRecyclerView) != null
                && adapter(all.findViewById(R.id.mRecyclerView)).getData().size() > 0, 5000));
        RecyclerView topics = all.findViewById(R.id.mRecyclerView);
        // Compared in order: topic 7001 must come before topic 7002.
        assertEquals(List.of("专题｜城市更新进行时", "专题｜高校毕业生就业季"),
                adapter(topics).getData().stream().map(o -> ((GetNewsListResult) o).title).collect(Collectors.toList()));
    }

    @Test
    public void aRollingTopicShowsItsTimelineNewestFirst() {
        startApp();
        selectChannel("专题");
        // Row 6003 in the 专题 feed is a rolling topic. The first three timeline rows must carry
        // these titles in this order.
        feedRow(channelList(NewsListFragment.class), "6003").performClick();
        RollingProjectDetailsActivity rolling = opened(RollingProjectDetailsActivity.class);
        RecyclerView timeline = rolling.findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> adapter(timeline).getData().size() > 0, 5000));
        assertEquals("防汛工作实时播报", text(rolling.getWindow().getDecorView(), R.id.mTitle));
        assertEquals(List.of("防汛指挥部启动四级应急响应", "低洼路段积水已全部排除", "抢修队连夜恢复供电"),
                List.of(text(row(timeline, 0), R.id.tv_rolling_project_details_item_title),
                        text(row(timeline, 1), R.id.tv_rolling_project_details_item_title),
                        text(row(timeline, 2), R.id.tv_rolling_project_details_item_title)));
    }

    @Test
    public void theMorningPaperShowsThePickedDaysPaperOrThatNoneIsReady() {
        // The morning tab of 视听's morning-and-wbb card lists the news of the card's connid, from today's paper.
        JSONObject morning = Screens.addNews("7110", 99, 12, "1201", "晨光早报｜5月20日", "2024-05-20 06:00:00");
        morning.put("specialid", "wbb0520");
        morning.put("sourcesid", 1201);
        try {
            startApp();
            selectChannel("视听");
            // feedRow is used here only to scroll card 7109 into view; nothing is tapped.
            feedRow(channelList(NewsListFragment.class), "7109");
            // The card's MorningNewsFragment appears only after the row is bound, so it is waited
            // for.
            assertTrue(Screens.idleUntil(() -> Screens.fragment(main, MorningNewsFragment.class) != null, 3000));
            Screens.fragment(main, MorningNewsFragment.class).getView().findViewById(R.id.tv_go_more).performClick();
            MorningPaperActivity paper = Screens.openedWith(MorningPaperActivity.class, "id", "1201", R.id.mTopicTitle, "地铁3号线北延段今日开通");
            View screen = paper.getWindow().getDecorView();

            // Day 19 has its own paper: its lead story replaces the title and the date view reads
            // /19.
            pickDay(paper, "19");
            assertTrue(Screens.idleUntil(() -> "医保新政6月1日起施行".equals(text(screen, R.id.mTopicTitle)), 5000));
            assertEquals("/19", text(screen, R.id.mDay));

            // Reset so the check below cannot match a toast shown earlier.
            ShadowToast.reset();
            pickDay(paper, "18");
            // Day 18 has no paper, so a toast says so and the screen keeps the 19th's lead story.
            assertTrue(Screens.idleUntil(() -> "早报生产中".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertEquals("医保新政6月1日起施行", text(screen, R.id.mTopicTitle));
        } finally {
            store().remove("news", r -> r == morning);
        }
    }

    @Test
    public void aFingerDraggedAcrossTheCalendarClosesItOnce() {
        startApp();
        // News 1007 in the home feed opens the morning paper directly.
        feedRow(channelList(HomeNewsListFragment.class), "1007").performClick();
        MorningPaperActivity paper = Screens.openedWith(MorningPaperActivity.class, "id", "1201", R.id.mTopicTitle, "地铁3号线北延段今日开通");
        paper.findViewById(R.id.mShadeBg).performClick();
        // 1400 ms is the 400 ms of the shade's fade plus the 1000 ms that pickDay also lets pass
        // before the calendar is there.
        Screens.pass(Duration.ofMillis(1400));
        assertTrue(Screens.idleUntil(() -> calendar(paper) != null, 5000));
        MorningCalendarFragment shown = calendar(paper);
        // The fragment's own listener is wrapped so each dismiss is counted and still passed on.
        // The one-element array lets the lambda change the count.
        MorningCalendarFragment.DismissListener close = shown.getDismissListener();
        int[] closed = {0};
        shown.setOnDismissListener(() -> {
            closed[0]++;
            close.onDismiss();
        });

        // A short drag over the dimmed rest below the month grid.
        View overlay = shown.getView();
        long t = SystemClock.uptimeMillis();
        int x = overlay.getWidth() / 2;
        // The finger goes down 10 px above the view's bottom and makes five moves 4 px and 10 ms
        // apart. It lifts 20 px higher at 60 ms, so it stays over the area below the grid.
        int y = overlay.getHeight() - 10;
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 4, 0));
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 20, 0));
        Screens.pass(Duration.ofMillis(1000));
        // Exactly one dismiss is expected from the whole gesture; a second call from the same drag
        // would make the count 2.
        assertEquals(1, closed[0]);
        assertNull(calendar(paper));
    }

    /** Taps the paper's date to open the calendar and taps a day of the shown month. */
    private static void pickDay(FragmentActivity paper, String day) {
        paper.findViewById(R.id.mShadeBg).performClick();
        // The shade fades in (a view animation, run by the clock), then the calendar opens.
        Screens.pass(Duration.ofMillis(400));
        Screens.pass(Duration.ofMillis(1000));
        assertTrue(Screens.idleUntil(() -> calendar(paper) != null, 5000));
        RecyclerView days = calendar(paper).getView().findViewById(R.id.mRecyclerView);
        List<?> data = adapter(days).getData();
        // Takes the first day whose text matches. A day missing from the month's data runs past
        // the end and throws IndexOutOfBoundsException.
        int i = 0;
        while (!day.equals(((MorningCalendarFragment.CalendarDay) data.get(i)).getDayText())) {
            i++;
        }
        row(days, i).performClick();
        Screens.pass(Duration.ofMillis(1000));
        // The result is not asserted, so a calendar still open shows up only in the caller's next
        // checks.
        Screens.idleUntil(() -> calendar(paper) == null, 3000);
    }

    /**
     * Any MorningCalendarFragment that still has a view counts, so null means the calendar is
     * closed.
     */
    private static MorningCalendarFragment calendar(FragmentActivity a) {
        return (MorningCalendarFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MorningCalendarFragment && f.getView() != null).findFirst().orElse(null);
    }

    @Test
    public void anArticlesPicturesAreShownSwipedAndSaved() {
        startApp();
        feedRow(channelList(HomeNewsListFragment.class), "1001").performClick();
        NewsDeatailsActivity article = opened(NewsDeatailsActivity.class);
        WebView page = webView(article);
        // The page's script interface is added while the article sets up its page, so it is waited
        // for before being called by hand.
        assertTrue(Screens.idleUntil(() -> shadowOf(page).getJavascriptInterface("CommonJS") != null, 5000));
        // A tap on the page's first picture: the page's script hands all its pictures to the app.
        String[] pictures = {TestApplication.apiUrl() + "img/article_1001a.png?w=690&h=400",
                TestApplication.apiUrl() + "img/article_1001b.png?w=690&h=400"};
        ((CommonJS) shadowOf(page).getJavascriptInterface("CommonJS")).goToScanImages(pictures, 0);
        ScanNewsImageActivity viewer = opened(ScanNewsImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.mViewPager);
        TopHeadView top = viewer.findViewById(R.id.mTopHeadView);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", text(top, R.id.mTitle));
        // The first page counts as loaded once its ImageView holds a BitmapDrawable fetched from
        // the server.
        assertTrue(Screens.idleUntil(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable, 5000));

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(top, R.id.mTitle));

        ShadowToast.reset();
        // The media permission is granted before the tap, so the save is not held up asking for
        // it.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Uses whichever of the header's right image or right text has a click listener.
        View save = top.findViewById(R.id.mRightImageView).hasOnClickListeners()
                ? top.findViewById(R.id.mRightImageView) : top.findViewById(R.id.mRightTextView);
        save.performClick();
        // The confirm dialog is tagged with the viewer's simple class name. Its view exists only
        // once the transaction has run, so it is waited for.
        CommonDialog confirm = (CommonDialog) viewer.getSupportFragmentManager().findFragmentByTag(ScanNewsImageActivity.class.getSimpleName());
        assertTrue(Screens.idleUntil(() -> confirm.getView() != null, 3000));
        confirm.getView().findViewById(R.id.mSure).performClick();
        // Passes once the success toast is the latest one, within 5 s.
        assertTrue(Screens.idleUntil(() -> "下载成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The article's page (while the article loads, a loading view stands in the layout's place). */
    private static WebView webView(Activity article) {
        // mWebView is read by reflection from the activity's own class. A missing field fails the
        // test as an AssertionError.
        try {
            java.lang.reflect.Field f = article.getClass().getDeclaredField("mWebView");
            f.setAccessible(true);
            return (WebView) f.get(article);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
