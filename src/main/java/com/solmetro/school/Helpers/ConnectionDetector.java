package com.solmetro.school.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A snapshot of the phone's network state, taken when the detector is built.
 */
public class ConnectionDetector {
    public boolean ISCONNECTED;

    public ConnectionDetector(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        ISCONNECTED = info != null && info.isConnected();
    }
}
