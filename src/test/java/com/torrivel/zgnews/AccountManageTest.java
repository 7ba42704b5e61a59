/*
 * Robolectric tests that walk the account screens as a user would. Each test seeds a user in the
 * test server's store and installs it as the app's logged-in member. It then taps views, builds
 * every started activity from its intent, and waits with Screens.idleUntil for replies. Outcomes
 * are checked both in the server's records and in BaseApplication's member state. SMS codes are
 * read from the store's unused smscode rows of the matching phone and type, and the rows the tests
 * create are removed after each test.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.torrivel.zgnews.ui.AgreementActivity;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.UploadIdcardActivity;
import com.xiaojinzi.component.impl.Router;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import cmj.app_mine.user.AcountSafeActivity;
import cmj.app_mine.user.DelAccountActivity;
import cmj.app_mine.user.ModifyPhoneActivity;
import cmj.app_mine.user.SystemSetActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;
import cmj.baselibrary.weight.web.AppWebJavaScript;

/**
 * Jobs 70 (change the phone), 71 (link and unlink WeChat), 72 (delete the account) and 8 (verify
 * the identity with an ID card), each from the main screen; then the code rule of deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

    private final Store store = TestApplication.server().store();
    private MainActivity main;

    @Before
    public void openTheMainScreen() {
        // Consent is recorded before MainActivity is built, and every test starts from a newly
        // built main screen.
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tests' users (72008, 72070-72074), their links and ID cards are removed. */
    @After
    public void forget() {
        // The pattern covers user ids 72008 and 72070 to 72074; smscode and codecheck rows are
        // cleared only for the phone ending 0075.
        Screens.forget("720(08|7[0-4])", "user", "otherlogin", "idcard");
        store.remove("smscode", r -> "13722220075".equals(r.getString("mobile")));
        store.remove("codecheck", r -> "13722220075".equals(r.getString("mobile")));
    }

    @Test
    public void changeThePhoneWithACodeSentToTheNewOne() {
        signIn("72070", "13722220070");
        AcountSafeActivity safe = accountSafe();
        // The shown number keeps the first three and last four digits of 13722220070.
        assertEquals("137****0070", text(safe, R.id.mAcountPhoneNum));

        safe.findViewById(R.id.mAcountPhoneLayout).performClick();
        // The dialog may come after the tap returns, so the test waits up to a second before
        // reading its title.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 1000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("更换手机需要验证身份", text(confirm.getWindow().getDecorView(), R.id.mTitle));
        confirm.findViewById(R.id.mSure).performClick();
        // The phone screen is started for a result; its intent is kept to hand the result back at
        // the end.
        Intent open = shadowOf(safe).getNextStartedActivityForResult().intent;
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class, open).setup().get();

        // Opening the screen sends a code to the current phone; it unlocks the second step.
        String oldCode = code("13722220070", 2);
        ((EditText) modify.findViewById(R.id.mOldPhoneSmsCode)).setText(oldCode);
        modify.findViewById(R.id.mNext).performClick();
        assertTrue(Screens.idleUntil(() -> modify.findViewById(R.id.mPickPhoneLayout).getVisibility() == View.VISIBLE, 5000));

        ((EditText) modify.findViewById(R.id.mNewPhone)).setText("13722220071");
        // The new phone's code is asked for here and read back with the same type 2 as the old
        // phone's code.
        modify.findViewById(R.id.mNewsPhoneSendSms).performClick();
        ((EditText) modify.findViewById(R.id.mNewPhoneSmsCode)).setText(code("13722220071", 2));
        assertTrue(modify.findViewById(R.id.mBind).isEnabled());
        modify.findViewById(R.id.mBind).performClick();
        assertTrue(Screens.idleUntil(modify::isFinishing, 5000));
        assertEquals("手机号修改成功！", ShadowToast.getTextOfLatestToast());

        // The change must reach both the server's user row and the app's cached member.
        assertEquals("13722220071", store.byField("user", "userid", "72070").getString("account"));
        assertEquals("13722220071", BaseApplication.getInstance().getMemberMessage().getAccount());
        // The modify screen's result code is passed to the account screen through receiveResult
        // before its number is read again.
        shadowOf(safe).receiveResult(open, shadowOf(modify).getResultCode(), null);
        assertEquals("137****0071", text(safe, R.id.mAcountPhoneNum));
    }

    @Test
    public void linkWeChatThenUnlinkIt() {
        signIn("72071", "13722220072");
        // ANDROID_ID is fixed before linking because the stored openid is weixin- followed by that
        // id, weixin-t6phone71 here.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "t6phone71");
        AcountSafeActivity safe = accountSafe();
        CheckBox wechat = safe.findViewById(R.id.mAcountWechatSwitch);
        assertFalse(wechat.isChecked());

        safe.findViewById(R.id.mAcountWechatLayout).performClick();
        assertTrue(Screens.idleUntil(wechat::isChecked, 5000));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JSONObject link = store.byField("otherlogin", "userid", "72071");
        assertEquals(1, link.getIntValue("opentype"));
        assertEquals("weixin-t6phone71", link.getString("openid"));
        assertEquals(1, BaseApplication.getInstance().getMemberMessage().getHasweixin());

        // The same row tapped while linked unlinks: the link row is deleted and hasweixin drops
        // back to 0.
        safe.findViewById(R.id.mAcountWechatLayout).performClick();
        assertTrue(Screens.idleUntil(() -> !wechat.isChecked(), 5000));
        assertNull(store.byField("otherlogin", "userid", "72071"));
        assertEquals(0, BaseApplication.getInstance().getMemberMessage().getHasweixin());
    }

    @Test
    public void deleteTheAccountFromSettingsAndLandOnTheMainScreen() {
        signIn("72072", "13722220073");
        SystemSetActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mDelAccount).getVisibility());
        settings.findViewById(R.id.mDelAccount).performClick();
        // The delete row starts the notice page, whose intent is read from the application's queue
        // of started activities.
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, notice).setup().get();
        WebView web = page.findViewById(R.id.mWebView);
        // The notice's HTML arrives through loadDataWithBaseURL, so the test waits for that call
        // before checking its text.
        assertTrue(Screens.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("我已阅读并同意注销须知"));
        // The notice's button runs jsInterfaceGo.goScheme("zgnews://mine/delaccount"); goback().
        AppWebJavaScript bridge = (AppWebJavaScript) shadowOf(web).getJavascriptInterface("jsInterfaceGo");
        // The bridge methods are called in the button's order: goScheme starts the delete screen
        // through the router, then goback finishes the notice page.
        bridge.goScheme("zgnews://mine/delaccount");
        bridge.goback();
        assertTrue(page.isFinishing());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DelAccountActivity delete = Robolectric.buildActivity(DelAccountActivity.class, open).setup().get();
        // On opening, the delete screen names the phone the code goes to, masked as on the account
        // screen.
        assertEquals("验证码已发送至手机137****0073", text(delete, R.id.mTips));

        // Type 3 is the code type used for deleting the account.
        delete.findViewById(R.id.mSendSms).performClick();
        ((EditText) delete.findViewById(R.id.mSmsCode)).setText(code("13722220073", 3));
        delete.findViewById(R.id.mNext).performClick();

        assertTrue(Screens.idleUntil(delete::isFinishing, 5000));
        // The toast may be shown after the screen finishes, so the test waits for it.
        Screens.idleUntil(() -> ShadowToast.getLatestToast() != null, 1000);
        // This toast carries its own view, so its text is read from tv_hint in that view.
        assertEquals("账号已注销", text(ShadowToast.getLatestToast().getView(), R.id.tv_hint));
        assertNull(store.byField("user", "userid", "72072"));
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sendTwoIdCardPhotosAndAContactPhone() throws IOException {
        signIn("72008", "13722220008");
        // The upload page is reached by its route, host app and path UPLOAD_IDCARD, not by taps.
        Router.with(main).host("app").path("UPLOAD_IDCARD").forward();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UploadIdcardActivity page = Robolectric.buildActivity(UploadIdcardActivity.class, open).setup().get();
        // The screen builds its OSS client on a thread of its own; a photo picked before that is dropped.
        assertTrue(Screens.idleUntil(() -> field(page, "oss") != null, 5000));

        pickPhoto(page, R.id.mIDCard_up, "front.jpeg");
        pickPhoto(page, R.id.mIDCard_down, "back.jpeg");
        ((EditText) page.findViewById(R.id.mPhone)).setText("13722220008");
        assertTrue(page.findViewById(R.id.mUpload).isEnabled());
        page.findViewById(R.id.mUpload).performClick();
        assertTrue(Screens.idleUntil(page::isFinishing, 5000));
        JSONObject sent = store.byField("idcard", "userid", "72008");
        assertEquals("13722220008", sent.getString("alinum"));
        // Stored keys are app/idcard/, the user id and a side index: 0 for the first photo, 1 for
        // the second.
        assertEquals("app/idcard/72008_0.jpeg", sent.getString("idcard0"));
        assertEquals("app/idcard/72008_1.jpeg", sent.getString("idcard1"));
        assertTrue(Screens.idleUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertEquals(4098, shadowOf(page).getResultCode());
    }

    @Test
    public void aWrongCodeDoesNotDeleteTheAccount() {
        signIn("72073", "13722220074");
        // The delete screen is opened straight by its route, skipping the settings and notice
        // pages.
        Router.with(main).host("mine").path("delaccount").forward();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DelAccountActivity delete = Robolectric.buildActivity(DelAccountActivity.class, open).setup().get();

        delete.findViewById(R.id.mSendSms).performClick();
        // The typed code is whichever of 000000 and 111111 differs from the real one, so it is
        // wrong in every run.
        String right = code("13722220074", 3);
        ((EditText) delete.findViewById(R.id.mSmsCode)).setText(right.equals("000000") ? "111111" : "000000");
        delete.findViewById(R.id.mNext).performClick();

        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused code leaves the server row, the login and the screen as they were.
        assertNotNull(store.byField("user", "userid", "72073"));
        assertTrue(BaseApplication.getInstance().isLoggedIn());
        assertFalse(delete.isFinishing());
    }

    @Test
    public void backFromTheNewPhoneStepACodeCanBeSentAgain() {
        signIn("72074", "13722220075");
        Router.with(main).host("mine").path("modifyphone").forward();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class, open).setup().get();
        ((EditText) modify.findViewById(R.id.mOldPhoneSmsCode)).setText(code("13722220075", 2));
        // The screen sent a code on opening; its send button is disabled while the countdown runs.
        View send = modify.findViewById(R.id.mOldPhoneSendSms);
        assertTrue(Screens.idleUntil(() -> !send.isEnabled(), 5000));
        modify.findViewById(R.id.mNext).performClick();
        assertTrue(Screens.idleUntil(() -> modify.findViewById(R.id.mPickPhoneLayout).getVisibility() == View.VISIBLE, 5000));

        // Back on the first step, the countdown is gone and a new code can be asked for.
        modify.onBackPressed();
        // Back from the second step returns to the first step instead of closing the screen.
        assertEquals(View.VISIBLE, modify.findViewById(R.id.mOldPhoneLayout).getVisibility());
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", text(modify, R.id.mOldPhoneSendSms));
    }

    // ---- the way there

    /** 我 tab → settings → account and safety. */
    private AcountSafeActivity accountSafe() {
        SystemSetActivity settings = settings();
        settings.findViewById(R.id.mSystemAccountSafeLayout).performClick();
        // Its intent is taken from the application's queue of started activities, unlike the
        // settings screen, which main starts for a result.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AcountSafeActivity.class, open).setup().get();
    }

    private SystemSetActivity settings() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Index 4 is the tab holding the mMineSet button; the button is looked up only after the
        // tab's content appears.
        bar.tabs.get(4).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.mMineSet) != null, 2000);
        main.findViewById(R.id.mMineSet).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SystemSetActivity.class, open).setup().get();
    }

    /** Taps a card side, then the picker answers with one photo, as PictureSelector does. */
    private void pickPhoto(UploadIdcardActivity page, int side, String name) throws IOException {
        File photo = new File(page.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Screens.pass(Duration.ofSeconds(1));
        page.findViewById(side).performClick();
        // Each card side starts PictureSelector's activity for a result; the test checks that and
        // then answers in its place.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The answer is built with PictureSelector's own putIntentResult, with the real path set
        // as well, so the page reads it like a real pick.
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg")));
        picked.get(0).setRealPath(photo.getPath());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /**
     * Reads a private field by reflection; any lookup failure becomes an AssertionError, so the
     * test fails at that point.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user of the stand-in, logged in on the app as LoginPresenter leaves it (the server's member record). */
    private void signIn(String userid, String phone) {
        // Any row with this id or this phone is removed first, so one phone never ends up with two
        // accounts across runs.
        store.remove("user", r -> userid.equals(r.getString("userid")) || phone.equals(r.getString("account")));
        JSONObject user = new JSONObject(true);
        user.put("userid", userid);
        user.put("guserid", "zg" + userid);
        user.put("account", phone);
        user.put("password", "pass" + userid);
        // locke is 用户 plus the last four digits, e.g. 13722220070 gives 用户0070.
        user.put("locke", "用户" + phone.substring(7));
        user.put("state", 1);
        store.add("user", user);
        // The member is parsed from the same JSON, so its fields match the server row by name;
        // haspwd is set because the row has a password.
        GetMemberMessageResult member = JSON.parseObject(user.toJSONString(), GetMemberMessageResult.class);
        member.setHaspwd(1);
        BaseApplication.getInstance().setMemberMessage(member);
    }

    /** The last unused code the stand-in sent to the phone for this use. */
    private String code(String phone, int type) {
        // Waits up to five seconds for a code, then returns the newest unused one, the last in the
        // store's order.
        assertTrue(Screens.idleUntil(() -> !sent(phone, type).isEmpty(), 5000));
        List<JSONObject> sent = sent(phone, type);
        return sent.get(sent.size() - 1).getString("code");
    }

    private List<JSONObject> sent(String phone, int type) {
        // Used codes are skipped, so a code consumed by an earlier step is never returned again.
        return store.find("smscode", r -> phone.equals(r.getString("mobile")) && r.getIntValue("type") == type
                && r.getIntValue("used") == 0);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Takes any root view, so it reads dialogs, toasts and activities alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
