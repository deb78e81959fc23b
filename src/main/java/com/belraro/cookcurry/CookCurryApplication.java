/*
 * Keeps the running Application in a static field once onCreate runs, and hands a connectivity
 * listener to ConnectivityReceiver's static field.
 */
package com.belraro.cookcurry;

import android.app.Application;

import com.belraro.cookcurry.provider.ConnectivityReceiver;

public class CookCurryApplication extends Application {

    private static CookCurryApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized CookCurryApplication getInstance() {
        // Null until onCreate has run.
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
