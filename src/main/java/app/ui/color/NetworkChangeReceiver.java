/*
 * Receives connectivity broadcasts that TipsController registers. It logs whether there is an
 * active network and whether that network is connected. It changes no state and does not call its
 * controller.
 */
package app.ui.color;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public final TipsController controller;

    public NetworkChangeReceiver(TipsController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Log.i("ColorDrawTipsController", "CONNECTIVITY_ACTION");
        // getSystemService can return null; then only the first log line is written.
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                Log.i("ColorDrawTipsController", "activeNetwork is null");
            } else if (activeNetwork.isConnected()) {
                Log.i("ColorDrawTipsController", "network is connected");
            } else {
                Log.i("ColorDrawTipsController", "network is disable");
            }
        }
    }


}
