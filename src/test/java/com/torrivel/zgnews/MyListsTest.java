/*
 * Drives the app's 我 tab under Robolectric. Each test signs a user in by writing a user record
 * into the test server's store and setting the app's member message. It then seeds collect,
 * comment, squarepost or goldlog records straight into that store, taps through MainActivity to a
 * list screen, and checks the rows shown and the store's contents afterwards. Robolectric does not
 * launch the screens a tap starts: opened() takes the next recorded start Intent and open() builds
 * that activity by hand, so each tap is followed by one of them before the next. Rows are read
 * after forcing a measure and layout, and every wait polls through Screens.idleUntil with a
 * timeout.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrivel.zgnews.push.PushUtil;
import com.torrivel.zgnews.ui.MainActivity;
import com.xiaojinzi.component.impl.Router;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import cmj.app_mine.MineFragment;
import cmj.app_news.ui.news.NewsDeatailsActivity;
import cmj.app_mine.adapter.MineFragmentAdapter;
import cmj.app_mine.user.InviteFollowersActivity;
import cmj.app_mine.user.InviteHistoryActivity;
import cmj.app_mine.user.PushHistoryActivity;
import cmj.app_mine.user.UserCollectActivity;
import cmj.app_mine.user.UserDynamicActivity;
import cmj.app_mine.user.UserHistoryActivity;
import cmj.app_mine.user.UserTaskListActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.convenience.ui.SquareTalkListFragment;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/**
 * Jobs 75 (collections, un-collect), 76 (reading history), 77 (my comments, delete one), 78 (daily
 * tasks), 79 (invitations) and 82 (push history), each from the 我 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * The app's requests read and write this store, so the tests both seed it and count records in
     * it to check that a deletion reached the server.
     */
    private final Store store = TestApplication.server().store();
    /**
     * Rebuilt before each test; tab and header taps all go through this instance.
     */
    private MainActivity main;
    /**
     * Set only by showMineTab, so it stays null until a test opens the 我 tab.
     */
    private MineFragment mine;

    @Before
    public void openTheMainScreen() {
        Screens.consentGiven();
        // setup() takes the activity through create, start and resume, so its views and tab
        // fragments exist when a test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the tests' users (75001 … 79003, 82001) and the app for them stored is removed. */
    @After
    public void forget() {
        // The pattern covers ids 75001–75003 through 79001–79003 and also 82001, which includes
        // 77002 and the invited 79002 and 79003 as well as each signed-in user.
        Screens.forget("7[5-9]00[1-3]|82001", "user", "collect", "comment", "squarepost", "goldlog");
    }

    @Test
    public void collectionsListWhatWasCollectedAndUnCollectOne() {
        // signIn first removes any user with this id or phone, so a rerun starts from one record.
        signIn("75001", "13775000001");
        // The expected order below puts 1003, collected second, ahead of 1001.
        collect("75001", "1001");
        collect("75001", "1003");
        UserCollectActivity page = tapHeader(R.id.mMineCollect, UserCollectActivity.class);
        // The list loads asynchronously; waiting for two titles makes sure the response has
        // arrived before the order is read.
        assertTrue(Screens.idleUntil(() -> titles(page.findViewById(R.id.mRecyclerView)).size() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertEquals(List.of(title("1003"), title("1001")), titles(list));

        // Row 0 is the 1003 collection; its mDelet button un-collects it, which must leave exactly
        // one record for this user in the store.
        row(list, 0).findViewById(R.id.mDelet).performClick();
        assertTrue(Screens.idleUntil(() -> titles(list).size() == 1, 10000));
        assertEquals(List.of(title("1001")), titles(list));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.count("collect", r -> "75001".equals(r.getString("userid"))));

        // After the deletion row 0 is 1001, so the article opened must carry newsid 1001.
        row(list, 0).performClick();
        assertEquals("1001", opened().getStringExtra("newsid"));
    }

    @Test
    public void readingHistoryListsTheArticlesOpened() {
        signIn("76001", "13776000001");
        // 1002 is read twice but must be listed once, ahead of 1003, because its last read is the
        // most recent.
        read("1002");
        read("1003");
        read("1002");
        UserHistoryActivity page = tapHeader(R.id.mMineHistory, UserHistoryActivity.class);
        assertTrue(Screens.idleUntil(() -> titles(page.findViewById(R.id.mRecyclerView)).size() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertEquals(List.of(title("1002"), title("1003")), titles(list));
        // Row 1 is 1003.
        row(list, 1).performClick();
        assertEquals("1003", opened().getStringExtra("newsid"));
    }

    @Test
    public void myCommentsAreListedAndOneIsDeleted() {
        signIn("77001", "13777000001");
        // The times differ by a day, so the order is fixed: the later comment is expected first.
        comment("77001", "1001", "第一条评论", "2024-06-01 10:00:00");
        comment("77001", "1003", "第二条评论", "2024-06-02 10:00:00");
        UserDynamicActivity page = tapHeader(R.id.mUserHeader, UserDynamicActivity.class);
        assertTrue(Screens.idleUntil(() -> texts(page.findViewById(R.id.mRecyclerView), R.id.message).size() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertEquals(List.of("第二条评论", "第一条评论"), texts(list, R.id.message));

        row(list, 0).findViewById(R.id.comment_del).performClick();
        // A condition that is never true makes idleUntil wait its full 200 ms, giving the confirm
        // dialog time to appear before its 确定 button is looked up.
        Screens.idleUntil(() -> false, 200);
        // sure() returns null if no dialog is showing yet, so this call would throw.
        sure(page.getSupportFragmentManager()).performClick();
        assertTrue(Screens.idleUntil(() -> texts(list, R.id.message).size() == 1, 10000));
        assertEquals(List.of("第一条评论"), texts(list, R.id.message));
        assertEquals(1, store.count("comment", r -> "77001".equals(r.getString("userid"))));
    }

    @Test
    public void myPostsAreListedAndOneIsDeleted() {
        signIn("77002", "13777000002");
        post("770021", "第一条动态", "2024-06-01 10:00:00");
        post("770022", "第二条动态", "2024-06-02 10:00:00");
        UserDynamicActivity page = tapHeader(R.id.mUserHeader, UserDynamicActivity.class);
        ((ViewPager2) page.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        // A one-element array lets the polling lambda keep the list it found, because a lambda can
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // postList is null until the posts fragment has a view, so the condition first waits for
        // the fragment and then for both posts to load.
        assertTrue(Screens.idleUntil(() -> (list[0] = postList(page)) != null && notes(list[0]).size() == 2, 10000));
        assertEquals(List.of("第二条动态", "第一条动态"), notes(list[0]));

        // This uses the same confirm-and-delete flow as the comments test, but through the post
        // row's active_del button.
        row(list[0], 0).findViewById(R.id.active_del).performClick();
        Screens.idleUntil(() -> false, 200);
        sure(page.getSupportFragmentManager()).performClick();
        assertTrue(Screens.idleUntil(() -> notes(list[0]).size() == 1, 10000));
        assertEquals(List.of("第一条动态"), notes(list[0]));
        assertEquals(1, store.count("squarepost", r -> "77002".equals(r.getString("userid"))));
    }

    /** The user's posts page (M广场) of the activity screen, once it is made. */
    private static RecyclerView postList(UserDynamicActivity page) {
        // Takes the first SquareTalkListFragment that already has a view; without a view there is
        // no list to read yet.
        Fragment posts = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareTalkListFragment && f.getView() != null).findFirst().orElse(null);
        return posts == null ? null : posts.getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Reads the adapter's data rather than the shown rows, so posts off screen count too; each
     * item is cast to GetSquareTalkList, so this fits only the posts list.
     */
    private static List<String> notes(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(o -> ((GetSquareTalkList) o).getNotes()).collect(Collectors.toList());
    }

    private void post(String pid, String notes, String time) {
        // new JSONObject(true) keeps keys in insertion order.
        JSONObject p = new JSONObject(true);
        p.put("pid", pid);
        // The owner is fixed to 77002, the user signed in by myPostsAreListedAndOneIsDeleted, the
        // only caller.
        p.put("userid", "77002");
        p.put("notes", notes);
        p.put("imgs", "");
        p.put("linktype", 0);
        p.put("tids", new com.alibaba.fastjson.JSONArray());
        p.put("links", new com.alibaba.fastjson.JSONArray());
        p.put("addtime", time);
        store.add("squarepost", p);
    }

    @Test
    public void dailyTasksShowThePointsAndATaskOpensItsScreen() {
        signIn("78001", "13778000001");
        // One goldlog record worth 10 for this user; the assertions below expect the page to show
        // 10 points and the first task as 1/10 done.
        JSONObject log = new JSONObject(true);
        log.put("userid", "78001");
        log.put("dotype", 1);
        log.put("gold", 10);
        log.put("time", apiserver.Call.now());
        store.add("goldlog", log);
        showMineTab();
        RecyclerView menu = mine.getView().findViewById(R.id.mRecyclerView);
        // The menu is filled later from loaded data, so the row is found by its title once it
        // exists rather than by a fixed index.
        assertTrue(Screens.idleUntil(() -> menuRow(menu, "每日任务") >= 0, 5000));
        row(menu, menuRow(menu, "每日任务")).performClick();
        // open() checks that the started screen is UserTaskListActivity before building it.
        UserTaskListActivity page = open(UserTaskListActivity.class);

        assertTrue(Screens.idleUntil(() -> "10".equals(((TextView) page.findViewById(R.id.mGoldNum)).getText().toString()), 5000));
        assertTrue(Screens.idleUntil(() -> texts(page.findViewById(R.id.mRecyclerView), R.id.mTask).size() == 4, 10000));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // Four task rows in order; only the first reflects the seeded log.
        assertEquals(List.of("已完成1/10", "已完成0/20", "已完成0/1", "已完成0/∞"), texts(list, R.id.mTask));
        // 观看视频 opens the main screen on its video tab.
        row(list, 2).findViewById(R.id.mTaskBtn).performClick();
        Intent next = opened();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra's default of 0 means a missing extra fails this check instead of passing.
        assertEquals(4112, next.getIntExtra("taskItemPosition", 0));
    }

    @Test
    public void inviteFriendsShowsTheCodeAndTheInvitations() {
        signIn("79001", "13779000001");
        // Two invited users, each with referrer 79001: i = 1 makes 79002 with a logintime, and i =
        // 2 makes 79003 with logintime null.
        for (int i = 1; i <= 2; i++) {
            JSONObject friend = new JSONObject(true);
            // This is string concatenation, so i = 1 gives "79002", not a sum.
            friend.put("userid", "7900" + (i + 1));
            friend.put("account", "1377900000" + (i + 1));
            friend.put("referrer", "79001");
            friend.put("regtime", "2024-06-0" + i + " 10:00:00");
            friend.put("logintime", i == 1 ? "2024-06-01 10:05:00" : null);
            // Any earlier record with the same id is dropped first, so the store holds one record
            // per friend.
            store.remove("user", r -> friend.getString("userid").equals(r.getString("userid")));
            store.add("user", friend);
        }
        InviteFollowersActivity invite = tapHeader(R.id.mIntervation, InviteFollowersActivity.class);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.mInviteQR).getVisibility());
        View history = invite.findViewById(R.id.mRightTextView);
        (history.hasOnClickListeners() ? history : invite.findViewById(R.id.mRightImageView)).performClick();
        InviteHistoryActivity page = open(InviteHistoryActivity.class);
        assertTrue(Screens.idleUntil(() -> texts(page.findViewById(R.id.mRecyclerView), R.id.mInviteHistoryOrderTV).size() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // The order column reads 2 then 1, so 79003, registered later, is listed first.
        assertEquals(List.of("2", "1"), texts(list, R.id.mInviteHistoryOrderTV));
        // Row 0 is 79003, whose logintime is null.
        assertEquals("未安装登录", texts(list, R.id.mInviteHistoryStatusTV).get(0));
    }

    @Test
    public void pushHistoryListsThePushesAndATapOpensOne() {
        signIn("82001", "13782000001");
        showMineTab();
        RecyclerView menu = mine.getView().findViewById(R.id.mRecyclerView);
        assertTrue(Screens.idleUntil(() -> menuRow(menu, "要闻推送") >= 0, 5000));
        // With push turned off the page offers its 开启推送 button, which loads the pushes.
        PushUtil.setPushSwitch(false);
        row(menu, menuRow(menu, "要闻推送")).performClick();
        PushHistoryActivity page = open(PushHistoryActivity.class);
        // mPush may not exist until the page has laid out, so it is null-checked before isShown().
        assertTrue(Screens.idleUntil(() -> page.findViewById(R.id.mPush) != null && page.findViewById(R.id.mPush).isShown(), 3000));
        page.findViewById(R.id.mPush).performClick();
        assertTrue(Screens.idleUntil(() -> texts(page.findViewById(R.id.mRecyclerView), R.id.mTitle).size() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // This test seeds no pushes, so these two rows come from what the server already holds.
        assertEquals(List.of(title("1001"), title("1003")), texts(list, R.id.mTitle));
        row(list, 1).performClick();
        assertEquals("1003", opened().getStringExtra("newsid"));
    }

    // ---- the way there

    private void showMineTab() {
        // The wait on mMineSet makes sure the MineFragment's view exists before the fragment is
        // looked up.
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Tab index 4 is the 我 tab, the one that holds MineFragment.
        bar.tabs.get(4).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.mMineSet) != null, 2000);
        // findFirst().get() throws if the tab added no MineFragment, failing the test at this
        // point.
        mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
    }

    /** Taps a view in the 我 tab's header and opens the screen it starts. */
    private <T extends Activity> T tapHeader(int id, Class<T> type) {
        // Opening the tab first means the header views exist under main, where they are found by
        // id.
        showMineTab();
        main.findViewById(id).performClick();
        return open(type);
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = opened();
        // A tap that started some other screen fails here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from that same intent, so its extras reach it as they would on a
        // real start.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen started, from the main screen or from the application. */
    private Intent opened() {
        // Starts made with the activity as context are recorded on its shadow, and those made with
        // the application context on the application's; each call consumes one recorded start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int menuRow(RecyclerView menu, String title) {
        // Reads the adapter's data, so items not yet laid out are still found; String.valueOf
        // turns a null title into "null" rather than throwing.
        List<String> titles = ((MineFragmentAdapter) menu.getAdapter()).getData().stream()
                .map(item -> String.valueOf(item.getTitle())).collect(Collectors.toList());
        // indexOf gives -1 when the title is absent, which the callers' waits test for.
        return titles.indexOf(title);
    }

    private static View row(RecyclerView list, int position) {
        // A forced layout at a fixed 1080×5000 lets rows bind before a holder is asked for;
        // without it the holder can be null and .itemView throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Data positions are shifted by the header count because BaseQuickAdapter places header
        // views before the data.
        return list.findViewHolderForAdapterPosition(position + headers(list)).itemView;
    }

    /** The 确定 of the dialog shown by a screen or one of its fragments. */
    private static View sure(FragmentManager fm) {
        // Searches depth-first: a shown DialogFragment's own mSure wins, otherwise child fragments
        // are searched; returns null when no dialog has one.
        for (Fragment f : fm.getFragments()) {
            View sure = f instanceof DialogFragment && f.getView() != null ? f.getView().findViewById(R.id.mSure) : null;
            sure = sure != null ? sure : sure(f.getChildFragmentManager());
            if (sure != null) {
                return sure;
            }
        }
        return null;
    }

    private static int headers(RecyclerView list) {
        // Data index i is adapter position i plus this count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
    }

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.title);
    }

    /** The texts of one view of each shown row, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        // A list that does not exist yet reads as empty, so polling conditions simply stay false.
        if (list == null) {
            return List.of();
        }
        // Without an item animator, removed rows leave at once instead of staying as children
        // during their exit animation, where they would be counted.
        list.setItemAnimator(null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> out = new java.util.ArrayList<>();
        // Only laid-out children are read, in screen order; a row whose view is missing or hidden
        // is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private String title(String newsid) {
        // Expectations use the server's own news titles, so they follow whatever the seeded news
        // holds.
        return store.byField("news", "newsid", newsid).getString("title");
    }

    /** Opens an article as the app does: the screen asks for its detail. */
    private void read(String newsid) {
        // The call count taken before opening lets the wait below detect this screen's own detail
        // request.
        int before = Screens.calls("news.information.detail");
        // Routing the way the app does produces the same intent that NewsDeatailsActivity is
        // normally started with.
        Router.with(main).host("news").path("NewsDetailsVC").putString("newsid", newsid).forward();
        Intent intent = opened();
        Robolectric.buildActivity(NewsDeatailsActivity.class, intent).setup();
        assertTrue(Screens.idleUntil(() -> Screens.calls("news.information.detail") > before, 5000));
    }

    /** A collection, as the article's collect button leaves it in the stand-in. */
    private void collect(String userid, String newsid) {
        JSONObject r = new JSONObject(true);
        r.put("userid", userid);
        r.put("conntype", 1);
        r.put("connid", newsid);
        r.put("newsid", newsid);
        r.put("time", apiserver.Call.now());
        store.add("collect", r);
    }

    /** A comment, as the comment box leaves it in the stand-in. */
    private void comment(String userid, String newsid, String text, String time) {
        // cid is one more than the largest in the store, or 1 when there are none; it is stored as
        // a string.
        int cid = store.records("comment").stream().mapToInt(r -> r.getIntValue("cid")).max().orElse(0) + 1;
        JSONObject r = new JSONObject(true);
        r.put("cid", String.valueOf(cid));
        r.put("conntype", 1);
        r.put("connid", newsid);
        r.put("newsid", newsid);
        r.put("userid", userid);
        r.put("bodys", text);
        r.put("addtime", time);
        store.add("comment", r);
    }

    private void signIn(String userid, String phone) {
        // Any record with this id or this phone is removed first, so no two users share an
        // account.
        store.remove("user", r -> userid.equals(r.getString("userid")) || phone.equals(r.getString("account")));
        JSONObject user = new JSONObject(true);
        user.put("userid", userid);
        user.put("account", phone);
        // substring(9) keeps what follows the ninth character, so 13775000001 gives 用户01.
        user.put("locke", "用户" + phone.substring(9));
        user.put("referralcode", "ZG" + userid);
        user.put("yqmimg", TestApplication.apiUrl() + "img/invite_" + userid + ".png?w=300&h=300");
        user.put("state", 1);
        store.add("user", user);
        // The record is turned into GetMemberMessageResult through JSON, so the app's session
        // matches the store's user field for field.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
    }
}
