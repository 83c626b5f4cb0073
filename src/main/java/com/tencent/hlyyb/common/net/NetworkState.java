package com.tencent.hlyyb.common.net;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The key of the current network: "wifi", "mobile" or "type<n>" for the active network's type,
 * "" when there is no connected network, "unknown" when no application is running to ask.
 */
public final class NetworkState {
    private static volatile String netType;

    private NetworkState() {
    }

    public static String getNetType() {
        if (netType == null) {
            refresh();
        }
        return netType;
    }

    /** Re-reads the active network. */
    public static void refresh() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            netType = "unknown";
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            netType = "";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = "mobile";
        } else {
            netType = "type" + info.getType();
        }
    }
}
