/*
 * Checks that links from outside reach their screens by driving each real entry point. The entry
 * points are SplashActivity built with an ACTION_VIEW intent, ChoiceSkip.handleUri called
 * directly, WXEntryActivity.onReq given a WeChat request, and AppWebJavaScript.goScheme called
 * from a page. Each test then takes the next started activity intent through Screens.nextStarted
 * and checks its target class and extras. Consent is recorded before every test, as an earlier
 * start of the app would leave it.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.torrivel.zgnews.ui.AgreementActivity;
import com.torrivel.zgnews.ui.SplashActivity;
import com.torrivel.zgnews.ui.UploadIdcardActivity;
import com.torrivel.zgnews.ui.WebActivity;
import com.torrivel.zgnews.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmj.app_xtq.ui.AskDetailsActivity;
import cmj.convenience.ui.SquareTalkDetailsActivity;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.web.AppWebJavaScript;

/** Job 2: links from outside (a zgnews:// URI, ?id=&type=, ?url=, a WeChat message, a web page) reach their screen. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void consentGiven() {
        // Runs before each test so every entry point behaves as for a user who has already agreed.
        Screens.consentGiven();
    }

    /**
     * The link becomes the intent's data, and setup() takes the splash through create, start and
     * resume before it is returned.
     */
    private static SplashActivity openSplashWith(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void aSchemeLinkGivenToTheSplashOpensItsScreenInsteadOfTheAd() {
        SplashActivity splash = openSplashWith("zgnews://app/agreement?type=3");
        // The splash closing itself shows it handed the link on rather than staying on its own
        // screen.
        assertTrue(splash.isFinishing());
        Intent opened = nextStarted();
        assertEquals(AgreementActivity.class.getName(), opened.getComponent().getClassName());
        // The link's type query parameter reaches the screen as the string extra "type".
        assertEquals("3", opened.getStringExtra("type"));
    }

    @Test
    public void aUrlLinkOpensTheWebPage() {
        // The page sits on the test server, and Uri.encode keeps its own ':', '/' and '?' inside
        // the url parameter instead of splitting the outer query.
        String page = TestApplication.apiUrl() + "page/news";
        openSplashWith("zgnews://?url=" + Uri.encode(page));
        Intent opened = nextStarted();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // WebActivity gets the address as the url of a serialized WebMessage under the extra
        // "message", not as a plain string.
        assertEquals(page, ((WebMessage) opened.getSerializableExtra("message")).getUrl());
    }

    @Test
    public void idAndTypeLinksFollowTheTypeTable() {
        // handleUri answers true for a link it recognises. Each type value picks a screen, and the
        // id travels as "tid" for a question and as "pid" for a post, as the checks below show.
        assertTrue(ChoiceSkip.handleUri(RuntimeEnvironment.getApplication(), "zgnews://?id=7&type=upload_idcard"));
        assertEquals(UploadIdcardActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(ChoiceSkip.handleUri(RuntimeEnvironment.getApplication(), "zgnews://?id=1001&type=xtq_details"));
        Intent question = nextStarted();
        assertEquals(AskDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("1001", question.getStringExtra("tid"));

        assertTrue(ChoiceSkip.handleUri(RuntimeEnvironment.getApplication(), "zgnews://?id=1001&type=publishdetail"));
        Intent post = nextStarted();
        assertEquals(SquareTalkDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1001", post.getStringExtra("pid"));

        // An id with no type opens nothing.
        assertTrue(ChoiceSkip.handleUri(RuntimeEnvironment.getApplication(), "zgnews://?id=7"));
        // Screens.nextStarted gives null here when nothing was started, unlike LiveTest's own
        // nextStarted, which asserts.
        assertNull(nextStarted());

        // Neither a host nor a known query: not a link of this app.
        assertFalse(ChoiceSkip.handleUri(RuntimeEnvironment.getApplication(), "zgnews://?foo=1"));
    }

    @Test
    public void aWeChatMessageOpensItsLink() {
        // The entry is built without an intent, and onReq is called directly with a request whose
        // message carries the link in messageExt.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "zgnews://app/agreement?type=2";
        entry.onReq(req);
        Intent opened = nextStarted();
        assertEquals(AgreementActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("type"));
    }

    @Test
    public void aWebPageJumpsThroughItsScheme() {
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The page is itself an AgreementActivity built without extras, so the type of 7 on the
        // started intent shows the new screen came from the scheme link.
        new AppWebJavaScript(page).goScheme("zgnews://app/agreement?type=7");
        Intent opened = nextStarted();
        assertEquals(AgreementActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("type"));
    }
}
