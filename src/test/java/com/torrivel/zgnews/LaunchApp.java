/*
 * Starts the app's launcher activity, or the one named by -Dapp.activity, and follows up to four
 * screens in turn. Each screen is built and set up, then given a moment to settle. A privacy
 * dialog with an agree button is accepted if one shows, and the screen then runs for
 * -Dapp.seconds. Its view tree and screenshot are written through Screens. The next screen is the
 * next activity intent the application recorded as started, so the walk ends at the first screen
 * that opens nothing.
 */
package com.torrivel.zgnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": the manifest's launcher activity (or -Dapp.activity=FQCN) under Robolectric,
 * with the API stand-in running. It agrees to the privacy dialog when one shows, follows every
 * screen the app opens (splash, then main), lets each run for -Dapp.seconds (default 3), prints the
 * view tree and writes a screenshot per screen under target/. Not a unit test (surefire's default
 * includes skip it): mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("API: " + TestApplication.apiUrl());
        String name = System.getProperty("app.activity");
        // An unset or empty property falls back to the package's launch intent; if that is null
        // the loop below does not run at all.
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        long seconds = Long.getLong("app.seconds", 3);
        // The cap of four stops a chain of screens that keep starting one another; with splash
        // opening main and main opening nothing, the loop ends after screen 2.
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            // buildActivity needs a class, so it is loaded by the name held in the intent's
            // component.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // The condition never holds, so the call is used for its time limit alone, letting
            // posted work such as a dialog appear before it is looked for.
            Screens.idleUntil(() -> false, 1000);
            agreeToPrivacyDialog(activity);
            Screens.pass(Duration.ofSeconds(seconds));
            Screens.idleUntil(() -> false, 500);
            show(activity, screen);
            // Only the earliest started intent not yet taken is followed; any others stay queued
            // for later rounds.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Only support-library fragments of a FragmentActivity are searched; a dialog counts as the
     * privacy dialog when its view holds R.id.mAgree.
     */
    private static void agreeToPrivacyDialog(Activity activity) throws Exception {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.mAgree) != null) {
                System.out.println("Privacy dialog shown; agreeing.");
                // The dialog's own window is saved before the tap, so the image shows it while it
                // is still open.
                Screens.save(((DialogFragment) f).getDialog().getWindow().getDecorView(), "app-privacy.png");
                f.getView().findViewById(R.id.mAgree).performClick();
                Screens.idleUntil(() -> false, 1000);
            }
        }
    }

    /**
     * A screen that has already finished itself, such as a splash that handed off, is still dumped
     * and marked "(finished)". Its image is named from the screen number and the class's simple
     * name, e.g. app-2-MainActivity.png.
     */
    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : "") + "; view tree:");
        Screens.dump(root, "  ");
        System.out.println("screenshot: " + Screens.save(root, "app-" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
    }
}
