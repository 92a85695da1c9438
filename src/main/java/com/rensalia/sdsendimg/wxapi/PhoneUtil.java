/*
 * Device details for the account screens: the app version name, a per-install random id, and the
 * Build brand, model and release.
 */
package com.rensalia.sdsendimg.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.rensalia.sdsendimg.AD.MyApp;

import java.util.UUID;

public class PhoneUtil {

    public static String getVersion() {
        try {
            return MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure yields an empty version, never an exception.
            return "";
        }
    }

    // The IMEI is closed to apps on current Android: the device id is a random one, made once and kept.
    public static String getIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            // A 36-character UUID minus its four dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply() writes in the background but updates memory at once, so an immediate second
            // call sees the same id.
            sp.edit().putString("id", id).apply();
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
