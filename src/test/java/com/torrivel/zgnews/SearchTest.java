package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrivel.zgnews.ui.MainActivity;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.Call;
import app.util.PreferenceUtil;
import cmj.app_news.ui.news.AltasActivity;
import cmj.app_news.ui.news.NewsFragment;
import cmj.app_news.ui.news.SearchActivity;
import cmj.app_news.ui.news.SearchAutoCompleteFragment;
import cmj.app_news.ui.news.SearchItemResultFragment;
import cmj.app_news.ui.news.SearchMessageFragment;
import cmj.app_news.ui.news.SearchResultFragment;
import cmj.app_news.ui.video.DongguaVideoDetialsActivity;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAltasListResult;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetGovernItemNewsList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetNewsAutoComplete;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSearchAllResult;
import cmj.baselibrary.dialog.CommonDialog;

/** Job 26: searching everything from the 新闻 tab, and the rules it rests on (the history, the typed tabs). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** A reader of this test class's own. */
    private static final String USER = "2601";

    /**
     * The screen under test, set by openFromTheNewsTab, openSearch or a recreate; every helper
     * below reads from it.
     */
    private SearchActivity search;
    private JSONObject added;

    @After
    public void leaveTheStoreAsItWas() {
        if (added != null) {
            // Matching by reference (r == added) removes only the record this test added, even if
            // other records share its fields.
            store().remove("news", r -> r == added);
        }
        // Drops any follow this class's reader made, so a later run starts with the account
        // unfollowed.
        store().remove("governorder", r -> USER.equals(r.getString("userid")));
    }

    /** The app at its main screen; the 新闻 tab's search box (its hot-word marquee) opens the search screen. */
    private String openFromTheNewsTab() {
        Screens.consentGiven();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // get() throws if the main screen has no NewsFragment at its top level, which fails the
        // test early.
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        ViewFlipper box = news.getView().findViewById(R.id.mNoticeLayout);
        // The marquee fills only after the API's hot words reach the main looper, so the test
        // waits before reading its current child.
        assertTrue(Screens.idleUntil(() -> box.getChildCount() > 0, 5000));
        String word = ((TextView) box.getCurrentView().findViewById(R.id.mTitle)).getText().toString();
        box.getCurrentView().performClick();
        // The marquee starts the search screen for a result, so the intent is taken from the
        // started-for-result queue and replayed to build SearchActivity.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        return word;
    }

    /** The search screen opened on its own (the route the other tabs take). */
    private void openSearch() {
        Screens.consentGiven();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private EditText box() {
        return search.findViewById(R.id.mSearchET);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Only the screen's top-level fragments are searched; this returns null while no page of
        // that type has been added.
        return search.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(type::cast).findFirst().orElse(null);
    }

    /** The result tab of a type (0 综合, 1 新闻, 2 图集, 3 专题, 4 视频, 5 正观号文章, 6 正观号). */
    private SearchItemResultFragment tab(int type) {
        SearchResultFragment results = page(SearchResultFragment.class);
        // Tabs are matched by their SEARCH_TYPE argument, not by pager position; the result is
        // null before the first search adds SearchResultFragment.
        return results == null ? null : results.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchItemResultFragment && f.getArguments().getInt("SEARCH_TYPE") == type)
                .map(f -> (SearchItemResultFragment) f).findFirst().orElse(null);
    }

    private static BaseQuickAdapter<?, ?> adapterOf(Fragment f, int listId) {
        // Yields null when the fragment or its view does not exist yet, so titles() returns an
        // empty list instead of failing.
        RecyclerView list = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
        return list == null ? null : (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The titles a list shows (none while it shows its empty page). */
    private static List<String> titles(Fragment f, int listId) {
        BaseQuickAdapter<?, ?> adapter = adapterOf(f, listId);
        return adapter == null ? List.of() : adapter.getData().stream().map(SearchTest::title).collect(Collectors.toList());
    }

    /**
     * Each result type keeps its display text in its own member; an account (GetGovernList) is
     * shown by its name, and an unknown type falls back to String.valueOf.
     */
    private static String title(Object item) {
        if (item instanceof GetSearchAllResult) {
            return ((GetSearchAllResult) item).getTitle();
        } else if (item instanceof GetNewsListResult) {
            return ((GetNewsListResult) item).title;
        } else if (item instanceof GetAltasListResult) {
            return ((GetAltasListResult) item).getTitle();
        } else if (item instanceof GetDongguaVideoListResult) {
            return ((GetDongguaVideoListResult) item).getTitle();
        } else if (item instanceof GetGovernItemNewsList) {
            return ((GetGovernItemNewsList) item).getTitle();
        } else if (item instanceof GetGovernList) {
            return ((GetGovernList) item).getName();
        }
        return String.valueOf(item);
    }

    private List<String> shown(int type) {
        return titles(tab(type), R.id.mRecyclerView);
    }

    private ViewPager2 pager() {
        return search.findViewById(R.id.mViewPager);
    }

    /** Shows a result tab as a tap on its title does. */
    private void showTab(int type) {
        // The jump is made without smooth scrolling, and the 100 ms of looper time let the page's
        // fragment be created and send its request. This relies on pager page n being the tab with
        // SEARCH_TYPE n, as tab(n) looks it up.
        pager().setCurrentItem(type, false);
        Screens.pass(Duration.ofMillis(100));
    }

    /** Types a word and waits for the completions it brings. */
    private List<String> type(String word) {
        // Setting the text is enough to trigger the completion request; the completion page is
        // shown once the reply arrives.
        box().setText(word);
        assertTrue(Screens.idleUntil(() -> page(SearchAutoCompleteFragment.class) != null
                && page(SearchAutoCompleteFragment.class).isVisible(), 5000));
        BaseQuickAdapter<?, ?> list = adapterOf(page(SearchAutoCompleteFragment.class), R.id.mRecyclerView);
        // Every completion item is cast to GetNewsAutoComplete, so a different item type in this
        // list would throw a ClassCastException.
        return list.getData().stream().map(c -> ((GetNewsAutoComplete) c).getKeyword())
                .collect(Collectors.toList());
    }

    /** The keyboard's search key. */
    private void pressSearch() {
        // The editor action is fired directly on the EditText, as the keyboard's search key would
        // fire it.
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.pass(Duration.ofMillis(100));
    }

    private List<String> history() {
        return titles(page(SearchMessageFragment.class), R.id.mHistoryRecyclerView);
    }

    private View messageView(int id) {
        return page(SearchMessageFragment.class).getView().findViewById(id);
    }

    /** The request of the last call of a method the stand-in answered. */
    private static JSONObject lastCall(String method) {
        // Call records are kept in the order they were answered, so the last match is the newest
        // request; null if none was made.
        List<JSONObject> calls = store().find("call", r -> method.equals(r.getString("method")));
        return calls.isEmpty() ? null : calls.get(calls.size() - 1).getJSONObject("params");
    }

    private static void logIn(String userid) {
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid(userid);
        member.setLocke("读者" + userid);
        // Setting the member message stands for a logged-in reader, so follows are sent with this
        // userid.
        BaseApplication.getInstance().setMemberMessage(member);
    }

    @Test
    public void searchFromTheNewsTabFilterOpenAndFollow() {
        // The count is taken first because the store's calls accumulate over the run; the final
        // check compares against it.
        int empty = emptySearches();
        // A piece of news of today, so that the filter's 一天内 keeps it and nothing older.
        added = new JSONObject(true);
        added.put("newsid", "2601");
        added.put("cateid", 99);
        added.put("title", "交通管制：今晚马拉松沿线道路封闭");
        added.put("notes", "");
        added.put("conntype", 0);
        added.put("connid", "2601");
        // Call.now() dates the item at the current time, so the one-day filter keeps it.
        added.put("releasetime", Call.now());
        // The stored instance replaces the local one, so @After's identity check finds it.
        added = store().add("news", added);
        logIn(USER);
        String hint = openFromTheNewsTab();

        // The tapped hot word is the box's hint; no history yet; the hot list ranks the most read news.
        assertEquals(hint, box().getHint().toString());
        assertEquals(hint, ((TextView) messageView(R.id.mOftenSearch0)).getText().toString());
        assertEquals(View.GONE, messageView(R.id.mHistoryTipsView).getVisibility());
        assertTrue(Screens.idleUntil(() -> !titles(page(SearchMessageFragment.class), R.id.mRecyclerView).isEmpty(), 5000));
        // The expected first hot item is derived from the store itself: the news record with the
        // highest clicknum.
        String mostRead = store().find("news", r -> true).stream()
                .max(Comparator.comparingInt(r -> r.getIntValue("clicknum"))).get().getString("title");
        assertEquals(mostRead, titles(page(SearchMessageFragment.class), R.id.mRecyclerView).get(0));

        // Typing offers completions: the account and the news whose names hold the word.
        List<String> offered = type("交通");
        assertTrue(offered.toString(), offered.containsAll(List.of("市交通运输局", "交通管制：今晚马拉松沿线道路封闭")));

        // Searching shows 综合: the account first, then the news, then the account's articles.
        pressSearch();
        // More than two items means the account, the news and at least one article have arrived.
        assertTrue(Screens.idleUntil(() -> shown(0).size() > 2, 5000));
        List<String> all = shown(0);
        assertEquals("市交通运输局", all.get(0));
        assertTrue(all.toString(), all.containsAll(List.of("交通管制：今晚马拉松沿线道路封闭",
                "市交通运输局：公交线网优化方案征求意见", "端午假期交通出行提示")));

        // The filter popup's 一天内 keeps what was published today.
        search.findViewById(R.id.rv_search_filter).performClick();
        // The filter button shows a PopupWindow, which Robolectric exposes as the application's
        // latest popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        filter.getContentView().findViewById(R.id.rb_one_day).performClick();
        filter.getContentView().findViewById(R.id.tv_search_filter_enter).performClick();
        assertFalse(filter.isShowing());
        assertTrue(Screens.idleUntil(() -> shown(0).equals(List.of("市交通运输局", "交通管制：今晚马拉松沿线道路封闭")), 5000));
        // The request records the chosen range: 一天内 is sent as limittime 1.
        assertEquals(1, lastCall("news.search.searchall").getIntValue("limittime"));

        // The 新闻 tab lists the news; a result opens its article.
        showTab(1);
        assertTrue(Screens.idleUntil(() -> shown(1).equals(List.of("交通管制：今晚马拉松沿线道路封闭",
                "市交通运输局：公交线网优化方案征求意见")), 5000));
        RecyclerView news = tab(1).getView().findViewById(R.id.mRecyclerView);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The result's click starts the article screen with the news id as a string extra.
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals("cmj.app_news.ui.news.NewsDeatailsActivity", article.getComponent().getClassName());
        assertEquals("2601", article.getStringExtra("newsid"));

        // The account is followed from 综合: the store holds the follow and the button says so.
        showTab(0);
        RecyclerView results = tab(0).getView().findViewById(R.id.mRecyclerView);
        // Position 0 is the account row, as checked above.
        GovernFllowView follow = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mState);
        assertFalse(follow.isChecked());
        follow.performClick();
        // The follow is asserted from the store: exactly one governorder record for this reader
        // with agencyid 201.
        assertTrue(Screens.idleUntil(() -> store().count("governorder", r -> USER.equals(r.getString("userid"))
                && r.getIntValue("agencyid") == 201) == 1, 5000));
        // The view holder is looked up again on each poll because the list may rebind the row
        // after the follow reply.
        assertTrue(Screens.idleUntil(() -> ((GovernFllowView) results.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.mState)).isChecked(), 5000));

        // 取消 goes back: the keyword joined the history, which can be cleared.
        search.findViewById(R.id.mCancleTV).performClick();
        // Only 交通 is listed because the history was shown empty at the start of this test.
        assertEquals(List.of("交通"), history());
        assertEquals(View.VISIBLE, messageView(R.id.mHistoryTipsView).getVisibility());
        messageView(R.id.mHistoryDel).performClick();
        Screens.pass(Duration.ofMillis(100));
        // The confirmation is a CommonDialog fragment in the search screen's fragment manager.
        CommonDialog confirm = page(CommonDialog.class);
        confirm.getView().findViewById(R.id.mSure).performClick();
        assertEquals(View.GONE, messageView(R.id.mHistoryTipsView).getVisibility());
        // Clearing removes the preference key itself, not only the list shown.
        assertFalse(PreferenceUtil.getInstance().contains("key_history"));

        // An empty box is not searched as empty: the hint word shown in it is searched.
        assertEquals("", box().getText().toString());
        pressSearch();
        assertTrue(Screens.idleUntil(() -> hint.equals(lastCall("news.search.searchall").getString("keyword")), 5000));
        // An unchanged count proves the empty box sent the hint, not an empty keyword.
        assertEquals(empty, emptySearches());
    }

    /** The searches the stand-in was asked for with an empty keyword (in this run, by any test). */
    private static int emptySearches() {
        // The prefix covers both news.search.searchall and news.search.searchlist.
        return store().count("call", r -> r.getString("method").startsWith("news.search.search")
                && r.getJSONObject("params").getString("keyword").isEmpty());
    }

    @Test
    public void theHistoryKeepsTenWordsNewestFirstWithoutRepeats() {
        openSearch();
        // Eleven searches, each followed by 取消 back to the history page. Only ten are kept, so 词1,
        // the oldest, drops out.
        for (int i = 1; i <= 11; i++) {
            type("词" + i);
            pressSearch();
            search.findViewById(R.id.mCancleTV).performClick();
        }
        assertEquals(List.of("词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2"), history());

        // A word of the history searched again moves to the front, once.
        Screens.pass(Duration.ofMillis(100));
        RecyclerView words = page(SearchMessageFragment.class).getView().findViewById(R.id.mHistoryRecyclerView);
        // The holder position of 词5 is taken from its index in history(), which relies on the
        // history list having no header row.
        words.findViewHolderForAdapterPosition(history().indexOf("词5")).itemView.performClick();
        assertTrue(Screens.idleUntil(() -> "词5".equals(lastCall("news.search.searchall").getString("keyword")), 5000));
        search.findViewById(R.id.mCancleTV).performClick();
        // 词5 moves to the front and appears only once; the other nine keep their order.
        List<String> kept = List.of("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2");
        assertEquals(kept, history());

        // Clearing asks first: 取消 keeps the history, also for the next search screen.
        messageView(R.id.mHistoryDel).performClick();
        Screens.pass(Duration.ofMillis(100));
        page(CommonDialog.class).getView().findViewById(R.id.mCancle).performClick();
        assertEquals(kept, history());
        // A new search screen reads the history back from its store, so the kept list survives 取消
        // in the dialog.
        openSearch();
        assertEquals(kept, history());
    }

    @Test
    public void pagesLeftBehindStayHiddenWhenTheScreenIsRebuilt() {
        Screens.consentGiven();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        search = screen.get();
        type("交通");
        pressSearch();
        search.findViewById(R.id.mCancleTV).performClick();

        // After recreate the fragments are restored by the fragment manager, and only the history
        // page may come back visible.
        search = screen.recreate().get();
        Screens.pass(Duration.ofMillis(100));
        assertTrue(page(SearchMessageFragment.class).isVisible());
        assertTrue(page(SearchResultFragment.class).isHidden());
        assertTrue(page(SearchAutoCompleteFragment.class).isHidden());
    }

    @Test
    public void eachTypedTabAsksForItsType() {
        // A news item that is a 东瓜 video (conntype 8) and matches 夜.
        added = Screens.addNews("2602", 99, 8, "803", "热点｜夜色里的老街", "2024-05-18 20:00:00");
        openFromTheNewsTab();
        type("夜");
        pressSearch();
        // 综合's "more" row under its galleries leads to the 图集 tab.
        assertTrue(Screens.idleUntil(() -> shown(0).contains("图集｜夜市烟火气回来了"), 5000));
        List<?> all = adapterOf(tab(0), R.id.mRecyclerView).getData();
        // The 'more' row for galleries is the one with itemType 3 and stype 2; its list index is
        // where the view is scrolled and tapped.
        int more = all.indexOf(all.stream().filter(r -> ((GetSearchAllResult) r).getItemType() == 3
                && ((GetSearchAllResult) r).getStype() == 2).findFirst().get());
        RecyclerView results = tab(0).getView().findViewById(R.id.mRecyclerView);
        // The row must be scrolled into place before findViewHolderForAdapterPosition can return a
        // holder for it.
        results.scrollToPosition(more);
        Screens.pass(Duration.ofMillis(100));
        results.findViewHolderForAdapterPosition(more).itemView.performClick();
        assertEquals(2, pager().getCurrentItem());
        // tab -> the type its request names, and what it shows for 夜
        int[] sent = {0, 1, 2, 11, 3, 5, 6};
        List<List<String>> expected = List.of(List.of(), List.of(),
                List.of("图集｜夜市烟火气回来了"),
                List.of(),
                List.of("观视频｜守护城市的夜班人", "热点｜夜色里的老街"),
                List.of("博物馆夜场开放时间公布", "晨光都市报：夜市小吃探店"),
                List.of());
        for (int t = 1; t <= 6; t++) {
            int type = sent[t];
            showTab(t);
            // The tab is counted as loaded only once the newest searchlist call carries both its
            // type and the keyword 夜.
            assertTrue("tab " + t, Screens.idleUntil(() -> {
                JSONObject call = lastCall("news.search.searchlist");
                return call != null && call.getIntValue("type") == type && "夜".equals(call.getString("keyword"));
            }, 5000));
            // A final copy of t, because the lambdas below cannot capture the loop variable.
            int tabIndex = t;
            if (t == 1) {
                // The 新闻 tab's contents depend on the shared store, so only properties are
                // checked: each title holds 夜 and no item has conntype 6.
                assertTrue(Screens.idleUntil(() -> !shown(tabIndex).isEmpty(), 5000));
                assertTrue(shown(1).toString(), shown(1).stream().allMatch(title -> title.contains("夜")));
                assertTrue(adapterOf(tab(1), R.id.mRecyclerView).getData().stream()
                        .noneMatch(n -> ((GetNewsListResult) n).conntype == 6));
            } else {
                // The wait's result is ignored; the assertEquals that follows reports any
                // mismatch, labelled with the tab.
                Screens.idleUntil(() -> shown(tabIndex).equals(expected.get(tabIndex)), 3000);
                assertEquals("tab " + t, expected.get(t), shown(t));
            }
        }

        // A tap on a gallery or a video opens it.
        showTab(2);
        Screens.row(tab(2).getView().findViewById(R.id.mRecyclerView), 0).performClick();
        // Row 0 of 图集 opens the gallery screen with id 602, and the screen shows that gallery's
        // title.
        Screens.openedWith(AltasActivity.class, "id", "602", R.id.title, "夜市烟火气回来了");
        showTab(4);
        // Row 1 of 视频 is the news item added above, so the video screen gets vid 803 from its
        // connid.
        Screens.row(tab(4).getView().findViewById(R.id.mRecyclerView), 1).performClick();
        Screens.openedWith(DongguaVideoDetialsActivity.class, "vid", "803", R.id.mVideoTitleTV, "热点｜夜色里的老街");
    }
}
