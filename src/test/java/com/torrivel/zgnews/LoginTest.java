/*
 * Drives the 我 tab and the login flows through Robolectric: each test seeds records in the shared
 * store, starts MainActivity, opens LoginActivity or BindingPhoneActivity from the started
 * intents, and replays their results by hand. A closed screen's result reaches the screen below
 * only through receiveResult; the main screen is paused before login opens and resumed after.
 * Login state is read from BaseApplication and from the name shown on the tab. forget() deletes
 * every user with one of this class's phone prefixes, with their message and otherlogin records,
 * so no run sees another's users.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cmj.app_mine.MineFragment;
import cmj.app_mine.adapter.MineFragmentAdapter;
import cmj.app_mine.user.BindingPhoneActivity;
import cmj.app_mine.user.LoginActivity;
import cmj.app_mine.user.UserCollectActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.request.ReqOtherRegister;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetMineListData;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

/** Jobs 65, 66 and 74: the 我 tab, logging in from it (password, SMS code, social sign-in) and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so openLogin can pause the main screen and backToMain can resume it around the login
     * screen's lifetime.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private MineFragment mine;
    /**
     * Set by openLogin and reused by backToMain, which must deliver the result against the same
     * intent that started the login screen.
     */
    private Intent loginIntent;

    /** The tests' users (phones 139650000xx, 139660000xx, 139740000xx), their messages and links are removed. */
    @After
    public void forget() {
        // String.valueOf turns a missing account into "null", which fails the pattern instead of
        // throwing; e.g. "13965000004" matches through the 65 branch and two final digits.
        List<String> ids = store().find("user", r -> String.valueOf(r.getString("account")).matches("139(65|66|74)0000\\d\\d"))
                .stream().map(r -> r.getString("userid")).collect(Collectors.toList());
        // Links and messages hold only a userid, so the ids are collected before the user rows are
        // removed.
        for (String kind : new String[]{"user", "message", "otherlogin"}) {
            store().remove(kind, r -> ids.contains(r.getString("userid")));
        }
    }

    /** A user of this test class's own, with a phone and password no other test uses. */
    private static JSONObject addUser(String userid, String phone, String password, String name) {
        // The true flag keeps fastjson's field order as put.
        JSONObject u = new JSONObject(true);
        u.put("userid", userid);
        u.put("guserid", "zg" + userid);
        u.put("account", phone);
        u.put("password", password);
        u.put("locke", name);
        // The image URL embeds the userid, so each user gets a distinct head image address on the
        // test server.
        u.put("headimg", TestApplication.apiUrl() + "img/head_" + userid + ".png?w=120&h=120");
        u.put("state", 1);
        return store().add("user", u);
    }

    /** The last unused code the stand-in sent to phone for type 0 (login). */
    private static String lastCode(String phone) {
        // Only codes of type 0 that are not marked used count, so a code spent by a successful
        // login is not returned again.
        List<JSONObject> sent = store().find("smscode", r -> phone.equals(r.getString("mobile"))
                && r.getIntValue("type") == 0 && r.getIntValue("used") == 0);
        // Returns the last match in the order find gives, or null when nothing was sent, which
        // lets callers poll with a null check.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getString("code");
    }

    /** The app opens at its main screen, after the privacy consent of an earlier start. */
    private void startApp() {
        Screens.consentGiven();
        // setup() runs create, start and resume, so the main screen is in front once this returns.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    private void showMineTab() {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // Index 4 is the fifth tab, 我.
        bar.tabs.get(4).performClick();
        mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // Waits on a condition that never holds, so the tab's loading gets the full 300 ms.
        Screens.idleUntil(() -> false, 300);
    }

    private TextView userName() {
        return mine.getView().findViewById(R.id.mMineUserName);
    }

    /** Taps the name on the 我 tab (logged out) and opens the login screen it starts. */
    private LoginActivity openLogin() {
        showMineTab();
        // The main screen is paused while the login screen is in front, as it would be on a
        // device.
        mainController.pause();
        userName().performClick();
        // Consumes the recorded start; the click must start login for a result, or this has
        // nothing to return.
        loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Ticks the agreement box; tap() later fails if the login button stays disabled.
        login.findViewById(R.id.mAgreementCheck).performClick();
        return login;
    }

    /** The login screen closed: its result goes back to the main screen, which comes to the front again. */
    private void backToMain(Activity login) {
        assertTrue(login.isFinishing());
        // Hands the login screen's result code and data to the main screen's onActivityResult.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        mainController.resume();
        // Lets work queued by the result and the resume run before any assertions.
        Screens.idleUntil(() -> false, 300);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a button the screen has enabled. */
    private void tap(Activity a, int id) {
        // Asserting enabled first makes a disabled button fail the test rather than clicking to no
        // effect.
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
    }

    private void loggedInAndShown(String userid, String name) {
        assertTrue(BaseApplication.getInstance().isLoggedIn());
        assertEquals(userid, BaseApplication.getInstance().getLoginUserId());
        // The name arrives later than the login state, so it is polled for up to 5 s.
        assertTrue(Screens.idleUntil(() -> name.equals(userName().getText().toString()), 5000));
    }

    @Test
    public void loggedOutTheMineTabOffersLogIn() {
        startApp();
        showMineTab();
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        assertEquals("登录 / 注册", userName().getText().toString());
        // With no user there is no unread count to show.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.mMineMessageNum).getVisibility());
        openLogin();
    }

    @Test
    public void loggedInTheMineTabShowsTheUserTheUnreadCountAndTheMenu() {
        // Four messages with dotype alternating 0 and 1; only i == 3 is read, so three stay unread
        // and the badge must read "3".
        addUser("7401", "13974000001", "pw7401", "七四读者");
        for (int i = 0; i < 4; i++) {
            JSONObject m = new JSONObject(true);
            m.put("userid", "7401");
            m.put("dotype", i % 2);
            m.put("title", "消息" + i);
            m.put("isread", i == 3 ? 1 : 0);
            store().add("message", m);
        }
        // Logged in on an earlier start, with the name the user had then.
        GetMemberMessageResult stored = new GetMemberMessageResult();
        stored.setUserid("7401");
        stored.setLocke("旧名字");
        // The stored member has an old name; the tab must replace it with the store's "七四读者", so
        // it fetches fresh data.
        BaseApplication.getInstance().setMemberMessage(stored);

        startApp();
        showMineTab();
        assertTrue(Screens.idleUntil(() -> "七四读者".equals(userName().getText().toString()), 5000));
        TextView unread = mine.getView().findViewById(R.id.mMineMessageNum);
        assertTrue(Screens.idleUntil(() -> unread.getVisibility() == View.VISIBLE, 5000));
        assertEquals("3", unread.getText().toString());
        // The menu expected is every activemenu record ordered by its sort field.
        List<String> expected = store().sorted("activemenu", r -> true, "sort").stream()
                .map(r -> r.getString("title")).collect(Collectors.toList());
        RecyclerView list = mine.getView().findViewById(R.id.mRecyclerView);
        // Items carrying ad data are left out, so only menu entries are compared.
        List<String> shown = ((MineFragmentAdapter) list.getAdapter()).getData().stream()
                .filter(item -> item.getAdData() == null).map(GetMineListData::getTitle).collect(Collectors.toList());
        // Guards against a trivially equal comparison of near-empty lists.
        assertTrue(expected.size() > 3);
        assertEquals(expected, shown);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        addUser("6501", "13965000001", "pw6501ok", "六五读者");
        startApp();
        LoginActivity login = openLogin();
        // Switches to password mode, where the SMS link's text becomes "忘记密码".
        login.findViewById(R.id.mLoginTypeSwitch).performClick();
        assertEquals("忘记密码", ((TextView) login.findViewById(R.id.mRegisterSendSms)).getText().toString());
        type(login, R.id.mLoginPhone, "13965000001");
        // A wrong password must bring the server's toast and leave the screen open and the user
        // logged out.
        type(login, R.id.mLoginPassword, "wrong-one");
        tap(login, R.id.mLoginGo);
        assertTrue(Screens.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        type(login, R.id.mLoginPassword, "pw6501ok");
        tap(login, R.id.mLoginGo);
        assertTrue(Screens.idleUntil(login::isFinishing, 5000));
        backToMain(login);
        loggedInAndShown("6501", "六五读者");
    }

    @Test
    public void logInWithPhoneAndSmsCode() {
        String phone = "13965000002";
        startApp();
        LoginActivity login = openLogin();
        // No phone yet: the app's own check asks for it in red and sends nothing.
        int codesBefore = store().count("smscode");
        login.findViewById(R.id.mRegisterSendSms).performClick();
        EditText phoneField = login.findViewById(R.id.mLoginPhone);
        assertEquals("手机号不能为空", phoneField.getHint().toString());
        assertEquals(Color.parseColor("#f7605e"), phoneField.getCurrentHintTextColor());
        // Gives any stray request time to land before the count is compared.
        Screens.idleUntil(() -> false, 300);
        assertEquals(codesBefore, store().count("smscode"));

        type(login, R.id.mLoginPhone, phone);
        login.findViewById(R.id.mRegisterSendSms).performClick();
        assertTrue(Screens.idleUntil(() -> lastCode(phone) != null, 5000));
        // In code mode the password field takes the SMS code.
        type(login, R.id.mLoginPassword, lastCode(phone));
        tap(login, R.id.mLoginGo);
        assertTrue(Screens.idleUntil(login::isFinishing, 5000));
        backToMain(login);
        // Logging in with a code for an unknown phone creates the user, whose id and name are then
        // read back from the store.
        JSONObject user = store().byField("user", "account", phone);
        assertNotNull(user);
        loggedInAndShown(user.getString("userid"), user.getString("locke"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersMessage() {
        String phone = "13965000003";
        startApp();
        LoginActivity login = openLogin();
        type(login, R.id.mLoginPhone, phone);
        login.findViewById(R.id.mRegisterSendSms).performClick();
        assertTrue(Screens.idleUntil(() -> lastCode(phone) != null, 5000));
        // The user types once told the code is sent (that reply may come after the code is stored).
        assertTrue(Screens.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String code = lastCode(phone);
        // Any value other than the sent code will do: "000000", or "111111" if the sent code
        // happens to be "000000".
        type(login, R.id.mLoginPassword, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.mLoginGo);
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        // A refused attempt must not use up the code, so it is still the last unused one.
        assertEquals(code, lastCode(phone));
        // Nothing is registered for the phone after a wrong code.
        assertEquals(null, store().byField("user", "account", phone));
    }

    @Test
    public void logInWithALinkedSocialAccount() {
        // The device id is fixed so the openid of the seeded link, "qq-device6504", pairs with
        // this device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device6504");
        // The empty password leaves the social link as this user's only way in.
        addUser("6504", "13965000004", "", "六五QQ");
        JSONObject link = new JSONObject(true);
        link.put("userid", "6504");
        link.put("opentype", 3);
        link.put("openid", "qq-device6504");
        store().add("otherlogin", link);

        startApp();
        LoginActivity login = openLogin();
        login.findViewById(R.id.mLoginQQ).performClick();
        assertTrue(Screens.idleUntil(login::isFinishing, 5000));
        backToMain(login);
        loggedInAndShown("6504", "六五QQ");
    }

    @Test
    public void eachSocialRegistrationHasItsOwnPassword() {
        // Two requests built one after the other must not share a password.
        assertNotEquals(new ReqOtherRegister().getPassword(), new ReqOtherRegister().getPassword());
    }

    @Test
    public void anUnlinkedSocialAccountBindsAPhoneAndLogsIn() {
        // The device id here decides the openid expected in the link checked below,
        // "sina-device6601".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device6601");
        String phone = "13966000001";
        startApp();
        LoginActivity login = openLogin();
        login.findViewById(R.id.mLoginSina).performClick();
        // The social sign-in answers asynchronously, so the start of the binding screen is polled
        // for.
        assertTrue(Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null, 5000));
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(BindingPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, bindIntent).setup().get();

        type(bind, R.id.mPhone, phone);
        bind.findViewById(R.id.mPhoneSendSms).performClick();
        assertTrue(Screens.idleUntil(() -> lastCode(phone) != null, 5000));
        type(bind, R.id.mPhoneSmsCode, lastCode(phone));
        tap(bind, R.id.mNext);
        assertTrue(Screens.idleUntil(bind::isFinishing, 5000));

        // The binding result goes to the login screen first; backToMain then carries login's own
        // result to the main screen.
        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        backToMain(login);
        JSONObject user = store().byField("user", "account", phone);
        assertNotNull(user);
        // Exactly one link with opentype 2 and this device's openid must point at the user created
        // for the phone.
        assertEquals(1, store().count("otherlogin", r -> r.getIntValue("opentype") == 2
                && "sina-device6601".equals(r.getString("openid")) && user.getString("userid").equals(r.getString("userid"))));
        loggedInAndShown(user.getString("userid"), user.getString("locke"));
    }

    @Test
    public void theLoginGateSendsALoggedOutUserToLogIn() {
        startApp();
        showMineTab();
        mine.getView().findViewById(R.id.mMineCollect).performClick();
        // A logged-out tap on the collect entry must start login for a result with request code 1.
        ShadowActivity.IntentForResult gated = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gated.intent.getComponent().getClassName());
        assertEquals(1, gated.requestCode);

        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid("10001");
        // A member with a userid is enough for the gate to treat the user as logged in.
        BaseApplication.getInstance().setMemberMessage(member);
        mine.getView().findViewById(R.id.mMineCollect).performClick();
        // Now the same tap opens the collect screen directly.
        assertEquals(UserCollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
