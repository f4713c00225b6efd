/*
 * Sorts the device's current connection into one of five int codes, read from
 * ConnectivityManager's active network info.
 */
package com.seltalio.plugin.afinal.kits;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 无网络
     */
    public static final int NETWORK_NONE = 0;

    /**
     * 有连接但类型未知
     */
    public static final int NETWORK_UNKNOWN = 1;

    public static final int NETWORK_WIFI = 2;

    public static final int NETWORK_MOBILE = 3;

    /**
     * 其它已连接的类型（如以太网）
     */
    public static final int NETWORK_OTHER = 4;

    /**
     * The type of the active, connected network, one of the constants above.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the state cannot be read, so this reports
        // NETWORK_UNKNOWN rather than NETWORK_NONE.
        if (manager == null) {
            return NETWORK_UNKNOWN;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info and a network that exists but is not connected both count as no network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any connected type besides Wi-Fi and mobile lands here, for example Ethernet.
            default:
                return NETWORK_OTHER;
        }
    }
}
