/*
 * Sets up the simulated phone for the app tests and waits on asynchronous work. wifiWithStorage
 * grants both storage permissions, makes the active network a connected Wi-Fi network, and gives
 * the Wi-Fi connection the address 127.0.0.1. idleUntil alternates sleeping with draining the main
 * looper until a condition holds. Callers run wifiWithStorage before building an activity so it
 * starts in that state.
 */
package com.rensalia.sdsendimg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

// Test helper: the phone on Wi-Fi at 127.0.0.1 with storage granted, and a bounded wait on the main looper.
public class TestPhone {

    public static Application wifiWithStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The arguments are: detailed state CONNECTED, type Wi-Fi, subtype 0, available, state
        // CONNECTED. Code reading the active network therefore sees connected Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Loopback, so an address taken from WifiInfo reaches the server on this machine;
        // ServerTest's HOST relies on it.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return app;
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 250 rounds of 20 ms, about 5 s. The condition is checked before each round, so
        // one already true returns at once, and a timeout returns without failing, leaving the
        // check to the caller. The sleep lets background threads progress, and idle runs whatever
        // they posted to the main looper.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
