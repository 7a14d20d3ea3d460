/*
 * Sends and receives a picture-change broadcast carrying an id under one shared action string.
 * sendBroadcast posts it; a subclass supplies onIdReceived, and register and unregister attach the
 * single receiver to the stored context, so they are meant to be called in pairs.
 */
package e.j.a.k.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ColorImageReceiver {

    public Context context;

    public ColorImageReceiver(Context context) {
        this.context =context;
    }

    public static void sendBroadcast(Context context, String id) {
        Intent intent = new Intent();

        intent.setAction("action_color_by_number_img_change");
        intent.putExtra("id", id);
        context.sendBroadcast(intent);

    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // The id is null when the broadcast carries no id extra.
          onIdReceived(intent.getStringExtra("id"));
        }
    };

    public abstract void onIdReceived(String id);

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_color_by_number_img_change");
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void unregister() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed, so unregister may be called more than once.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

}
