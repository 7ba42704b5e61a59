/*
 * Drives the main screen under Robolectric against the test server's store, editing a stored
 * record before each test and restoring it in a finally block so later tests see the original
 * data. One test waits for the pop-up ad fragment to get a view, taps its image and checks that
 * the web screen starts with the ad's URL. The other waits for the card stack to fill, swipes the
 * top card away with synthetic touch events and taps the new top card. The helpers find the ad
 * fragment and the top card, which is the last child of the card layout.
 */
package com.torrivel.zgnews;

import static com.torrivel.zgnews.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.torrivel.zgnews.ui.MainActivity;
import com.torrivel.zgnews.ui.WebActivity;
import com.torrivel.zgnews.ui.swipecardrv.SwipeCardLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.PopupAdDialog;

/** Job 5: the pop-up ad and the stack of daily cards on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PopupAndCardsTest {

    @Before
    public void consentGiven() {
        // Called before each test, ahead of building any activity.
        Screens.consentGiven();
    }

    /**
     * Returns the first PopupAdDialog among the activity's fragments, or null while none is added;
     * callers also check its view, since the fragment can be added before its view exists.
     */
    private static PopupAdDialog popupAd(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PopupAdDialog) {
                return (PopupAdDialog) f;
            }
        }
        return null;
    }

    @Test
    public void thePopupAdOpensItsTarget() {
        // The ad record with pid 102 gets jumptype 0 and a page URL so a tap on the ad opens that
        // page; the finally block puts back 1 and an empty URL.
        JSONObject ad = TestApplication.server().store().byField("ad", "pid", 102);
        ad.put("jumptype", 0);
        ad.put("url", TestApplication.apiUrl() + "page/newcomer");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // popupAd is looked up again on each poll because the fragment may appear only after
            // the main screen's requests return; the wait gives up after 5000 ms.
            assertTrue(Screens.idleUntil(() -> popupAd(main) != null && popupAd(main).getView() != null, 5000));
            popupAd(main).getView().findViewById(R.id.mAdImage).performClick();
            Intent opened = nextStarted();
            assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
            // The started intent carries a WebMessage under the "message" key, and its URL must be
            // the one put on the record above.
            assertEquals(TestApplication.apiUrl() + "page/newcomer", ((WebMessage) opened.getSerializableExtra("message")).getUrl());
        } finally {
            ad.put("jumptype", 1);
            ad.put("url", "");
        }
    }

    @Test
    public void swipingACardShowsTheNextAndATapOpensItsTarget() {
        // The second daily card record gets a "veer" target so that tapping it after the swipe
        // starts a screen; the finally block removes the key again.
        JSONObject second = TestApplication.server().store().byField("indexpop", "id", 2);
        second.put("veer", TestApplication.apiUrl() + "page/weather");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SwipeCardLayout cards = main.findViewById(R.id.rv_app_card);
            assertTrue(Screens.idleUntil(() -> cards.haveData() && cards.getChildCount() > 0, 5000));
            Screens.pass(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, cards.getVisibility());
            assertEquals("地铁3号线北延段今日开通运营", topTitle(cards));

            swipeRight(cards);
            assertEquals("本周末气温回升，最高可达24℃", topTitle(cards));

            topCard(cards).performClick();
            Intent opened = nextStarted();
            assertNotNull(opened);
            assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            second.remove("veer");
        }
    }

    private static View topCard(SwipeCardLayout cards) {
        // The layout manager adds the cards under each other: the last child is on top.
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    private static String topTitle(SwipeCardLayout cards) {
        return ((TextView) topCard(cards).findViewById(R.id.main_card_title)).getText().toString();
    }

    private static void swipeRight(SwipeCardLayout cards) {
        View card = topCard(cards);
        // Start point is the centre of the top card, in the layout's coordinates.
        float x = card.getLeft() + card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each carry the finger one tenth of the layout width to the
        // right, so on a 1000 px layout x grows by 100 px per move.
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * cards.getWidth() / 10f, y, 0));
        }
        // The finger lifts a full layout width right of where it went down, 110 ms after the down
        // event.
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + cards.getWidth(), y, 0));
        // A further second passes so the swipe settles before callers read the new top card.
        Screens.pass(Duration.ofSeconds(1));
    }
}
