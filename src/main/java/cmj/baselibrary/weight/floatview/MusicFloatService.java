/*
 * A started service that shows the floating music player. Each start command asks
 * FloatPlayerController to show the view, passing itself as the permission fallback. It then
 * releases other float windows through FloatWindowReleaser and switches audio to NEWS_FLOAT.
 * Destroying the service removes the view. When permission is denied, onDenied broadcasts
 * BROADCAST_ACTION with a check_permission extra.
 */
package cmj.baselibrary.weight.floatview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.floatwindow.FloatWindowReleaser;
import cmj.baselibrary.weight.audio.AudioSourceManager;

public class MusicFloatService extends Service implements FloatPlayerController.PermissionFallback {

    public static final String BROADCAST_ACTION = "music_float_broad_cast";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatPlayerController.getInstance().removeView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        FloatPlayerController.getInstance().showIfPermitted(this, this);

        FloatWindowReleaser.releaseAll();

        AudioSourceManager.getInstance().switchTo(AudioSourceManager.SourceType.NEWS_FLOAT, null);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDenied() {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("check_permission", "check");
        sendBroadcast(intent);
    }
}
