/*
 * Robolectric tests for the account tab's four feeds, the account directory, account profiles,
 * account and media articles, and topics, all run as user 1401. The feeds, the directory and the
 * profile share one follow state: follow rows in Screens.store(). A change made in a directory or
 * profile reaches the feeds through the activity result that the test hands back to MainActivity.
 * signedIn makes sure the user row exists and sets the member without loading anything. startTab
 * opens MainActivity, waits for the news page, then moves to the fourth bottom tab; feed(position)
 * swipes the tab's pager and waits for articles to show. forget removes the user's rows and puts
 * the read counts back, so each test starts from the same data.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.calls;
import static com.torrivel.zgnews.Screens.store;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrivel.zgnews.ui.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import cmj.app_news.ui.goverment.GovermentsFragments;
import cmj.app_news.ui.goverment.GovernDetailsActivity;
import cmj.app_news.ui.goverment.GovernDetailsNewsListFragment;
import cmj.app_news.ui.goverment.GovernListActivity;
import cmj.app_news.ui.goverment.GovernListFragment;
import cmj.app_news.ui.goverment.GovernNewsDetailsActivity;
import cmj.app_news.ui.goverment.GovernNewsListFragment;
import cmj.app_news.ui.goverment.GovernSpecialDetailActivity;
import cmj.app_news.ui.goverment.GovernSpecialDetailListFragment;
import cmj.app_news.ui.goverment.GovernSpecialListActivity;
import cmj.app_news.ui.goverment.MediaListFragment;
import cmj.app_news.ui.goverment.MediaNewsDetailsActivity;
import cmj.app_news.ui.goverment.UserFllowListFragment;
import cmj.app_news.ui.goverment.MediaNewsListFragment;
import cmj.app_news.ui.goverment.UserFllowNewsListFragment;
import cmj.app_news.ui.goverment.WatcherNewsFragment;
import cmj.app_news.ui.goverment.WatcherNewsListFragment;
import cmj.app_news.weight.GovernFllowView;
import cmj.app_news.ui.news.NewsFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernItemNewsList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetGovernSpecialBean;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.floatview.MusicFloatService;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Jobs 41 to 46: the 晨光号 tab's feeds, the directory, profiles, articles and topics; the follow state they share. */
@RunWith(RobolectricTestRunner.class)
public class AgencyFeedTest {

    /**
     * Userid used for the member, for follow, comment, collect and like rows, and for every
     * cleanup in forget.
     */
    private static final String USER = "1401";

    /** The tab's pages, in order: 晨光号 (personal), 政务, 媒体, 关注. */
    private static final List<Class<?>> PAGES = List.of(WatcherNewsFragment.class, GovernNewsListFragment.class,
            MediaNewsListFragment.class, UserFllowNewsListFragment.class);

    /**
     * Set by startTab; every page lookup searches its fragment manager.
     */
    private MainActivity main;
    /**
     * Assigned inside the wait in startTab, so it is only non-null after startTab returns.
     */
    private GovermentsFragments tab;
    /** The read counts the stand-in raises as articles and topics are opened, put back after each test. */
    private final Runnable articleReads = Screens.keep("governnews", "clicknum");
    /**
     * Each Runnable is created with the test instance and run in forget.
     */
    private final Runnable topicReads = Screens.keep("governspecial", "clicknum");

    @Before
    public void signedIn() {
        // Follows are removed before each test; the user row is only added when missing, so a row
        // already present is kept.
        Screens.consentGiven();
        store().remove("governorder", r -> USER.equals(r.getString("userid")));
        // A member of the stand-in, logged in on the app as LoginPresenter leaves it.
        if (store().byField("user", "userid", USER) == null) {
            JSONObject user = new JSONObject(true);
            user.put("userid", USER);
            user.put("account", "139000" + USER);
            user.put("locke", "晨光读者");
            user.put("state", 1);
            store().add("user", user);
        }
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid(USER);
        // Only the userid is set and no user info is loaded, so the tests here depend on the
        // follow rows in the store.
        BaseApplication.getInstance().setMemberMessage(member);
    }

