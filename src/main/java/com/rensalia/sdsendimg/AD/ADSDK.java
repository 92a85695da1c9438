package com.rensalia.sdsendimg.AD;

import android.app.Activity;

public class ADSDK {
    public static boolean mIsGDT;
    // The sign-in and billing back end (stand-in: stub.account.AccountServer); -Dsdsendimg.host overrides it.
    public static String HOST = System.getProperty("sdsendimg.host", "http://127.0.0.1:8099");
    private static final ADSDK mInstance = new ADSDK();

    public static ADSDK getInstance() {
        return mInstance;
    }

    // Stand-in for the ad network: there is no ad here, so the caller goes on at once.
    public void showAD(Activity activity, boolean video, OnADFinishListener listener) {
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean succeed);
    }
}
