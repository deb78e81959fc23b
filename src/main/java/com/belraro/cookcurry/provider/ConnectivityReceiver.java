/*
 * Turns connectivity broadcasts into a connected-or-not callback. The answer is worked out fresh
 * from the system's active network each time, not from the broadcast's extras.
 */
package com.belraro.cookcurry.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belraro.cookcurry.CookCurryApplication;

/**
 * Hears android.net.conn.CONNECTIVITY_CHANGE and tells the one listener that
 * CookCurryApplication.setConnectivityListener set; isConnected() answers from the active network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The field is static, so it outlives the receiver instance that handles each broadcast; it
     * holds a single listener, and a later assignment replaces the earlier one.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When no listener is set, the broadcast is ignored.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) CookCurryApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as offline, and a network that is still connecting already
        // counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
