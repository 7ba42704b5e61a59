/*
 * Asks the user for the overlay (draw over other apps) permission and reports the outcome to every
 * registered listener. register adds a listener to a static list and can start this activity.
 * onCreate then opens the system overlay settings screen for this package. onActivityResult checks
 * Settings.canDrawOverlays, notifies through the shared fan-out callback, clears the list and
 * finishes. The list and callback are static, so all instances share them, and the class lock
 * guards both register and the clearing.
 */
package cmj.baselibrary.weight.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.floatwindow.FloatPermissionCallback;
import cmj.baselibrary.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class FloatActivity extends Activity {
    public static List<FloatPermissionCallback> listeners;
    public static FloatPermissionCallback       callback;

    public static List getListeners() {
        return listeners;
    }

    /**
     * The list and the fan-out callback are created once, on the first call. Listeners are
     * notified of the next result, then the list is cleared.
     */
    public static synchronized void register(Context context, FloatPermissionCallback listener, boolean launch) {
        if (listeners == null) {
            listeners = new ArrayList<>();
            callback = new FloatPermissionCallback() {
                @Override
                public void onFail() {
                    for (FloatPermissionCallback listener : (List<FloatPermissionCallback>) getListeners()) {
                        listener.onFail();
                    }
                }

                @Override
                public void onSuccess() {
                    for (FloatPermissionCallback listener : (List<FloatPermissionCallback>) getListeners()) {
                        listener.onSuccess();
                    }
                }
            };
        }
        if (launch) {
            Intent intent = new Intent(context, FloatActivity.class);
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        listeners.add(listener);
    }

    public final void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Request code 1 is not compared in onActivityResult, so any result returned here triggers
        // the permission check.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Callback is null only when register was never called; in that case the activity just
        // finishes.
        if (callback != null) {
            if (Settings.canDrawOverlays(this)) {
                callback.onSuccess();
            } else {
                callback.onFail();
                // Only a denial clears the application's float video.
                BaseApplication.getInstance().setFloatVideo(null);
            }
            synchronized (FloatActivity.class) {
                listeners.clear();
            }
        }
        // Finishes in every case, so the activity lives only for one settings round trip.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOverlayPermission();
    }
}
