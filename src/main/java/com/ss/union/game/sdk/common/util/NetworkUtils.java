/*
 * Reports whether the device has a connected active network, asking the ConnectivityManager of the
 * global context.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        // Any failure, such as a null context that throws, counts as offline and returns false.
        try {
            ConnectivityManager cm = (ConnectivityManager) GlobalApplicationUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }
}
