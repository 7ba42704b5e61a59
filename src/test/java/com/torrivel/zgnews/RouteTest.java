/*
 * Robolectric tests of the app's router: each test starts the SDKs, builds a bare host activity,
 * forwards a route through the Router and checks which screen the application was asked to start.
 * A route that resolves becomes an Intent for its target class. A route that doesn't resolve
 * reaches the callback's onError, and no activity is started.
 */
package com.torrivel.zgnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.torrivel.zgnews.ui.AgreementActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmj.baselibrary.common.BaseApplication;

/** The router the screens are joined by, as registered when the SDKs start after consent. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private Activity activity;

    @Before
    public void startSdks() {
        // The SDKs must be started before any Router call, or no route would be registered to
        // resolve.
        BaseApplication.getInstance().initSdks(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aRouteUrlOpensItsTargetWithItsQueryAsExtras() {
        // The query parameter type=2 travels as a string extra, so it is read back with
        // getStringExtra as "2", not as an int.
        Router.with(activity).url("zgnews://app/agreement?type=2").forward();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("type"));
    }

    @Test
    public void aRouteNoScreenHoldsIsReportedNotFound() {
        // A one-element array lets the anonymous callback store the error, since a lambda or inner
        // class can only capture effectively final locals.
        Exception[] error = new Exception[1];
        Router.with(activity).host("convenience").path("no_such_screen").forward(new CallbackAdapter() {
            @Override
            public void onError(@NonNull Exception e) {
                error[0] = e;
            }

            @Override
            public void onSuccess(@NonNull RouterResult result) {
                throw new AssertionError("no such screen");
            }
        });
        assertNotNull(error[0]);
        // The failed route must not have queued any start, so the application's next started
        // activity stays null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
