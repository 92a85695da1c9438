/*
 * Keeps every account field in the private "yypay" prefs file: saveUser writes them in one edit,
 * the static getters read them back with empty or false defaults, and loginOut clears the file. An
 * empty session id is the signed-out state that checkLogin tests. showSureDialog only adapts
 * LayoutDialogUtil's confirm dialog to this class's listener type.
 */
package com.rensalia.sdsendimg.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.Util.LayoutDialogUtil;

// The signed-in account, kept in SharedPreferences; HttpUtilXYPro refreshes it from the back end.
public class YYPaySDK {
    private static final YYPaySDK mInstance = new YYPaySDK();

    public static YYPaySDK getInstance() {
        return mInstance;
    }

    // The user as the back end sends it (Gson).
    public static class UserBean {
        public String nickName;
        public String img;
        public boolean vip;
        public String offTime;
        public boolean wx;
    }

    public interface OnResultClickListener {
        void result(boolean sure);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yypay", Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, String sessionID, UserBean user) {
        // One editor and one apply keep session and user together; a null string field removes its
        // key, so its getter then returns "".
        sp(context).edit().putString("sessionID", sessionID).putBoolean("wx", user.wx)
                .putString("nickName", user.nickName).putString("img", user.img)
                .putBoolean("vip", user.vip).putString("offTime", user.offTime).apply();
    }

    public static String getSessionID(Context context) {
        // "" when nothing was saved, which is how the signed-out state is detected.
        return sp(context).getString("sessionID", "");
    }

    public static boolean getLoginByWx(Context context) {
        return sp(context).getBoolean("wx", false);
    }

    public static String getWxNickName(Context context) {
        return sp(context).getString("nickName", "");
    }

    public static String getWxImg(Context context) {
        return sp(context).getString("img", "");
    }

    public static boolean getVip(Context context) {
        return sp(context).getBoolean("vip", false);
    }

    public static String getOffTime(Context context) {
        return sp(context).getString("offTime", "");
    }

    // Opens LoginActivity and returns true when nobody is signed in.
    public boolean checkLogin(Activity activity) {
        // True tells the caller to stop: the login screen has been opened instead.
        if (TextUtils.isEmpty(getSessionID(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    public void loginOut() {
        // Removes every key, so all getters fall back to their defaults and the app reads as
        // signed out.
        sp(MyApp.getContext()).edit().clear().apply();
    }

    public void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showLeft,
                               boolean centerMsg, String left, String right, final OnResultClickListener listener) {
        LayoutDialogUtil.showSureDialog(context, cancelable, title, msg, showLeft, centerMsg, left, right,
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean sure) {
                        // Forwards the answer unchanged: true for the right button, false for the
                        // left.
                        listener.result(sure);
                    }
                });
    }
}
