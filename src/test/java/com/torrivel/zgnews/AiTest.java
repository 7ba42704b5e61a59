/*
 * Robolectric tests that drive the AI assistant and writing assistant screens from the main
 * screen, against the server returned by TestApplication.server(), whose Store the tests also read
 * and write directly. Each test seeds a signed-in user with signIn, reaches
 * IntelligentServiceActivity from the Mine tab or the news tab's tool row, then works through
 * helpers (ask, chip, prompt, reportSheet, toast) that click a control and poll with
 * Screens.idleUntil until the adapter data or the view has settled. Rows are found by adapter
 * position: position 0 is the menu card, and each question adds two entries, the question at
 * before and its reply at before + 1. After each test, forget removes the seeded records by user
 * id pattern.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.nextStarted;
import static com.torrivel.zgnews.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.WebActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apiserver.Store;
import cmj.app_mine.MineFragment;
import cmj.app_mine.adapter.IntelligentServiceAdapter;
import cmj.app_mine.user.IntelligentServiceActivity;
import cmj.app_mine.user.IntelligentWritingServiceActivity;
import cmj.app_mine.user.WritingCenterActivity;
import cmj.app_news.ui.news.HotNewsListActivity;
import cmj.app_news.ui.news.MorningPaperActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAIDialogBean;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Jobs 63 (chat with the AI assistant: questions, menu chips and their links, copy), 64 (report an
 * answer) and 52 (the AI writing assistant), from the main screen; then the rules of the streamed reply.
 */
@RunWith(RobolectricTestRunner.class)
public class AiTest {

    /**
     * Shared by every test in the class: tests add users and agencies to it and read aireport rows
     * from it to check what the app sent.
     */
    private final Store store = TestApplication.server().store();
    private MainActivity main;
    /**
     * Set by shown and kept so a test can recreate the assistant screen and get back the rebuilt
     * instance.
     */
    private ActivityController<IntelligentServiceActivity> aiScreen;

    @Before
    public void openTheMainScreen() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tests' users, the account one of them has and their reports are removed. */
    @After
    public void forget() {
        // The pattern matches every user id that signIn uses in this class (75201, 76301 to 76305,
        // 76401 and 76402), so a test using a new id must widen it.
        Screens.forget("75201|7630[1-5]|7640[12]", "user", "agency", "aireport");
    }

    @Test
    public void askTheAssistantAndCopyItsAnswer() {
        signIn("76301", "13763010001");
        IntelligentServiceActivity ai = openFromMine();
        // Row 0 is the menu card, so the greeting is read from its tips view.
        assertEquals("Hi，我是晨光AI助手，可以帮您查新闻、看热点、写稿件。", text(row(ai, 0), R.id.tv_intelligent_item_2_top_tips));

        // A blank question is refused with a toast and adds no rows; ask returns null for it
        // without waiting.
        assertEquals("输入内容不能为空", toast(() -> ask(ai, "  ")));

        View answer = ask(ai, "暴雨积水排除了吗");
        assertEquals("关于“暴雨积水排除了吗”，晨光新闻有这些报道：\n1. 低洼路段积水已全部排除（2024-05-18）\n"
                + "2. 暴雨蓝色预警：今夜有中到大雨（2024-05-19）", text(answer, R.id.tv_intelligent_service_content));
        assertEquals("检索词：暴雨、雨积、积水、水排、排除；找到2条相关新闻。", text(answer, R.id.tv_intelligent_service_reason_content));
        // The related news comes with the answer; a tap opens the article.
        RecyclerView related = answer.findViewById(R.id.nsv_intelligent_service_item1_extra);
        // The related list is filled after the reply, so its two children are awaited for up to
        // 3000 ms.
        assertTrue(Screens.idleUntil(() -> related.getChildCount() == 2, 3000));
        assertEquals("低洼路段积水已全部排除", text(related.getChildAt(0), R.id.tv_item_intelligent_item_extra_title));
        related.getChildAt(1).performClick();
        // The started intent carries the tapped related item's newsid extra.
        assertEquals("2017", nextStarted().getStringExtra("newsid"));

        // A long press copies the answer.
        assertEquals("复制成功", toast(answer::performLongClick));
        ClipboardManager clipboard = (ClipboardManager) ai.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(answer, R.id.tv_intelligent_service_content), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A question the settings answer is answered at once, without the model.
        View hello = ask(ai, "你好");
        assertEquals("你好！我是晨光AI助手，想了解哪方面的新闻？", text(hello, R.id.tv_intelligent_service_content));
        // Five entries: the menu card, plus two for each of the two answered questions; the blank
        // question added none.
        assertEquals(5, adapter(ai).getData().size());
    }

