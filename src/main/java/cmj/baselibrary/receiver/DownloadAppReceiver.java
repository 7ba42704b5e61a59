package cmj.baselibrary.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUpdater;

/**
 * When the app update that AppUpdater enqueued has downloaded, opens its installer. Other
 * downloads are ignored.
 */
public class DownloadAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
                && id != 0 && id == AppUpdater.getDownloadId()) {
            AppUpdater.installApk(context);
        }
    }
}
