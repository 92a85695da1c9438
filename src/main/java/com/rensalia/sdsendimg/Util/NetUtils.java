/*
 * Reduces the active network to NONE, WIFI or Data for callers such as isWifiConnected.
 */
package com.rensalia.sdsendimg.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensalia.sdsendimg.Bean.NetStateBean;

public class NetUtils {

    public static boolean isWifiConnected(Context context) {
        return getNetType(context) == NetStateBean.NetType.WIFI;
    }

    public static NetStateBean.NetType getNetType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network and a network still connecting both count as NONE.
        if (info == null || !info.isConnected()) {
            return NetStateBean.NetType.NONE;
        }
        // Any connected non-Wi-Fi type, Ethernet included, reports Data.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStateBean.NetType.WIFI : NetStateBean.NetType.Data;
    }
}