    /** USER and what USER did (follows, comments, likes, collections, listening) are removed. */
    @After
    public void forget() {
        // Removes the user and the user's rows from each named table; likes are keyed by liker
        // rather than userid, so they are removed separately.
        Screens.forget(USER, "user", "governorder", "comment", "collect", "playaudio");
        store().remove("support", r -> USER.equals(r.getString("liker")));
        articleReads.run();
        topicReads.run();
    }

    @Test
    public void job41_feedsPerTab_refreshLoadMoreAndFollow() {
        // The 政务 page is the one that shows first, so feed(1) below finds its articles without
        // needing the swipe.
        startTab();
        // 政务 opens first: its articles newest first, with the strips of accounts and topics on page 1.
        RecyclerView govern = feed(1);
        // titles leaves out the strip rows, so these are the first three article rows.
        assertEquals(List.of("端午假期交通出行提示", "地铁3号线北延段开通后公交线路调整", "博物馆夜场开放时间公布"),
                titles(govern).subList(0, 3));
        // The first page holds 10 article rows; the strips are not counted.
        assertEquals(10, titles(govern).size());
        // Data index 2 is the account strip and index 4 the topic strip, both on page one.
        assertNotNull(data(govern).get(2).getRecmdlist());
        assertNotNull(data(govern).get(4).getZghspecial());

        // Scrolling to the end loads the second page; pulling down starts again from the first.
        scrollToEnd(govern, () -> titles(govern).size() == 11);
        // Scrolling to the end fetches page two, which adds one more article as the eleventh
        // title.
        assertEquals("东城区政务服务中心延时办", titles(govern).get(10));
        // The count is taken so the wait after the pull can require exactly one more feed request.
        int asked = calls("govaffair.content.indexrecmdv2");
        govern.scrollToPosition(0);
        // The pull gesture is made only after the list has settled back at the top.
        Screens.idleUntil(() -> false, 300);
        Screens.pullDown(govern);
        // A refresh replaces the list with page one again, so the count drops back to 10.
        assertTrue(Screens.idleUntil(() -> calls("govaffair.content.indexrecmdv2") == asked + 1 && titles(govern).size() == 10, 5000));

        // 媒体 and 晨光号 (personal) show their own accounts' articles; the personal tab has a tab per category.
        assertEquals(List.of("东城区举办社区运动会", "东城区新增口袋公园五处"), titles(feed(2)).subList(1, 3));
        // feed(0) is the personal page, which also has a pager with one tab per category.
        RecyclerView personal = feed(0);
        assertTrue(titles(personal).containsAll(List.of("老城墙下的早点铺", "周末环湖骑行路线推荐")));
        // The category page's list is looked up again on each poll, because the page and its view
        // may not exist yet.
        assertTrue(Screens.idleUntil(() -> {
            Fragment city = pageOf(main, WatcherNewsListFragment.class);
            RecyclerView list = city == null || city.getView() == null ? null : city.getView().findViewById(R.id.mRecyclerView);
            return list != null && titles(list).equals(List.of("老城墙下的早点铺", "河畔步道改造前后对比"));
        }, 5000));

        // Following from a row: the store holds it and every row of that account says so.
        int row = titles(govern).indexOf("博物馆夜场开放时间公布");
        row(govern, row).findViewById(R.id.mState).performClick();
        // followed requires exactly one follow row, so a duplicate row would also fail here.
        assertTrue(Screens.idleUntil(() -> followed(202), 5000));
        assertTrue(Screens.idleUntil(() -> ((GovernFllowView) row(govern, row).findViewById(R.id.mState)).isChecked(), 5000));
        // Every row of account 202 shows the follow, not just the row that was tapped.
        assertTrue(data(govern).stream().filter(n -> n.getAgencyid() == 202).allMatch(n -> n.getIsorder() == 1));

        // Logged out, following asks to log in first and changes nothing.
        BaseApplication.getInstance().logout();
        // After logout the tap opens the login screen; its intent is read from the application's
        // queue.
        row(govern, titles(govern).indexOf("端午假期交通出行提示")).findViewById(R.id.mState).performClick();
        assertEquals("cmj.app_mine.user.LoginActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Nothing was written for account 201 by that tap.
        assertFalse(followed(201));
    }


    @Test
    public void job42_directory_areasListsAndFollow() {
        // The follow is stored before startTab, so the feeds load with account 202 already
        // followed.
        follow(202);
        startTab();
        // The 关注 page lists only articles of followed accounts, here the three from 202.
        assertEquals(List.of("博物馆夜场开放时间公布", "非遗市集周末开市", "图书馆新馆试运行"), titles(feed(3)));
        // The followed-account count label shows "1".
        assertEquals("1", text(page(3).getView(), R.id.mUserFllowNum));

        // The directory's 政务 page: the areas, and the accounts of the first one.
        tab.getView().findViewById(R.id.mGovernEnter).performClick();
        // The directory is started for a result; Robolectric does not launch it, so it is built
        // from that intent.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        GovernListActivity directory = Robolectric.buildActivity(GovernListActivity.class, open.intent).setup().get();
        Fragment governPage = pageOf(directory, GovernListFragment.class);
        RecyclerView areas = governPage.getView().findViewById(R.id.mLeftRV);
        RecyclerView accounts = governPage.getView().findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> names(accounts).equals(List.of("市交通运输局", "市文化和旅游局")), 5000));
        assertEquals(List.of("市直", "东城区"), ((BaseQuickAdapter<GetGovernCateList, ?>) areas.getAdapter()).getData().stream()
                .map(GetGovernCateList::getCname).collect(Collectors.toList()));
        // Index 1 is 市文化和旅游局, the account for id 202 that was followed before startTab, so its
        // button is checked.
        assertTrue(state(accounts, 1).isChecked());

