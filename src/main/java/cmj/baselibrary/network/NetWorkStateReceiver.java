/*
 * On each broadcast it receives, records in BaseApplication whether data may be loaded: true only
 * when NetworkUtils2 reports the device not offline and the network available.
 */
package cmj.baselibrary.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cmj.baselibrary.common.BaseApplication;

import app.util.NetworkUtils2;

public class NetWorkStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        BaseApplication.getInstance().setDataLoaded(!NetworkUtils2.isOffline() && NetworkUtils2.isAvailable());
    }

}
