/*
 * Robolectric tests that sign up, recover and change passwords through the app's own screens,
 * starting from the 我 tab of a freshly built main screen. Each test moves between screens by
 * tapping a view and building whatever activity that tap started, types into fields, and waits
 * with Screens.idleUntil for replies. Accounts are seeded straight into the test server's store.
 * SMS codes are read from its unused smscode rows by phone and code type: 0 for registration, 1
 * for reset. Results are checked in the store's user rows, the app's member state and the toasts.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import cmj.app_mine.user.AcountSafeActivity;
import cmj.app_mine.user.LoginActivity;
import cmj.app_mine.user.ModifyPasswordActivity;
import cmj.app_mine.user.RegisterActivity;
import cmj.app_mine.user.ResetPasswordActivity;
import cmj.app_mine.user.SystemSetActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/**
 * Jobs 67 (register), 68 (reset a forgotten password) and 69 (set or change the password), each
 * from the 我 tab of the main screen, and the rules they rest on: a wrong SMS code is refused, and a
 * password outside 8–23 characters is refused by the app before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

    /**
     * The test server's records, seeded with accounts and read back after each request.
     */
    private final Store store = TestApplication.server().store();
    private MainActivity main;

    @Before
    public void openTheMineTab() {
        Screens.consentGiven();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.tabs.get(4).performClick();
        // The wait ends when the tab's settings button exists, which the helpers below tap.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.mMineSet) != null, 3000));
    }

    /** The tests' accounts (phones 1391111067x-1391111069x) are removed. */
    @After
    public void forget() {
        // String.valueOf makes a row without an account read as the text null instead of failing.
        store.remove("user", r -> String.valueOf(r.getString("account")).startsWith("139111106"));
    }

    @Test
    public void registerAPhoneThenLogInWithIt() {
        String phone = "13911110671";
        // Registration is reached by route, host mine and path register, rather than through taps.
        RegisterActivity register = open(RegisterActivity.class, () -> Router.with(main).host("mine").path("register").forward());
        assertEquals("注册", ((TextView) register.findViewById(R.id.mTopHeadView).findViewById(R.id.mTitle)).getText().toString());

        type(register, R.id.mLoginPhone, phone);
        register.findViewById(R.id.mRegisterSendSms).performClick();
        // Code type 0 is the one registration sends.
        String code = lastCode(phone, 0);
        type(register, R.id.mLoginSmsCode, code);
        type(register, R.id.mRegisterPassword, "newuser2024");
        type(register, R.id.mRegisterPasswordSure, "newuser2024");
        register.findViewById(R.id.mRegisterGo).performClick();

        assertTrue(Screens.idleUntil(register::isFinishing, 5000));
        assertEquals("注册成功,请前去登录~", ShadowToast.getTextOfLatestToast());
        // The account is found by phone, since the server chooses its userid.
        JSONObject account = store.byField("user", "account", phone);
        // The password is stored as typed, so the same text logs in afterwards.
        assertEquals("newuser2024", account.getString("password"));

        LoginActivity login = openPasswordLogin();
        logIn(login, phone, "newuser2024");
        assertTrue(Screens.idleUntil(login::isFinishing, 5000));
        assertTrue(BaseApplication.getInstance().isLoggedIn());
        // The logged-in user id must be the one the server gave the new row.
        assertEquals(account.getString("userid"), BaseApplication.getInstance().getLoginUserId());
    }

    @Test
    public void registeringAPhoneThatHasAnAccountIsRefused() {
        String phone = "13911110672";
        // The phone already has an account before registration is tried.
        addUser(phone, "already2024");
        RegisterActivity register = open(RegisterActivity.class, () -> Router.with(main).host("mine").path("register").forward());

        type(register, R.id.mLoginPhone, phone);
        register.findViewById(R.id.mRegisterSendSms).performClick();
        String code = lastCode(phone, 0);
        type(register, R.id.mLoginSmsCode, code);
        type(register, R.id.mRegisterPassword, "another2024");
        type(register, R.id.mRegisterPasswordSure, "another2024");
        register.findViewById(R.id.mRegisterGo).performClick();

        // Plain registration (type 0) shows one fixed text for any refusal, not the server's message.
        assertTrue(Screens.idleUntil(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(register.isFinishing());
        // The refusal leaves a single account for the phone, with its first password.
        assertEquals(1, store.count("user", r -> phone.equals(r.getString("account"))));
        assertEquals("already2024", store.byField("user", "account", phone).getString("password"));
        // Refused on the account, before the code was looked at: the code is still unused.
        assertEquals(1, unusedCodes(phone, 0).size());
    }

    @Test
    public void resetAForgottenPasswordThenOnlyTheNewOneLogsIn() {
        String phone = "13911110681";
        addUser(phone, "oldpass2024");
        LoginActivity login = openPasswordLogin();
        // On the login screen the mRegisterSendSms view serves as the 忘记密码 link.
        TextView forgot = login.findViewById(R.id.mRegisterSendSms);
        assertEquals("忘记密码", forgot.getText().toString());
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, forgot::performClick);

        type(reset, R.id.mPhone, phone);
        reset.findViewById(R.id.mPhoneSendSms).performClick();
        // Reset codes use type 1.
        type(reset, R.id.mPhoneSmsCode, lastCode(phone, 1));
        View next = reset.findViewById(R.id.mNext);
        assertTrue(next.isEnabled());
        next.performClick();
        // Accepting the code switches the same screen to its second step: the password fields
        // show, the phone field hides and the button becomes 确定.
        assertTrue(Screens.idleUntil(() -> reset.findViewById(R.id.mNewPassword).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.mPhone).getVisibility());
        assertEquals("确定", ((TextView) next).getText().toString());

        type(reset, R.id.mNewPassword, "newpass2024");
        type(reset, R.id.mRepeatNewPassword, "newpass2024");
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(Screens.idleUntil(reset::isFinishing, 5000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass2024", store.byField("user", "account", phone).getString("password"));

        // The login screen opened earlier is reused; the old password is now refused and nobody is
        // logged in.
        logIn(login, phone, "oldpass2024");
        assertTrue(Screens.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(BaseApplication.getInstance().isLoggedIn());

        // Only the password is retyped; the phone and the ticked terms stay from the last attempt.
        type(login, R.id.mLoginPassword, "newpass2024");
        login.findViewById(R.id.mLoginGo).performClick();
        assertTrue(Screens.idleUntil(login::isFinishing, 5000));
        assertEquals(store.byField("user", "account", phone).getString("userid"), BaseApplication.getInstance().getLoginUserId());
    }

    @Test
    public void aResetPasswordOf15CharactersIsAccepted() {
        String phone = "13911110683";
        addUser(phone, "oldpass2024");
        LoginActivity login = openPasswordLogin();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, login.findViewById(R.id.mRegisterSendSms)::performClick);
        type(reset, R.id.mPhone, phone);
        reset.findViewById(R.id.mPhoneSendSms).performClick();
        type(reset, R.id.mPhoneSmsCode, lastCode(phone, 1));
        reset.findViewById(R.id.mNext).performClick();
        assertTrue(Screens.idleUntil(() -> reset.findViewById(R.id.mNewPassword).getVisibility() == View.VISIBLE, 5000));

        // longerpass20245 has 15 characters, inside the accepted length.
        type(reset, R.id.mNewPassword, "longerpass20245");
        type(reset, R.id.mRepeatNewPassword, "longerpass20245");
        reset.findViewById(R.id.mNext).performClick();
        assertTrue(Screens.idleUntil(reset::isFinishing, 5000));
        assertEquals("longerpass20245", store.byField("user", "account", phone).getString("password"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        String phone = "13911110682";
        addUser(phone, "oldpass2024");
        LoginActivity login = openPasswordLogin();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, login.findViewById(R.id.mRegisterSendSms)::performClick);

        type(reset, R.id.mPhone, phone);
        reset.findViewById(R.id.mPhoneSendSms).performClick();
        String code = lastCode(phone, 1);
        // The typed code is whichever of 000000 and 111111 differs from the real one, so it is
        // wrong in every run.
        type(reset, R.id.mPhoneSmsCode, code.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.mNext).performClick();

        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, reset.findViewById(R.id.mPhone).getVisibility());
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.mNewPassword).getVisibility());
        // A refused code writes no codecheck row for the phone, and the screen stays on the first
        // step.
        assertEquals(0, store.count("codecheck", r -> phone.equals(r.getString("mobile"))));
    }

    @Test
    public void changeThePasswordTheOldOneCheckedByTheServer() {
        String phone = "13911110691";
        // The account has a password, so the account screen is expected to show 修改 for it.
        logInAs(addUser(phone, "oldpass2024"));
        ModifyPasswordActivity modify = openPasswordScreen("修改");
        assertEquals(View.VISIBLE, modify.findViewById(R.id.mOldPassword).getVisibility());

        type(modify, R.id.mOldPassword, "notmine2024");
        type(modify, R.id.mNewPassword, "newpass2024");
        type(modify, R.id.mNewRePassword, "newpass2024");
        View sure = modify.findViewById(R.id.mSure);
        assertTrue(sure.isEnabled());
        sure.performClick();
        // The button is enabled with a wrong old password; the old one is checked on the server,
        // whose refusal arrives as a toast while the screen stays open.
        assertTrue(Screens.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(modify.isFinishing());
        assertEquals("oldpass2024", store.byField("user", "account", phone).getString("password"));

        // Only the old password is corrected; the new ones typed before are kept.
        type(modify, R.id.mOldPassword, "oldpass2024");
        sure.performClick();
        assertTrue(Screens.idleUntil(modify::isFinishing, 5000));
        assertEquals("newpass2024", store.byField("user", "account", phone).getString("password"));
    }

    @Test
    public void setAFirstPasswordOnAnAccountWithout() {
        String phone = "13911110692";
        // An empty password gives haspwd 0 in logInAs, so the row reads 未设置 and the old-password
        // field is hidden.
        logInAs(addUser(phone, ""));
        ModifyPasswordActivity modify = openPasswordScreen("未设置");
        assertEquals(View.GONE, modify.findViewById(R.id.mOldPassword).getVisibility());
        assertEquals("密码", ((TextView) modify.findViewById(R.id.mNewPasswordType)).getText().toString());

        type(modify, R.id.mNewPassword, "firstpw2024");
        type(modify, R.id.mNewRePassword, "firstpw2024");
        modify.findViewById(R.id.mSure).performClick();
        assertTrue(Screens.idleUntil(modify::isFinishing, 5000));
        assertEquals("firstpw2024", store.byField("user", "account", phone).getString("password"));
        // Setting the first password also updates the app's member to haspwd 1.
        assertEquals(1, BaseApplication.getInstance().getMemberMessage().getHaspwd());
    }

    @Test
    public void aPasswordShorterThan8OrLongerThan23IsRefusedBeforeAnyRequest() {
        String phone = "13911110693";
        logInAs(addUser(phone, "oldpass2024"));
        ModifyPasswordActivity modify = openPasswordScreen("修改");
        View sure = modify.findViewById(R.id.mSure);
        type(modify, R.id.mOldPassword, "oldpass2024");

        // short12 has 7 characters and the other has 24, one below 8 and one above 23.
        for (String tooShortOrLong : List.of("short12", "abcdefghijklmnopqrstuvwx")) {
            type(modify, R.id.mNewPassword, tooShortOrLong);
            type(modify, R.id.mNewRePassword, tooShortOrLong);
            // The password is the assertion message, so a failure names the case.
            assertFalse(tooShortOrLong, sure.isEnabled());
        }
        assertFalse(modify.isFinishing());
        assertEquals("oldpass2024", store.byField("user", "account", phone).getString("password"));
    }

    // ---- the taps between screens

    /** 我 → 设置 → 账户安全 (showing the password row's state) → 密码. */
    private ModifyPasswordActivity openPasswordScreen(String passwordState) {
        SystemSetActivity settings = open(SystemSetActivity.class, main.findViewById(R.id.mMineSet)::performClick);
        AcountSafeActivity safe = open(AcountSafeActivity.class, settings.findViewById(R.id.mSystemAccountSafeLayout)::performClick);
        // The row's text follows haspwd: 修改 with a password, 未设置 without.
        assertEquals(passwordState, ((TextView) safe.findViewById(R.id.mAcountPasswordState)).getText().toString());
        // The password row opens the screen that both sets and changes the password.
        return open(ModifyPasswordActivity.class, safe.findViewById(R.id.mAcountPasswordLayout)::performClick);
    }

    /** Not logged in, the 我 tab's avatar opens the login screen; 账户密码登录 switches it to the password. */
    private LoginActivity openPasswordLogin() {
        LoginActivity login = open(LoginActivity.class, main.findViewById(R.id.mUserHeader)::performClick);
        login.findViewById(R.id.mLoginTypeSwitch).performClick();
        // After the switch, the link offers the phone login instead, which shows password mode is
        // on.
        assertEquals("手机登录>", ((TextView) login.findViewById(R.id.mLoginTypeSwitch)).getText().toString());
        return login;
    }

    /** Password mode: phone, password, the terms ticked, 登录. */
    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.mLoginPhone, phone);
        type(login, R.id.mLoginPassword, password);
        ((android.widget.CheckBox) login.findViewById(R.id.mAgreementCheck)).setChecked(true);
        View go = login.findViewById(R.id.mLoginGo);
        assertTrue(go.isEnabled());
        go.performClick();
    }

    private <T extends Activity> T open(Class<T> screen, Runnable tap) {
        tap.run();
        // The condition never holds, so this only lets up to 50 ms of queued work run before the
        // started intent is read.
        Screens.idleUntil(() -> false, 50);
        // Reading the application's queue catches screens started from any activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with the screen's name if the tap started nothing, or if it started another
        // screen.
        assertNotNull(screen.getSimpleName() + " not opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // ---- the store

    private JSONObject addUser(String phone, String password) {
        // The new id is one more than the largest userid in the store, or 10001 when there are
        // none; with a highest of 10020 the user gets 10021.
        int next = store.records("user").stream().mapToInt(r -> r.getIntValue("userid")).max().orElse(10000) + 1;
        // An ordered fastjson object keeps its keys in insertion order.
        JSONObject user = new JSONObject(true);
        user.put("userid", String.valueOf(next));
        user.put("guserid", "zg" + next);
        user.put("account", phone);
        user.put("password", password);
        // locke is 用户 plus the phone's last four digits, e.g. 13911110671 gives 用户0671.
        user.put("locke", "用户" + phone.substring(7));
        user.put("state", 1);
        // The stored row is returned so callers can pass it to logInAs.
        return store.add("user", user);
    }

    /** The app's state after a login: the member as the login reply gives it. */
    private static void logInAs(JSONObject user) {
        // The member is filled field by field from the row rather than through a login request.
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid(user.getString("userid"));
        member.setAccount(user.getString("account"));
        member.setLocke(user.getString("locke"));
        // haspwd is 0 for an empty password and 1 otherwise, and the account screen's password row
        // follows it.
        member.setHaspwd(user.getString("password").isEmpty() ? 0 : 1);
        BaseApplication.getInstance().setMemberMessage(member);
    }

    private List<JSONObject> unusedCodes(String phone, int type) {
        // Used codes are skipped, so a code already consumed is never offered again.
        return store.find("smscode", r -> phone.equals(r.getString("mobile")) && r.getIntValue("type") == type && r.getIntValue("used") == 0);
    }

    /** The code the stand-in sent last to the phone (waits for it). */
    private String lastCode(String phone, int type) {
        // Waits up to five seconds; the newest unused code is the last one in the store's order.
        assertTrue("no code sent to " + phone, Screens.idleUntil(() -> !unusedCodes(phone, type).isEmpty(), 5000));
        List<JSONObject> codes = unusedCodes(phone, type);
        return codes.get(codes.size() - 1).getString("code");
    }
}
