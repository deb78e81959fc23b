/*
 * Checks that a listener set on CookCurryApplication is told of each connectivity broadcast, in
 * order, with the network state current when that broadcast is handled.
 */
package com.belraro.cookcurry.provider;

import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.offline;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.belraro.cookcurry.CookCurryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @Test
    public void listenerSetOnTheApplicationHearsEachConnectivityChange() {
        final List<Boolean> heard = new ArrayList<>();
        CookCurryApplication app = CookCurryApplication.getInstance();
        app.setConnectivityListener(new ConnectivityReceiver.ConnectivityReceiverListener() {
            @Override
            public void onNetworkConnectionChanged(boolean isConnected) {
                heard.add(isConnected);
            }
        });

        // Robolectric starts with a connected network, so the first broadcast should report true.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() after each send lets that broadcast be handled before offline() changes the
        // state, which keeps the expected order true, then false.
        idle();
        offline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        assertEquals(Arrays.asList(true, false), heard);
    }
}
