/*
 * Robolectric tests that open AgreementActivity with a "type" extra and check what it shows: the
 * top bar's title, the HTML last passed to its WebView through loadDataWithBaseURL, and, for some
 * types, extra views and a dial action. Each test records consent first. The open helper builds
 * the activity and waits until the WebView has received its data, so title and body read a
 * finished page.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrivel.zgnews.ui.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cmj.baselibrary.weight.TopHeadView;

/** Job 7: the agreements, about and contact pages show the server's texts. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Before
    public void consentGiven() {
        Screens.consentGiven();
    }

    /**
     * Builds the activity through create, start and resume, then polls for up to 5000 ms until the
     * shadow WebView has recorded a loadDataWithBaseURL call. The assertion fails the test if the
     * text never arrives, so body can read the data without a null check.
     */
    private static AgreementActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", type);
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView));
        assertTrue(Screens.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null, 5000));
        return page;
    }

    private static String title(AgreementActivity page) {
        // The title is read straight from TopHeadView's titleView field, not from the activity's
        // own title.
        return ((TopHeadView) page.findViewById(R.id.mTopHeadView)).titleView.getText().toString();
    }

    private static String body(AgreementActivity page) {
        // data is the HTML string last handed to the WebView; open has already made sure it is
        // non-null.
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachTypeShowsItsTitleAndText() {
        // Each row holds the type to open, the expected title and a phrase the body must contain;
        // the loop builds a fresh activity for every row.
        String[][] pages = {{"2", "隐私政策", "未经您的同意"}, {"3", "用户协议", "不得侵犯他人权益"}, {"12", "AI服务条款", "仅供参考"}};
        for (String[] p : pages) {
            AgreementActivity page = open(Integer.parseInt(p[0]));
            assertEquals(p[1], title(page));
            assertTrue(body(page).contains(p[2]));
        }
    }

    @Test
    public void aboutShowsTheVersionAndTheDeletionNoticeOffersItsButton() {
        AgreementActivity about = open(1);
        assertEquals(View.VISIBLE, about.findViewById(R.id.mHeadView).getVisibility());
        assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Type 7's body must hold both the agreement phrase and the app-scheme address checked
        // below.
        AgreementActivity notice = open(7);
        assertTrue(body(notice).contains("我已阅读并同意注销须知"));
        assertTrue(body(notice).contains("zgnews://mine/delaccount"));
    }

    @Test
    public void contactOffersToDialTheNumber() {
        AgreementActivity contact = open(8);
        assertEquals("联系我们", title(contact));
        TextView tel = contact.findViewById(R.id.mTel);
        assertEquals("联系电话： 400-810-2024", tel.getText().toString());
        tel.performClick();
        // The application's shadow records started intents instead of launching them, so the dial
        // intent is read back from it after the click.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-810-2024", dial.getData().toString());
    }
}
