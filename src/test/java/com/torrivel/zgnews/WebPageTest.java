/*
 * Opens the in-app web screen on a page under the test server's address, with the local hosts on
 * the application's web whitelist, then checks two things. Asking for the signed-in address, once
 * a member is set, loads the page's autologin address. The JavaScript bridge can raise the share
 * dialog, start the login screen and close the screen. The @Before builds a fresh screen for each
 * test and lets 200 ms pass, so the first load has run before any test reads the WebView's shadow.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.torrivel.zgnews.ui.WebActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmj.app_mine.user.LoginActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.weight.web.AppWebJavaScript;

/** Job 6: the in-app web page, its signed-in address and its bridge to the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private WebActivity page;
    private WebView webView;

    @Before
    public void openAPage() {
        Screens.consentGiven();
        // Set before the screen is built, so it is in place when the screen loads its first
        // address.
        BaseApplication.getInstance().setWhiteUrlList("127.0.0.1,localhost");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("message", new WebMessage(TestApplication.apiUrl() + "page/mall", 1));
        page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = page.findViewById(R.id.mWebView);
        // Lets 200 ms of looper time run so the first load has settled.
        Screens.pass(Duration.ofMillis(200));
    }

    @Test
    public void thePageLoadsAndGetsItsSignedInAddressWhenItAsks() {
        assertEquals(TestApplication.apiUrl() + "page/mall", shadowOf(webView).getLastLoadedUrl());
        // A member with a user id must be set before requiredburl, or there is no signed-in user
        // to build the address for.
        GetMemberMessageResult member = new GetMemberMessageResult();
        member.setUserid("1001");
        BaseApplication.getInstance().setMemberMessage(member);
        page.requiredburl();
        String expected = TestApplication.apiUrl() + "page/mall/autologin";
        // The autologin address is loaded later, so it is polled for up to 5 s; startsWith leaves
        // room for anything added after the autologin path.
        assertTrue(Screens.idleUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith(expected), 5000));
    }

    @Test
    public void theBridgeSharesGoesBackAndAsksForLogin() {
        AppWebJavaScript bridge = new AppWebJavaScript(page);
        bridge.urlshare("{\"title\":\"积分商城\",\"content\":\"\",\"img\":\"\",\"url\":\"" + TestApplication.apiUrl() + "page/mall\"}");
        // A predicate that never holds just lets 300 ms pass, so the dialog's fragment transaction
        // has run.
        Screens.idleUntil(() -> false, 300);
        Fragment share = null;
        // Keeps the last ShareLinkDialog among the screen's fragments, or null if there is none.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            share = f instanceof ShareLinkDialog ? f : share;
        }
        assertNotNull(share);

        bridge.gologin("");
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Comes last, since going back finishes the screen the other calls run on.
        bridge.goback();
        assertTrue(page.isFinishing());
    }
}
