/*
 * Reports connectivity to one listener at a time. register stores the listener, subscribes the
 * shared receiver to connectivity broadcasts and then calls onReceive itself, so the listener
 * hears the present state at once. A second register replaces the listener.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The one connectivity receiver: register reports the current state to the listener at once and
 * then on every connectivity broadcast, until unregister.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final NetworkReceiver INSTANCE = new NetworkReceiver();

    private NetworkListener listener;

    public static NetworkReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context, NetworkListener networkListener) {
        listener = networkListener;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The intent is never read, so passing null gives an immediate report of the present
        // state.
        onReceive(context, null);
    }

    public void unregister(Context context) {
        listener = null;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // unregister clears the listener first, so a broadcast that arrives afterwards is dropped.
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as disconnected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        listener.onConnectionChanged(info != null && info.isConnected());
    }
}
