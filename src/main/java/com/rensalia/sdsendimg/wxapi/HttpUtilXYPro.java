/*
 * Every account request goes through call(): a GET to ADSDK.HOST plus the endpoint path with one
 * query parameter, whose JSON reply is parsed into Answer. Network and parse failures both report
 * false with one fixed message. Only findUserBean passes an OnOffLine, so only a user lookup turns
 * code 2 into a logout.
 */
package com.rensalia.sdsendimg.wxapi;

import com.google.gson.Gson;
import com.rensalia.sdsendimg.AD.ADSDK;
import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.AD.OnBasicListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

// Client of the sign-in and billing back end at ADSDK.HOST; a user in an answer is stored at once.
public class HttpUtilXYPro {
    private static final HttpUtilXYPro mInstance = new HttpUtilXYPro();

    public static HttpUtilXYPro getInstance() {
        return mInstance;
    }

    public interface OnOffLine {
        void result(boolean offline);
    }

    // code: 0 done, 1 refused, 2 unknown session
    private static class Answer {
        /**
         * Gson fills these by field name; an absent field keeps its Java default, 0 or null.
         */
        int code;
        String msg;
        String sessionID;
        YYPaySDK.UserBean user;
    }

    public void login(String deviceID, OnBasicListener listener) {
        call("/login", "deviceID", deviceID, listener, null);
    }

    public void findUserBean(OnBasicListener listener, OnOffLine offLine) {
        call("/user", "sessionID", YYPaySDK.getSessionID(MyApp.getContext()), listener, offLine);
    }

    public void pay(OnBasicListener listener) {
        call("/pay", "sessionID", YYPaySDK.getSessionID(MyApp.getContext()), listener, null);
    }

    public void delUser(OnBasicListener listener) {
        call("/deluser", "sessionID", YYPaySDK.getSessionID(MyApp.getContext()), listener, null);
    }

    private void call(String api, String key, String value, final OnBasicListener listener, final OnOffLine offLine) {
        OkHttpUtils.get().url(ADSDK.HOST + api).addParams(key, value).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.result(false, "网络连接失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response) {
                Answer answer;
                try {
                    answer = new Gson().fromJson(response, Answer.class);
                } catch (Exception e) {
                    // A reply that isn't valid JSON is reported exactly like a network failure.
                    onError(null, e);
                    return;
                }
                // Without offLine, code 2 falls through and the listener hears false with the
                // server's message.
                if (answer.code == 2 && offLine != null) {
                    YYPaySDK.getInstance().loginOut();
                    offLine.result(true);
                    // The listener is not called here; offLine alone is told.
                    return;
                }
                if (answer.code == 0 && answer.user != null) {
                    // Login sends a new session id; a reply without one keeps the stored id, since
                    // saving a null id would remove the key and leave the user signed out.
                    String session = answer.sessionID != null ? answer.sessionID : YYPaySDK.getSessionID(MyApp.getContext());
                    YYPaySDK.saveUser(MyApp.getContext(), session, answer.user);
                }
                listener.result(answer.code == 0, answer.msg);
            }
        });
    }
}