        // Another area lists its own accounts; following one checks its button and adds it to 关注.
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Screens.idleUntil(() -> names(accounts).equals(List.of("东城区人民政府")), 5000));
        // Index 0 in the second area is 东城区人民政府, whose follow is stored as id 205.
        state(accounts, 0).performClick();
        assertTrue(Screens.idleUntil(() -> followed(205) && state(accounts, 0).isChecked(), 5000));
        ((ViewPager2) directory.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        // Page 3 of the directory lists the followed accounts, so both follows show there.
        RecyclerView following = pageOf(directory, UserFllowListFragment.class).getView().findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> names(following).equals(List.of("东城区人民政府", "市文化和旅游局")), 5000));

        // 媒体 lists the media accounts.
        RecyclerView media = pageOf(directory, MediaListFragment.class).getView().findViewById(R.id.mRecyclerView);
        // The media page is already in the directory's fragment manager even though the pager was
        // not moved to it.
        assertTrue(Screens.idleUntil(() -> names(media).equals(List.of("东城区融媒体中心", "晨光都市报")), 5000));

        // Back on the tab, 关注 counts the new account.
        directory.onBackPressed();
        // The directory's result intent is handed back to main using request code 4097; that is
        // how the tab learns of the new follow.
        shadowOf(main).receiveResult(open.intent, 4097, shadowOf(directory).getResultIntent());
        // After the result the count label reads "2".
        assertEquals("2", text(page(3).getView(), R.id.mUserFllowNum));
    }

    @Test
    public void followState_carriedFromTheDirectoryToTheFeeds() {
        follow(202);
        startTab();
        RecyclerView govern = feed(1);
        RecyclerView followedNews = feed(3);
        // Before the directory is opened, every row of 202 shows it followed.
        assertTrue(data(govern).stream().filter(n -> n.getAgencyid() == 202).allMatch(n -> n.getIsorder() == 1));

        tab.getView().findViewById(R.id.mGovernEnter).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        GovernListActivity directory = Robolectric.buildActivity(GovernListActivity.class, open.intent).setup().get();
        RecyclerView accounts = pageOf(directory, GovernListFragment.class).getView().findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> names(accounts).size() == 2, 5000));
        state(accounts, 1).performClick();
        // Tapping the checked button unfollows 202: its row leaves the store and the button
        // unchecks.
        assertTrue(Screens.idleUntil(() -> !followed(202) && !state(accounts, 1).isChecked(), 5000));
        // Following then unfollowing another one is no change at all.
        state(accounts, 0).performClick();
        assertTrue(Screens.idleUntil(() -> followed(201) && state(accounts, 0).isChecked(), 5000));
        state(accounts, 0).performClick();
        assertTrue(Screens.idleUntil(() -> !followed(201) && !state(accounts, 0).isChecked(), 5000));

        // Both changes reach the feed only through the result handed back below.
        directory.onBackPressed();
        shadowOf(main).receiveResult(open.intent, 4097, shadowOf(directory).getResultIntent());
        // Rows of 202 now show unfollowed, and rows of 201 stay unfollowed after its follow and
        // unfollow.
        assertTrue(data(govern).stream().filter(n -> n.getAgencyid() == 202).allMatch(n -> n.getIsorder() == 0));
        assertTrue(data(govern).stream().filter(n -> n.getAgencyid() == 201).allMatch(n -> n.getIsorder() == 0));
        // No account is followed, so the 关注 page has no article rows.
        assertTrue(titles(followedNews).isEmpty());
        // With zero follows the count label is empty, not "0".
        assertEquals("", text(page(3).getView(), R.id.mUserFllowNum));
    }


    @Test
    public void job43_profile_newsListFollowAndShare() {
        startTab();
        RecyclerView govern = feed(1);
        // mViewOne on the first 政务 row opens that account's profile for a result.
        row(govern, 0).findViewById(R.id.mViewOne).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        GovernDetailsActivity profile = Robolectric.buildActivity(GovernDetailsActivity.class, open.intent).setup().get();
        assertTrue(Screens.idleUntil(() -> "市交通运输局".equals(text(profile.getWindow().getDecorView(), R.id.mGovernName)), 5000));
        // mNum shows "6" for this account.
        assertEquals("6", text(profile.getWindow().getDecorView(), R.id.mNum));
        // One tab per column; the first lists its articles.
        RecyclerView news = pageOf(profile, GovernDetailsNewsListFragment.class).getView().findViewById(R.id.mRecyclerView);
        // The first column tab lists these three articles, in this order.
        assertTrue(Screens.idleUntil(() -> itemTitles(news).equals(List.of("端午假期交通出行提示", "高考期间考点周边临时管制措施", "共享单车停放新规实施")), 5000));

        profile.findViewById(R.id.mState).performClick();
        // Following from the profile writes the row for 201 and checks the profile's own button.
        assertTrue(Screens.idleUntil(() -> followed(201) && ((GovernFllowView) profile.findViewById(R.id.mState)).isChecked(), 5000));
        profile.findViewById(R.id.mShareIB).performClick();
        assertTrue(Screens.idleUntil(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialog), 2000));

        // Back on the feed, the account's rows say it is followed.
        profile.onBackPressed();
        // The profile's result carries the follow back, so the feed's rows for 201 change too.
        shadowOf(main).receiveResult(open.intent, 4097, shadowOf(profile).getResultIntent());
        assertTrue(data(govern).stream().filter(n -> n.getAgencyid() == 201).allMatch(n -> n.getIsorder() == 1));

        // An account that is gone shows the empty page.
        Intent gone = new Intent(open.intent).putExtra("agencyid", 299);
        // Agency id 299 has no record, so the profile shows its empty layout.
        GovernDetailsActivity missing = Robolectric.buildActivity(GovernDetailsActivity.class, gone).setup().get();
        assertTrue(Screens.idleUntil(() -> missing.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void job44_accountArticle_bodyRelatedCommentLikeCollectFollowListen() {
        startTab();
        RecyclerView govern = feed(1);
        row(govern, titles(govern).indexOf("博物馆夜场开放时间公布")).performClick();
        // The article activity is built from the intent the row started for a result.
        GovernNewsDetailsActivity article = Robolectric.buildActivity(GovernNewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The arguments are the article's newsid, its account name, a phrase from its body and its
        // agency id.
        readAndUse(article, "30201", "市文化和旅游局", "每周五、周六延长开放至21时", 202);
    }

    @Test
    public void job45_mediaArticle_bodyRelatedCommentLikeCollectFollowListen() {
        startTab();
        RecyclerView media = feed(2);
        row(media, titles(media).indexOf("东城区举办社区运动会")).performClick();
        // The media article has its own activity class but the same layout, so readAndUse is
        // shared.
        MediaNewsDetailsActivity article = Robolectric.buildActivity(MediaNewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        readAndUse(article, "30301", "东城区融媒体中心", "二十个社区同场竞技", 203);
    }

    @Test
    public void aMediaArticlesFootAdShowsThirdInRelatedNewsAlreadyOnScreen() {
        // A third media article: 东城区举办社区运动会 then has three related ones.
        JSONObject older = JSON.parseObject(store().byField("governnews", "newsid", "30302").toJSONString());
        older.put("newsid", "30303");
        older.put("addtime", "2024-05-01 09:00:00");
        store().add("governnews", older);
        try {
            footAdShowsThirdOnceInRelatedNewsOnScreen(MediaNewsDetailsActivity.class, 2, "东城区举办社区运动会", 3);
        } finally {
            // The added article is removed even if the check fails, so other tests keep the
            // original data.
            store().remove("governnews", r -> "30303".equals(r.getString("newsid")));
        }
    }

    /** An account article's foot ad goes into related news already on screen, once however often the page finishes. */
    @Test
    public void anAccountArticlesFootAdShowsOnceInRelatedNewsAlreadyOnScreen() {
        // This account article has four related articles on screen.
        footAdShowsThirdOnceInRelatedNewsOnScreen(GovernNewsDetailsActivity.class, 1, "博物馆夜场开放时间公布", 4);
    }

    /**
     * With a foot ad on offer, opens the article titled title from the feed page, whose related news
     * (count of them) are on screen before the body's page finishes: the ad then shows third, and a
     * second finish (a link in the body) adds no second one.
     */
    private void footAdShowsThirdOnceInRelatedNewsOnScreen(Class<? extends FragmentActivity> type, int page, String title, int count) {
        // The ad row copies pid 103 and changes pid and adtype, so the article page finds a foot
        // ad; it is removed in finally.
        JSONObject ad = JSON.parseObject(store().byField("ad", "pid", 103).toJSONString());
        ad.put("pid", 199);
        ad.put("adtype", "zghnewsfootad");
        store().add("ad", ad);
        try {
            startTab();
            RecyclerView list = feed(page);
            row(list, titles(list).indexOf(title)).performClick();
            FragmentActivity article = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            // Both views are read from private fields, because the loading view covers the article
            // while the body loads.
            WebView web = (WebView) field(article, "mWebView");
            RecyclerView related = (RecyclerView) field(article, "mRecyclerView");
            // The wait needs the body loaded into the web view and exactly count related items
            // before going on.
            assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() == count, 5000));
            // A comment sent while the body's page still loads shows the page, related news with it.
            article.findViewById(R.id.mCommentsLayout).performClick();
            // Sending the comment shows the page while the body is still unfinished, so related
            // rows are on screen before any page finish.
            send(article, "先占个座。");
            // Position 2 must be bound before the finish, so the ad goes into a list that is
            // already on screen.
            assertTrue(Screens.idleUntil(() -> related.findViewHolderForAdapterPosition(2) != null, 5000));
            // Robolectric's WebView never finishes a page itself, so the finish is called on its
            // client with the last base URL.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
            // The ad sits at position 2, the third row, with the image-ad view type.
            assertTrue(Screens.idleUntil(() -> related.findViewHolderForAdapterPosition(2) != null
                    && related.findViewHolderForAdapterPosition(2).getItemViewType() == GetNewsListResult.AD_IMG, 3000));
            // A second finish, as a link in the body would cause, must not add another ad.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
            Screens.idleUntil(() -> false, 300);
            // Exactly one entry carries ad data after the two finishes.
            assertEquals(1, ((BaseQuickAdapter<GetNewsListResult, ?>) related.getAdapter()).getData().stream()
                    .filter(n -> n.mAdData != null).count());
        } finally {
            store().remove("ad", r -> r.getIntValue("pid") == 199);
        }
    }

    /** An account article handed a second article (a new intent) shows that one. */
    @Test
    public void anAccountArticleHandedAnotherArticleShowsIt() {
        startTab();
        RecyclerView govern = feed(1);
        row(govern, titles(govern).indexOf("博物馆夜场开放时间公布")).performClick();
        Intent first = shadowOf(main).getNextStartedActivityForResult().intent;
        // The controller is kept so that newIntent can be called on the same activity.
        ActivityController<GovernNewsDetailsActivity> article = Robolectric.buildActivity(GovernNewsDetailsActivity.class, first).setup();
        TextView title = (TextView) field(article.get(), "mNewsTitleTV");
        assertTrue(Screens.idleUntil(() -> "博物馆夜场开放时间公布".equals(title.getText().toString()), 5000));

        // Only newsid changes in the second intent, which opens 30203 on the same screen.
        article.newIntent(new Intent(first).putExtra("newsid", "30203"));
        assertTrue(Screens.idleUntil(() -> "图书馆新馆试运行".equals(title.getText().toString()), 5000));
    }

    /** An account article closed while its comments are still on their way shows no failure when they come. */
    @Test
    public void anAccountArticleClosedBeforeItsCommentsCameShowsNoFailure() {
        // A delay row for news.comment.list holds that method's answers back by 1500 ms.
        JSONObject delay = new JSONObject();
        delay.put("method", "news.comment.list");
        delay.put("ms", 1500);
        store().add("delay", delay);
        try {
            startTab();
            RecyclerView govern = feed(1);
            // The count is taken before opening the article, so the two waits count only this
            // screen's comment requests.
            int before = calls("news.comment.list");
            row(govern, titles(govern).indexOf("博物馆夜场开放时间公布")).performClick();
            ActivityController<GovernNewsDetailsActivity> article = Robolectric.buildActivity(GovernNewsDetailsActivity.class,
                    shadowOf(main).getNextStartedActivityForResult().intent).setup();
            // The body has come, so the hot comments are asked for and held back.
            assertTrue(Screens.idleUntil(() -> calls("news.comment.list") == before + 1, 5000));
            // The screen is torn down while the delayed answer is still pending.
            article.pause().stop().destroy();
            // The hot comments come, and then page 1 of the others is asked for; no failure is shown.
            assertTrue(Screens.idleUntil(() -> calls("news.comment.list") == before + 2, 5000));
            Screens.idleUntil(() -> false, 300);
            // The latest toast must not be the no-network message, whatever else it says.
            assertNotEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        } finally {
            store().remove("delay", r -> "news.comment.list".equals(r.getString("method")));
        }
    }

    /** Jobs 44 and 45 share their screen's layout: what is read and done on either. */
    private void readAndUse(FragmentActivity article, String newsid, String account, String body, int agencyid) {
        // While it loads, a loading view stands in place of the article, web view included, until the
        // body's page finishes (Robolectric's WebView never finishes one on its own).
        WebView web = (WebView) field(article, "mWebView");
        // The body is loaded with loadDataWithBaseURL, so the check reads the last data passed to
        // it.
        assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(body));
        // Finishing the page by hand is what lets the loading view go and the title show.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        View screen = article.getWindow().getDecorView();
        // The decor view is searched because mTitle exists only once the loading view has been
        // replaced.
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.mTitle) != null && account.equals(text(screen, R.id.mTitle)), 5000));
        // Related news: other articles of the same kind of account.
        RecyclerView related = article.findViewById(R.id.mRecyclerView);
        // More than one related item has to arrive before the check below.
        assertTrue(Screens.idleUntil(() -> ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() > 1, 5000));
        // Related news never includes the open article itself.
        assertTrue(((BaseQuickAdapter<GetNewsListResult, ?>) related.getAdapter()).getData().stream().noneMatch(n -> newsid.equals(n.newsid)));

        article.findViewById(R.id.mSupportBtn).performClick();
        // A like adds one support row with the user as liker and the newsid as connid.
        assertTrue(Screens.idleUntil(() -> store().count("support", r -> USER.equals(r.getString("liker")) && newsid.equals(r.getString("connid"))) == 1, 5000));
        article.findViewById(R.id.mMore).performClick();
        // The more dialog is shown asynchronously, and its tag is how it is found.
        Screens.idleUntil(() -> false, 200);
        ((Fragment) article.getSupportFragmentManager().findFragmentByTag("app_news.ui.dialog.MoreDialog")).getView()
                .findViewById(R.id.mCollect).performClick();
        assertTrue(Screens.idleUntil(() -> store().count("collect", r -> USER.equals(r.getString("userid")) && newsid.equals(r.getString("connid"))) == 1, 5000));

        // An empty comment is refused; a written one is stored on the article.
        article.findViewById(R.id.mCommentsLayout).performClick();
        send(article, "  ");
        // A comment of only spaces stores no row at all.
        assertEquals(0, store().count("comment", r -> USER.equals(r.getString("userid"))));
        send(article, "周末带孩子去看看。");
        // The written comment is stored against this article's newsid, exactly once.
        assertTrue(Screens.idleUntil(() -> store().count("comment", r -> USER.equals(r.getString("userid")) && newsid.equals(r.getString("connid"))) == 1, 5000));

        article.findViewById(R.id.mState).performClick();
        // agencyid is the account of the article, so following here marks that account.
        assertTrue(Screens.idleUntil(() -> followed(agencyid) && ((GovernFllowView) article.findViewById(R.id.mState)).isChecked(), 5000));

        // Listening starts the floating player.
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission granted, the read button starts the floating player as a
        // service.
        article.findViewById(R.id.mReadIV).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(MusicFloatService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void job46_topics_listAndDetail() {
        startTab();
        RecyclerView govern = feed(1);
        // The first data entry that has topics is the topic strip.
        GetGovernNewsList strip = data(govern).stream().filter(n -> n.getZghspecial() != null).findFirst().get();
        // Entries with item type -1000 are left out, leaving the two topic titles.
        assertEquals(List.of("出行服务指南", "文化周末"), strip.getZghspecial().stream().filter(t -> t.getItemType() != -1000)
                .map(GetGovernNewsList.ZghspecialBean::getTitleX).collect(Collectors.toList()));
        // rowAt takes a data index, so the strip's own position is used rather than a title index.
        RecyclerView topics = rowAt(govern, data(govern).indexOf(strip)).findViewById(R.id.mRecyclerView);
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The topic screen is started through the application, so it is read from the
        // application's queue.
        GovernSpecialDetailActivity topic = Robolectric.buildActivity(GovernSpecialDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(Screens.idleUntil(() -> "出行服务指南".equals(text(topic.getWindow().getDecorView(), R.id.mTitle)), 5000));
        // The column list is looked up again on each poll, until it holds two entries.
        assertTrue(Screens.idleUntil(() -> {
            RecyclerView column = pageOf(topic, GovernSpecialDetailListFragment.class).getView().findViewById(R.id.mRecyclerView);
            return column != null && ((BaseQuickAdapter<?, ?>) column.getAdapter()).getData().size() == 2;
        }, 5000));

        // "More" lists the topics of the same kind.
        topic.findViewById(R.id.tv_govern_special_more).performClick();
        // The more list is also started through the application and built from that intent.
        GovernSpecialListActivity list = Robolectric.buildActivity(GovernSpecialListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // (While it loads, a loading view stands in place of the list.)
        assertTrue(Screens.idleUntil(() -> list.findViewById(R.id.mRecyclerView) != null
                && ((BaseQuickAdapter<GetGovernSpecialBean, ?>) ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter()).getData()
                .stream().map(GetGovernSpecialBean::getTitle).collect(Collectors.toList()).equals(List.of("出行服务指南", "文化周末")), 5000));
    }

    // ---- the way there

    private void startTab() {
        // setup() creates and resumes MainActivity, which opens on the news section.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app opens on 新闻: its channel page is there before the user turns to another section
        // (a follow is handed on to it).
        NewsFragment news = (NewsFragment) pageOf(main, NewsFragment.class);
        // Turning to another section waits until a news channel page has a view, so that page
        // exists to be handed a follow.
        assertTrue(Screens.idleUntil(() -> news.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null), 5000));
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Tab index 3 is the account tab; the wait below also assigns tab.
        bar.tabs.get(3).performClick();
        assertTrue(Screens.idleUntil(() -> (tab = (GovermentsFragments) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GovermentsFragments).findFirst().orElse(null)) != null, 5000));
    }

    /** The tab's page at position, swiped to, once its list shows articles. */
    private RecyclerView feed(int position) {
        ((ViewPager2) tab.getView().findViewById(R.id.mViewPager)).setCurrentItem(position, false);
        // Swiping alone is not enough: the page has to exist, have a view and show at least one
        // article row.
        assertTrue("page " + position, Screens.idleUntil(() -> list(position) != null && !titles(list(position)).isEmpty(), 5000));
        // Looked up again after the wait, since list returns the current page's view.
        return list(position);
    }

    private RecyclerView list(int position) {
        Fragment page = page(position);
        // Returns null while the page or its view is missing, which the waits treat as not ready
        // yet.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.mRecyclerView);
    }

    private Fragment page(int position) {
        // The position indexes PAGES, so it also fixes which fragment class is searched for.
        return pageOf(main, PAGES.get(position));
    }

    /** A pager's page: the pagers keep their pages in the activity's fragment manager. */
    private static Fragment pageOf(FragmentActivity activity, Class<?> type) {
        // The first fragment of the given type is returned, or null if none exists.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView accounts) {
        // Reads the directory adapter's data rather than its rows, so accounts that are off screen
        // are included.
        return ((BaseQuickAdapter<GetGovernList, ?>) accounts.getAdapter()).getData().stream().map(GetGovernList::getName)
                .collect(Collectors.toList());
    }

    private static GovernFllowView state(RecyclerView accounts, int index) {
        // The holder is bound before its follow button is returned; an unbound holder would throw.
        accounts.scrollToPosition(index);
        Screens.idleUntil(() -> accounts.findViewHolderForAdapterPosition(index) != null, 2000);
        return accounts.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.mState);
    }

    @SuppressWarnings("unchecked")
    private static List<String> itemTitles(RecyclerView list) {
        // Profile column lists hold a different item type, so titles has its own reader for them.
        return ((BaseQuickAdapter<GetGovernItemNewsList, ?>) list.getAdapter()).getData().stream().map(GetGovernItemNewsList::getTitle)
                .collect(Collectors.toList());
    }

    /** Types text into the comment dialog shown on the screen and taps send. */
    private static void send(FragmentActivity screen, String text) {
        // Lets the dialog opened just before get attached.
        Screens.idleUntil(() -> false, 100);
        // The last matching fragment is the newest comment dialog, for screens where one was
        // opened more than once.
        WriteCommentDialog dialog = (WriteCommentDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WriteCommentDialog).reduce((a, b) -> b).orElse(null);
        assertNotNull("the comment dialog is shown", dialog);
        ((EditText) dialog.getView().findViewById(R.id.mEditText)).setText(text);
        dialog.getView().findViewById(R.id.mSend).performClick();
        // Gives the send's request time to run before the caller checks the store.
        Screens.idleUntil(() -> false, 300);
    }

    private static Object field(Object owner, String name) {
        try {
            // Only the runtime class's own fields are searched; a missing field raises
            // AssertionError.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void follow(int agencyid) {
        // Stores a follow row directly, as if the user had followed agencyid before the screens
        // opened.
        JSONObject order = new JSONObject(true);
        order.put("userid", USER);
        order.put("agencyid", agencyid);
        order.put("time", "2024-05-01 09:00:00");
        store().add("governorder", order);
    }

    @SuppressWarnings("unchecked")
    private static List<GetGovernNewsList> data(RecyclerView list) {
        // The list is the adapter's own data, so changes made in place on the screen show through
        // it.
        return ((BaseQuickAdapter<GetGovernNewsList, ?>) list.getAdapter()).getData();
    }

    /** The titles of the article rows (not the strips). */
    private static List<String> titles(RecyclerView list) {
        // Strip entries carry recmdlist or zghspecial, and are left out here.
        return data(list).stream().filter(n -> n.getRecmdlist() == null && n.getZghspecial() == null)
                .map(GetGovernNewsList::getTitle).collect(Collectors.toList());
    }

    /** The row of the article titleIndex (counted without the strips). */
    private static View row(RecyclerView list, int titleIndex) {
        String title = titles(list).get(titleIndex);
        // The first data entry with that title is used, so if two entries share a title the
        // earlier one wins.
        return rowAt(list, data(list).indexOf(data(list).stream().filter(n -> title.equals(n.getTitle())).findFirst().get()));
    }

    private static View rowAt(RecyclerView list, int index) {
        // Adapter positions count the header views, so their number is added to the data index.
        int position = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() + index;
        list.scrollToPosition(position);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollToEnd(RecyclerView list, BooleanSupplier done) {
        // Scrolling to the last item lets the adapter ask for the next page; the caller's
        // condition decides when loading is done.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.idleUntil(done, 5000));
    }

    private static boolean followed(int agencyid) {
        // True only for exactly one follow row, so both a missing row and a duplicate count as not
        // followed.
        return store().count("governorder", r -> USER.equals(r.getString("userid")) && r.getIntValue("agencyid") == agencyid) == 1;
    }
}
