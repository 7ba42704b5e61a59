/*
 * Drives the article screen's share, reading-points and read-later features through the real UI
 * under Robolectric. It checks their effects in the test server's store, the read-later database
 * and the floating-window helper. Every test but the last goes through openArticle, which opens
 * MainActivity, waits out the feed and the daily card stack, taps a feed row and builds
 * NewsDeatailsActivity from the intent it started. Consent is given before each test, and
 * afterwards the read-later rows are deleted and NewsStateHelper is reset. Tests that log in
 * remove their member's share and points records in finally blocks, so a failure leaves no records
 * for other tests.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.swipecardrv.SwipeCardLayout;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import app.floatwindow.FloatWindowHelper;
import app.floatwindow.NewsStateHelper;
import app_news.ui.dialog.MoreDialog;
import app_news.ui.dialog.NewsShareDialog;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.app_news.ui.news.NewsFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.NewsReadLaterData;
import cmj.baselibrary.data.db.NewsReadLaterDB;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ReadLaterDialog;
import cmj.baselibrary.dialog.RewardDialog;
import cmj.baselibrary.dialog.RewardVideoNewsDialog;
import cmj.baselibrary.weight.floatview.FloatActivity;
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Jobs 87 (share), 9 (points) and 10 (read later) on the article screen; the read-later list's rule. */
@RunWith(RobolectricTestRunner.class)
public class ArticleExtrasTest {

    /**
     * Set by openArticle and kept, so that job10 can restart and resume the main screen after the
     * article closes.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void consentGiven() {
        Screens.consentGiven();
    }

    @After
    public void nothingToReadLater() {
        // Deletes each saved row by its newsid, so every test starts with an empty read-later
        // list.
        for (NewsReadLaterData d : NewsReadLaterDB.getAllData(null)) {
            NewsReadLaterDB.del(d.getNewsid());
        }
        NewsStateHelper.reset();
    }

    /**
     * The member carries only a userid; the share and points records are later matched by that id.
     */
    private static void logIn(String userid) {
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid(userid);
        BaseApplication.getInstance().setMemberMessage(member);
    }

