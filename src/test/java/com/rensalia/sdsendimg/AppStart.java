package com.rensalia.sdsendimg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensalia.sdsendimg.Activity.MainActivity;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.account.AccountServer;

// The start command (README): MainActivity on a phone on Wi-Fi, kept running for -Dseconds. Not part of the test run.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        new AccountServer(8099).start();
        TestPhone.wifiWithStorage();
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Server address: " + SearchSDK.getInstance().getServerAddress());
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 60);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