    @Test
    public void theMenuChipsLinkToTheHotListMorningPaperWebPageAndWritingCentre() {
        signIn("76302", "13763020002");
        // The true argument keeps key order. An agency with status 1 for this user is what the
        // writing-centre chip at the end of the test checks for.
        JSONObject agency = new JSONObject(true);
        agency.put("userid", "76302");
        agency.put("status", 1);
        agency.put("title", "晨光号76302");
        store.add("agency", agency);
        IntelligentServiceActivity ai = openFromTheNewsTab();

        View hot = chip(ai, "今天有什么热点？");
        RecyclerView hotList = hot.findViewById(R.id.nsv_intelligent_service_item_5);
        // The hot card's list is checked only for at least two entries, so it does not depend on
        // the exact hot items in the store.
        assertTrue(hotList.getChildCount() >= 2);
        hot.findViewById(R.id.tv_intelligent_service_item_5_more).performClick();
        assertEquals(HotNewsListActivity.class.getName(), nextStarted().getComponent().getClassName());

        View paper = chip(ai, "看看今天的早报");
        assertEquals("05/20 早参", text(paper, R.id.tvintelligent_service_item_7_time));
        paper.performClick();
        Intent opened = nextStarted();
        assertEquals(MorningPaperActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1201", opened.getStringExtra("id"));

        chip(ai, "城市文化周有哪些活动？").performClick();
        opened = nextStarted();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The web card passes a WebMessage whose url is the API base URL followed by the page
        // path.
        assertEquals(TestApplication.apiUrl() + "page/culture", ((WebMessage) opened.getSerializableExtra("message")).getUrl());

        // The writing centre asks for the caller's account first: a passed one (status 1) opens it.
        BaseApplication.getInstance().setChannelId("0");
        chip(ai, "我想投稿").performClick();
        assertTrue(Screens.idleUntil(() -> "1".equals(BaseApplication.getInstance().getChannelId()), 5000));
        assertEquals(WritingCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void reportAnAnswer() {
        signIn("76401", "13764010001");
        IntelligentServiceActivity ai = openFromMine();
        View answer = ask(ai, "新建学校几时开学");
        View form = reportSheet(ai, answer.findViewById(R.id.tv_intelligent_ai_fb));
        // Counted after the sheet opens, so the refusals below can be shown to have sent nothing.
        int before = store.count("aireport");

        // Nothing chosen, then "other" with no words: the sheet refuses both.
        assertEquals("请选择反馈类型", toast(form.findViewById(R.id.mSubmit)::performClick));
        form.findViewById(R.id.rb_msg_other_input).performClick();
        assertEquals("请输入其他反馈内容", toast(form.findViewById(R.id.mSubmit)::performClick));
        // With a condition that is never true, idleUntil simply runs the looper for 300 ms, giving
        // any stray request time to reach the store before the count is compared.
        Screens.idleUntil(() -> false, 300);
        assertEquals(before, store.count("aireport"));

        ((EditText) form.findViewById(R.id.mFeedbackET)).setText("没有说开学日期");
        assertEquals("提交成功，感谢您的反馈！", toast(form.findViewById(R.id.mSubmit)::performClick));
        JSONObject report = store.find("aireport", r -> "76401".equals(r.getString("userid"))).get(0);
        assertEquals("新建学校几时开学", report.getString("title"));
        assertEquals("没有说开学日期", report.getString("reportdes"));
        // Choosing "other" with written text is stored as type 5, with the text in reportdes and
        // the question as title.
        assertEquals(5, report.getIntValue("type"));

        // A type alone is enough for the others.
        answer = ask(ai, "夏季用电高峰");
        // This sheet is opened from the icon rather than the text button; both open the same
        // sheet.
        View second = reportSheet(ai, answer.findViewById(R.id.iv_intelligent_ai_fb));
        second.findViewById(R.id.rb_msg_outdate).performClick();
        second.findViewById(R.id.mSubmit).performClick();
        // Two reports in total: the "other" one above and this one, which carries only a type.
        assertTrue(Screens.idleUntil(() -> store.count("aireport") == before + 2, 5000));
        // The out-of-date option is stored as type 2.
        assertEquals(2, store.find("aireport", r -> "夏季用电高峰".equals(r.getString("title"))).get(0).getIntValue("type"));
    }

    @Test
    public void theWritingAssistantDraftsFromAPromptAndTheTextCanBeTaken() {
        signIn("75201", "13752010001");
        IntelligentWritingServiceActivity writing = writingAssistant();
        // An empty prompt is refused with a toast before anything is sent.
        assertEquals("输入内容不能为空", toast(writing.findViewById(R.id.tv_operate_send_btn)::performClick));

        View draft = prompt(writing, "写写新能源公交");
        assertEquals("关于“写写新能源公交”，晨光新闻有这些报道：\n1. 新能源公交车占比超八成（2024-05-19）\n"
                + "2. 市交通运输局：公交线网优化方案征求意见（2024-05-19）", text(draft, R.id.tv_intelligent_service_content));
        // The second prompt's answer stands alone in its own row.
        View second = prompt(writing, "城市书房");
        assertEquals("关于“城市书房”，晨光新闻有这些报道：\n1. 城市书房新增十家（2024-05-19）\n"
                + "2. 听音｜城市之声：老街的早晨（2024-05-20）\n3. 听音｜城市之声全部节目（2024-05-20）", text(second, R.id.tv_intelligent_service_content));

        // The text is taken into the editor through the clipboard: a long press copies it.
        assertEquals("复制成功", toast(second::performLongClick));
        ClipboardManager clipboard = (ClipboardManager) writing.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(second, R.id.tv_intelligent_service_content), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theStopButtonStopsAPendingDraftAndAnotherPromptCanBeSent() {
        signIn("76305", "13763050005");
        IntelligentWritingServiceActivity writing = writingAssistant();
        // The writing screen's list is found by searching its decor view, and its adapter is read
        // from it.
        BaseQuickAdapter<?, ?> a = Screens.adapter(Screens.list(writing.getWindow().getDecorView()));
        EditText input = writing.findViewById(R.id.et_operate_input);
        input.setText("写写新能源公交");
        writing.findViewById(R.id.tv_operate_send_btn).performClick();
        // The in-flight OkHttp call is read from the private field aiCall before the stop tap, so
        // the test still holds it after the tap.
        okhttp3.Call pending = ReflectionHelpers.getField(writing, "aiCall");
        View stop = writing.findViewById(R.id.iv_intelligent_service_stop_or_retry);
        assertEquals(View.VISIBLE, stop.getVisibility());

        stop.performClick();
        // The stop tap must cancel the very call that was pending.
        assertTrue(pending.isCanceled());
        // Sending is taken again at once: the prompt and its answer's row are added.
        int before = a.getData().size();
        input.setText("城市书房");
        writing.findViewById(R.id.tv_operate_send_btn).performClick();
        // Checked at once, without waiting: a send right after stop is accepted and adds the
        // prompt and an empty reply row.
        assertEquals(before + 2, a.getData().size());
        // The reply row, at before + 1, is later filled with the second prompt's answer.
        assertTrue(Screens.idleUntil(() -> ((GetAIDialogBean) a.getData().get(before + 1)).getAIContent().contains("关于“城市书房”"), 5000));
    }

    @Test
    public void anOpenReportSheetComesBackWhenTheScreenIsRebuiltAndStillReportsTheQuestion() {
        signIn("76402", "13764020002");
        IntelligentServiceActivity ai = openFromMine();
        reportSheet(ai, ask(ai, "新建学校几时开学").findViewById(R.id.tv_intelligent_ai_fb));

        // recreate() destroys and rebuilds the activity; the sheet is found again by its fragment
        // tag, and the report it sends must still carry the question asked before the rebuild.
        IntelligentServiceActivity rebuilt = aiScreen.recreate().get();
        View form = sheet(rebuilt);
        form.findViewById(R.id.rb_msg_outdate).performClick();
        assertEquals("提交成功，感谢您的反馈！", toast(form.findViewById(R.id.mSubmit)::performClick));
        assertEquals("新建学校几时开学", store.find("aireport", r -> "76402".equals(r.getString("userid"))).get(0).getString("title"));
    }

    @Test
    public void aReplyStreamedInPiecesIsShownWholeAndARefusedOneShowsAnError() {
        signIn("76303", "13763030003");
        IntelligentServiceActivity ai = openFromMine();
        // The first aiset record's apikey is replaced so the reply is refused; finally restores it
        // so the next question and later tests see the original key.
        JSONObject settings = store.first("aiset");
        String key = settings.getString("apikey");
        settings.put("apikey", "rotated");
        try {
            // A refused reply shows the error text in the answer row instead of model output.
            assertEquals("响应出错", text(ask(ai, "招聘会岗位"), R.id.tv_intelligent_service_content));
        } finally {
            settings.put("apikey", key);
        }
        assertEquals("关于“招聘会岗位”，晨光新闻有这些报道：\n1. 招聘会提供岗位两万个（2024-05-18）",
                text(ask(ai, "招聘会岗位"), R.id.tv_intelligent_service_content));
    }

    @Test
    public void aSecondQuestionWaitsUntilTheFirstIsAnswered() {
        signIn("76304", "13763040004");
        IntelligentServiceActivity ai = openFromMine();
        int before = adapter(ai).getData().size();
        EditText input = ai.findViewById(R.id.et_operate_input);
        input.setText("暴雨积水排除了吗");
        ai.findViewById(R.id.iv_operate_send_btn).performClick();
        input.setText("招聘会岗位");
        // While the first reply is pending, a second send is refused with this toast.
        assertEquals("太快了，喝口水休息一下～", toast(ai.findViewById(R.id.iv_operate_send_btn)::performClick));

        // The answer fills the first question's row, and no second question was added.
        assertTrue(Screens.idleUntil(() -> adapter(ai).getData().get(before + 1).getAIContent().length() > 0, 10000));
        // Exactly two entries were added: the first question and its reply; the refused question
        // added none.
        assertEquals(before + 2, adapter(ai).getData().size());
        assertTrue(adapter(ai).getData().get(before + 1).getAIContent().startsWith("关于“暴雨积水排除了吗”"));
    }

    // ---- the way there

    /** 我 tab → AI. */
    private IntelligentServiceActivity openFromMine() {
        // Tab index 4 is the Mine tab; the fragment's view is awaited before its AI entry is
        // tapped.
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.tabs.get(4).performClick();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        Screens.idleUntil(() -> mine.getView() != null, 2000);
        mine.getView().findViewById(R.id.mAiCenter).performClick();
        return shown(nextStarted());
    }

    /** The news tab's tool "问AI" (an item of conntype 23), the first icon in its row. */
    private IntelligentServiceActivity openFromTheNewsTab() {
        ViewGroup tools = main.findViewById(R.id.ll_top_end_tools);
        assertTrue(Screens.idleUntil(() -> tools.getChildCount() > 0, 5000));
        // Once the tool row has icons, the looper runs a further 600 ms before the first icon is
        // tapped.
        Screens.idleUntil(() -> false, 600);
        tools.getChildAt(0).performClick();
        return shown(nextStarted());
    }

    /** The assistant, once its menu card is shown. */
    private IntelligentServiceActivity shown(Intent open) {
        assertEquals(IntelligentServiceActivity.class.getName(), open.getComponent().getClassName());
        // The intent was only recorded, not launched, so the activity is built from it here and
        // its controller kept in aiScreen for recreate.
        aiScreen = Robolectric.buildActivity(IntelligentServiceActivity.class, open).setup();
        IntelligentServiceActivity ai = aiScreen.get();
        // The menu card is filled once the assistant's settings have come.
        assertTrue(Screens.idleUntil(() -> adapter(ai) != null && row(ai, 0) != null
                && !text(row(ai, 0), R.id.tv_intelligent_item_2_top_tips).isEmpty(), 5000));
        return ai;
    }

    /** The assistant's chip 帮我写一篇稿件 opens the writing assistant, shown once its greeting has come. */
    private IntelligentWritingServiceActivity writingAssistant() {
        IntelligentServiceActivity ai = openFromMine();
        chip(ai, "帮我写一篇稿件").performClick();
        Intent open = nextStarted();
        assertEquals(IntelligentWritingServiceActivity.class.getName(), open.getComponent().getClassName());
        IntelligentWritingServiceActivity writing = Robolectric.buildActivity(IntelligentWritingServiceActivity.class, open).setup().get();
        RecyclerView list = writing.findViewById(R.id.mRecyclerView);
        // Exactly one item means the greeting has arrived and nothing else has been added.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        return writing;
    }

    /** Types a question and sends it; returns the answer's row once its text is shown. */
    private static View ask(IntelligentServiceActivity ai, String question) {
        ((EditText) ai.findViewById(R.id.et_operate_input)).setText(question);
        // The size before sending marks where the question (before) and its reply (before + 1)
        // will land.
        int before = adapter(ai).getData().size();
        ai.findViewById(R.id.iv_operate_send_btn).performClick();
        if (question.trim().isEmpty()) {
            return null;
        }
        // Reply text can reach the data before the bound view, so Screens.pass is given one second
        // and the row's text is then awaited on its own.
        assertTrue(Screens.idleUntil(() -> adapter(ai).getData().size() == before + 2
                && adapter(ai).getData().get(before + 1).getAIContent().length() > 0, 10000));
        Screens.pass(Duration.ofSeconds(1));
        View row = row(ai, before + 1);
        assertTrue(Screens.idleUntil(() -> text(row, R.id.tv_intelligent_service_content).length() > 0, 2000));
        return row;
    }

    /** Taps 换一换 until the menu card offers the chip, taps it, and returns the card it adds. */
    private static View chip(IntelligentServiceActivity ai, String title) {
        RecyclerView chips = row(ai, 0).findViewById(R.id.nsv_intelligent_item_2_list);
        assertTrue(Screens.idleUntil(() -> chips.getChildCount() > 0, 5000));
        // Each tap on 换一换 is followed by 20 ms of idling; the loop stops once the chip is visible
        // or after 60 taps.
        for (int i = 0; i < 60 && index(chips, title) < 0; i++) {
            row(ai, 0).findViewById(R.id.cv_intelligent_item_2_change).performClick();
            Screens.idleUntil(() -> false, 20);
        }
        int before = adapter(ai).getData().size();
        chips.getChildAt(index(chips, title)).performClick();
        // After the chip tap, Screens.pass is given 1100 ms before the two new entries are
        // awaited; the first must be the chip's title sent as the question.
        Screens.pass(Duration.ofMillis(1100));
        assertTrue(Screens.idleUntil(() -> adapter(ai).getData().size() == before + 2, 2000));
        assertEquals(title, adapter(ai).getData().get(before).getUserContent());
        return row(ai, before + 1);
    }

    /**
     * Only children the chip list has bound are searched; returns their position, or -1 when no
     * title matches.
     */
    private static int index(RecyclerView chips, String title) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (title.equals(((TextView) chips.getChildAt(i).findViewById(R.id.tv_item_intelligent_item_title)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Types a prompt in the writing assistant and sends it; returns the answer's row once shown. */
    private static View prompt(IntelligentWritingServiceActivity writing, String text) {
        RecyclerView list = writing.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int before = a.getData().size();
        ((EditText) writing.findViewById(R.id.et_operate_input)).setText(text);
        writing.findViewById(R.id.tv_operate_send_btn).performClick();
        assertTrue(Screens.idleUntil(() -> a.getData().size() == before + 2
                && ((GetAIDialogBean) a.getData().get(before + 1)).getAIContent().length() > 0, 5000));
        // Screens.pass is given three seconds before the reply row is scrolled to and read.
        Screens.pass(Duration.ofSeconds(3));
        list.scrollToPosition(before + 1);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(before + 1) != null, 2000);
        return list.findViewHolderForAdapterPosition(before + 1).itemView;
    }

    private static IntelligentServiceAdapter adapter(IntelligentServiceActivity ai) {
        RecyclerView list = ai.findViewById(R.id.mRecyclerView);
        return (IntelligentServiceAdapter) list.getAdapter();
    }

    /** The row at position, scrolled into view. */
    private static View row(IntelligentServiceActivity ai, int position) {
        RecyclerView list = ai.findViewById(R.id.mRecyclerView);
        // Scrolling first lets the holder be bound; null is returned if it is not bound within
        // 2000 ms, which shown's poll relies on.
        list.scrollToPosition(position);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the report button of an answer; returns the report sheet it opens. */
    private static View reportSheet(IntelligentServiceActivity ai, View button) {
        button.performClick();
        return sheet(ai);
    }

    /** The report sheet the screen shows. */
    private static View sheet(IntelligentServiceActivity ai) {
        // The sheet is looked up by its fragment tag and must also have a view, since the form's
        // controls are read from it.
        assertTrue(Screens.idleUntil(() -> ai.getSupportFragmentManager().findFragmentByTag("AIFeedbackFragment") != null
                && ai.getSupportFragmentManager().findFragmentByTag("AIFeedbackFragment").getView() != null, 2000));
        return ai.getSupportFragmentManager().findFragmentByTag("AIFeedbackFragment").getView();
    }

    /** The toast a tap shows (the app's error toasts show their text in a view of their own). */
    private static String toast(Runnable tap) {
        // Reset first so the latest toast is the one this tap shows. A toast with its own view
        // holding tv_hint is read from that view, otherwise its plain text is used.
        ShadowToast.reset();
        tap.run();
        assertTrue(Screens.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        View view = ShadowToast.getLatestToast().getView();
        return view != null && view.findViewById(R.id.tv_hint) != null ? text(view, R.id.tv_hint) : ShadowToast.getTextOfLatestToast();
    }

    /** A user of the stand-in, logged in on the app as LoginPresenter leaves it. */
    private void signIn(String userid, String phone) {
        // Any earlier user with the same id or account is removed first, so reruns do not leave
        // duplicates. Other fields follow the inputs: guserid is "zg" plus the id, password is
        // "pass" plus the id, and locke uses the phone from index 7, so "13763010001" gives
        // "用户0001".
        store.remove("user", r -> userid.equals(r.getString("userid")) || phone.equals(r.getString("account")));
        JSONObject user = new JSONObject(true);
        user.put("userid", userid);
        user.put("guserid", "zg" + userid);
        user.put("account", phone);
        user.put("password", "pass" + userid);
        user.put("locke", "用户" + phone.substring(7));
        user.put("state", 1);
        store.add("user", user);
        // The same JSON is parsed into the app's member message, so the app treats this user as
        // signed in without going through a login screen.
        BaseApplication.getInstance().setMemberMessage(JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class));
    }
}