    /** MainActivity on 新闻, 推荐 shown; a tap on the item newsid opens the article, shown once its body has loaded. */
    private NewsDeatailsActivity openArticle(String newsid) {
        // setup takes MainActivity through create, start and resume, as a launch would.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        // get() throws if MainActivity has no NewsFragment among its fragments.
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        // The channel pager stands in place of the loading view once the channels are in.
        assertTrue(Screens.idleUntil(() -> {
            ViewPager2 pager = main.findViewById(R.id.viewpager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0;
        }, 5000));
        // Waits until the first channel's list has rows, since the tap below needs one.
        assertTrue(Screens.idleUntil(() -> shownList(news) != null && !adapter(shownList(news)).getData().isEmpty(), 5000));
        // The daily card stack counts down and closes itself.
        SwipeCardLayout cards = main.findViewById(R.id.rv_app_card);
        assertTrue(Screens.idleUntil(() -> cards.getVisibility() == View.VISIBLE, 5000));
        // The card stack stays up until its countdown runs out, so 10 s are passed before checking
        // that it closed.
        Screens.pass(Duration.ofSeconds(10));
        assertTrue(Screens.idleUntil(() -> cards.getVisibility() != View.VISIBLE, 3000));
        RecyclerView list = shownList(news);
        // Activities already queued by the main screen are cleared, so the next one read is the
        // one the row tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A condition that is never true makes idleUntil run for the full 600 ms; this form is
        // used as a plain pause throughout.
        Screens.idleUntil(() -> false, 600);
        // The row is looked up as it is tapped: the feed's other parts may still be coming in.
        Screens.rowOf(list, r -> newsid.equals(((GetNewsListResult) r).newsid)).performClick();
        // The tap only queues an intent, so the test reads that intent and builds the article from
        // it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDeatailsActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing and stopping the main screen mirrors it going to the background behind the
        // article.
        mainScreen.pause().stop();

        // Building from the captured intent hands the article the extras the row tap put in it,
        // the newsid among them.
        NewsDeatailsActivity article = Robolectric.buildActivity(NewsDeatailsActivity.class, opened).setup().get();
        // While it loads, a loading view stands in the page's place; the screen holds the body's WebView.
        WebView web = webView(article);
        assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        // The body's page finishes a moment later (the article's other requests, the ad among them, answer
        // meanwhile), as the WebView would report it.
        Screens.idleUntil(() -> false, 1000);
        // Robolectric's WebView does not report the page as finished, so onPageFinished is called
        // by hand with the base URL the body was loaded with.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        Screens.idleUntil(() -> false, 300);
        TextView title = article.findViewById(R.id.mNewsTitleTV);
        // If the title is still not shown at this point, the test fails here rather than in a
        // later step.
        assertTrue(title.isShown());
        return article;
    }

    /**
     * Reads the private mWebView field by reflection; if that field is renamed or removed, this
     * throws an AssertionError.
     */
    private static WebView webView(NewsDeatailsActivity article) {
        try {
            java.lang.reflect.Field f = NewsDeatailsActivity.class.getDeclaredField("mWebView");
            f.setAccessible(true);
            return (WebView) f.get(article);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView shownList(NewsFragment news) {
        // "f0" is the tag ViewPager2's FragmentStateAdapter gives the page at position 0. Null
        // comes back until that page and its view exist, so callers can poll on it.
        Fragment page = news.getChildFragmentManager().findFragmentByTag("f0");
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.mRecyclerView);
    }

    private static NewsListAdapter adapter(RecyclerView list) {
        return (NewsListAdapter) list.getAdapter();
    }

    /**
     * Polls for up to 3000 ms, then also asserts that the dialog is showing, so a dialog fragment
     * that was added but not shown fails the test.
     */
    private static <T extends DialogFragment> T shownDialog(FragmentActivity activity, Class<T> type) {
        assertTrue(Screens.idleUntil(() -> find(activity, type) != null, 3000));
        T dialog = find(activity, type);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Only dialog fragments whose dialog is showing count, and the first match wins; the result is
     * null when none is showing.
     */
    private static <T> T find(FragmentActivity activity, Class<T> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(type::cast).filter(f -> ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                .findFirst().orElse(null);
    }

    /**
     * Assumes the view with this id in the dialog is a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void job87_shareTheArticleFromTheSheetAndAsAPoster() {
        logIn("8701");
        try {
            NewsDeatailsActivity article = openArticle("1001");
            article.findViewById(R.id.mShareBtn).performClick();
            NewsShareDialog sheet = shownDialog(article, NewsShareDialog.class);

            // WeChat: the share SDK reports it done, the share is recorded and earns the share rule's points.
            sheet.getView().findViewById(R.id.mWeChat).performClick();
            // Waits for exactly one share record for this member; the next check pins it to
            // article 1001, sharetype 1 and isok 1.
            assertTrue(Screens.idleUntil(() -> store().count("share", r -> "8701".equals(r.getString("userid"))) == 1, 5000));
            assertEquals(1, store().count("share", r -> "8701".equals(r.getString("userid")) && "1001".equals(r.getString("connid"))
                    && r.getIntValue("sharetype") == 1 && r.getIntValue("isok") == 1));
            assertTrue(Screens.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RewardDialog), 5000));
            Dialog reward = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RewardDialog).findFirst().get();
            assertEquals("分享内容", text(reward, R.id.tv_title));
            assertEquals("+5", text(reward, R.id.tv_number));
            // The points record written for this member holds the same 5 the dialog shows.
            assertEquals(5, store().find("goldlog", r -> "8701".equals(r.getString("userid"))).get(0).getIntValue("gold"));
            // Shared again, the same article earns nothing more, and the user is told the share is done.
            reward.dismiss();
            article.findViewById(R.id.mShareBtn).performClick();
            shownDialog(article, NewsShareDialog.class).getView().findViewById(R.id.mWeChat).performClick();
            assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("分享成功啦"), 5000));
            // Still one points record: the repeat share was answered with a toast and earned
            // nothing.
            assertEquals(1, store().count("goldlog", r -> "8701".equals(r.getString("userid"))));

            // The poster: the QR card with the title, the article's link as a QR code and today's hot titles.
            article.findViewById(R.id.mShareBtn).performClick();
            sheet = shownDialog(article, NewsShareDialog.class);
            sheet.getView().findViewById(R.id.mQRCode).performClick();
            ShareQRcodeImageDialog poster = shownDialog(article, ShareQRcodeImageDialog.class);
            View card = poster.getView();
            assertEquals("地铁3号线北延段今日开通运营", ((TextView) card.findViewById(R.id.mTitle)).getText().toString());
            assertNotNull(((android.widget.ImageView) card.findViewById(R.id.mQRcodeImageView)).getDrawable());
            // The hot titles fill in after the card is shown, so the first one is polled for.
            assertTrue(Screens.idleUntil(() -> ((TextView) card.findViewById(R.id.tv_share_qr_hot_1)).getText().length() > 0, 3000));
            // 保存 puts the card in the gallery; WeChat shares the card itself.
            shadowOf(article.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            card.findViewById(R.id.mSave).performClick();
            assertTrue(Screens.idleUntil(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
            card.findViewById(R.id.mWeChat).performClick();
            // The count reaches 3 because each share is recorded, even when it earns no points:
            // two from the sheet and one from the poster.
            assertTrue(Screens.idleUntil(() -> store().count("share", r -> "8701".equals(r.getString("userid"))) == 3, 5000));
        } finally {
            // Runs even when an assertion fails, so later tests don't count this member's records.
            store().remove("share", r -> "8701".equals(r.getString("userid")));
            store().remove("goldlog", r -> "8701".equals(r.getString("userid")));
        }
    }

    @Test
    public void job9_readingEarnsPointsShownInTheRewardDialogAndTheGoldDetail() {
        logIn("901");
        try {
            NewsDeatailsActivity article = openArticle("1002");
            // Opening the article alone writes no points record.
            assertEquals(0, store().count("goldlog", r -> "901".equals(r.getString("userid"))));
            // After the rule's reading time (15 s), not before, the points are added.
            Screens.pass(Duration.ofMillis(14000));
            Screens.idleUntil(() -> false, 500);
            // After 14 s, short of the rule's 15 s, there is still no record; one more second
            // reaches the rule's time.
            assertEquals(0, store().count("goldlog", r -> "901".equals(r.getString("userid"))));
            Screens.pass(Duration.ofMillis(1000));
            assertTrue(Screens.idleUntil(() -> store().count("goldlog", r -> "901".equals(r.getString("userid"))) == 1, 5000));
            assertEquals(10, store().find("goldlog", r -> "901".equals(r.getString("userid"))).get(0).getIntValue("gold"));
            // The record is tied to the article being read, 1002.
            assertEquals("1002", store().find("goldlog", r -> "901".equals(r.getString("userid"))).get(0).getString("connid"));
            assertTrue(Screens.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RewardDialog), 3000));
            Dialog reward = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RewardDialog).findFirst().get();
            assertTrue(reward.isShowing());
            assertEquals("阅读新闻", text(reward, R.id.tv_title));
            assertEquals("+10", text(reward, R.id.tv_number));

            // The gold icon on the article opens the gold detail: the offer of the rewarded video.
            View gold = article.findViewById(R.id.mRewardGold);
            assertTrue(gold.isShown());
            gold.performClick();
            RewardVideoNewsDialog detail = shownDialog(article, RewardVideoNewsDialog.class);
            assertEquals("观看视频广告，获取积分奖励", ((TextView) detail.getView().findViewById(R.id.mTitle)).getText().toString());
            // The detail offers the rewarded video's 50 points, separate from the 10 earned by
            // reading.
            assertEquals("可获得50积分", ((TextView) detail.getView().findViewById(R.id.mGold)).getText().toString());
        } finally {
            store().remove("goldlog", r -> "901".equals(r.getString("userid")));
        }
    }

    @Test
    public void job10_readLaterFromTheMoreMenuListedOnTheNewsTab() {
        // Overlays are allowed up front, so read later goes straight to the floating window
        // instead of the overlay notice.
        ShadowSettings.setCanDrawOverlays(true);
        NewsDeatailsActivity article = openArticle("1003");
        article.findViewById(R.id.mMore).performClick();
        MoreDialog more = shownDialog(article, MoreDialog.class);
        TextView readLater = more.getView().findViewById(R.id.mReadLater);
        assertEquals("稍后再看", readLater.getText().toString());
        readLater.performClick();
        // Exactly one row is saved, and it is the open article.
        assertEquals(List.of("1003"), NewsReadLaterDB.getAllData(null).stream().map(NewsReadLaterData::getNewsid).collect(Collectors.toList()));
        // The article closes to the news tab, where the floating window counts it.
        assertTrue(article.isFinishing());
        // Brings the main screen, stopped in openArticle, back to the front.
        mainScreen.restart().resume();
        FloatWindowHelper.Handle bubble = FloatWindowHelper.get("ReadLater");
        assertTrue(bubble.isShowing());
        assertEquals("1", ((TextView) bubble.getView().findViewById(R.id.float_read_later_count)).getText().toString());
        // It leaves with the news tab and comes back with it.
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.tabs.get(4).performClick();
        // Tab 4 is another tab, and the bubble hides; tab 0 is the news tab.
        assertFalse(bubble.isShowing());
        bar.tabs.get(0).performClick();
        // The handle is looked up again by name instead of reusing bubble, so the check holds
        // whichever handle the helper now keeps.
        assertTrue(FloatWindowHelper.get("ReadLater").isShowing());

        // A tap lists it; a tap on the row opens it.
        RecyclerView list = readLaterList();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("市图书馆“夜读”延时服务启动", ((TextView) row.findViewById(R.id.read_later_item_title)).getText().toString());
        ChoiceSkip.lastNavigationTime = 0;
        row.performClick();
        // The main screen's next started activity is read, since the list opens the article from
        // there.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDeatailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra("newsid"));

        // Its delete button takes it off: the list closes and the window goes.
        list = readLaterList();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.read_later_item_del).performClick();
        Screens.idleUntil(() -> false, 300);
        assertEquals(0, NewsReadLaterDB.getDataSize(null));
        assertNull(find(main, ReadLaterDialog.class));
        // With the last row deleted, the helper no longer has a "ReadLater" window.
        assertNull(FloatWindowHelper.get("ReadLater"));
    }

    /** The overlay notice, shown for reading aloud and closed, then shown for read later and allowed, starts no reading. */
    @Test
    public void theOverlayNoticeAllowedForReadLaterStartsNoReadingAloud() {
        NewsDeatailsActivity article = openArticle("1003");
        // Overlays are not allowed in this test, so asking to read aloud brings up the overlay
        // notice, which is then cancelled.
        article.findViewById(R.id.mReadIV).performClick();
        shownDialog(article, CommonDialog.class).getView().findViewById(R.id.mCancle).performClick();
        Screens.idleUntil(() -> false, 300);
        article.findViewById(R.id.mMore).performClick();
        shownDialog(article, MoreDialog.class).getView().findViewById(R.id.mReadLater).performClick();
        // The notice comes up a second time, now for read later, and this time is accepted, which
        // starts the permission screen.
        shownDialog(article, CommonDialog.class).getView().findViewById(R.id.mSure).performClick();

        // The permission screen comes back with the permission given.
        FloatActivity permission = Robolectric.buildActivity(FloatActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        // The permission is granted before the result comes back, so the screen's check on return
        // finds it given.
        ShadowSettings.setCanDrawOverlays(true);
        permission.onActivityResult(1, Activity.RESULT_OK, null);
        Screens.pass(Duration.ofSeconds(1));
        // No service was started, so reading aloud did not begin even though the permission was
        // granted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void withFiveSavedTheFullListNoticeOpensTheReadLaterList() {
        // Five rows are saved, so adding the open article would make a sixth.
        for (String id : List.of("1001", "1002", "1004", "1005", "1006")) {
            NewsReadLaterDB.insertOrUpdate(new NewsReadLaterData(id, "稍后再看" + id, "2024-05-20 08:30:00"));
        }
        NewsDeatailsActivity article = openArticle("1003");
        article.findViewById(R.id.mMore).performClick();
        shownDialog(article, MoreDialog.class).getView().findViewById(R.id.mReadLater).performClick();
        // The notice has no cancel button, but its sure button leads on to the list.
        CommonDialog full = shownDialog(article, CommonDialog.class);
        assertTrue(full.getView().findViewById(R.id.mSure).isShown());
        full.getView().findViewById(R.id.mSure).performClick();
        shownDialog(article, ReadLaterDialog.class);
        // The notice itself closes once the list is up.
        assertNull(find(article, CommonDialog.class));
        // Still five rows: the article was not added.
        assertEquals(5, NewsReadLaterDB.getDataSize(null));
    }

    /** Taps the floating window; the read-later list it opens on the news tab. */
    private RecyclerView readLaterList() {
        // The floating window exists only while rows are saved, so callers must have saved one
        // first.
        FloatWindowHelper.get("ReadLater").getView().performClick();
        ReadLaterDialog dialog = shownDialog(main, ReadLaterDialog.class);
        RecyclerView list = dialog.getView().findViewById(R.id.dlg_read_later_list);
        // Waits until the first row is bound, since callers go straight to its view.
        assertTrue(Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 2000));
        return list;
    }

    @Test
    public void addingTwiceKeepsOneAndRemovingEmptiesTheList() {
        NewsReadLaterDB.insertOrUpdate(new NewsReadLaterData("1001", "地铁3号线北延段今日开通运营", "2024-05-20 08:30:00"));
        // The same newsid is saved a second time; the count below shows it updates the row rather
        // than adding one.
        NewsReadLaterDB.insertOrUpdate(new NewsReadLaterData("1001", "地铁3号线北延段今日开通运营", "2024-05-20 08:30:00"));
        assertEquals(1, NewsReadLaterDB.getDataSize(null));
        NewsReadLaterDB.del("1001");
        assertEquals(0, NewsReadLaterDB.getDataSize(null));
    }
}
