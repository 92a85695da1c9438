// Stand-in for okhttputils' OkHttpUtils: GET on one okhttp3 client; the builder is also the request.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private HttpUrl.Builder mUrl;

    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        mUrl = httpUrl == null ? null : httpUrl.newBuilder();
        return this;
    }

    public OkHttpUtils addParams(String key, String value) {
        if (mUrl != null) {
            mUrl.addQueryParameter(key, value);
        }
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    // A malformed address reaches the callback's onError like any other failure.
    public void execute(Callback<?> callback) {
        if (mUrl == null) {
            callback.onFailure(null, new IOException("地址无效"));
            return;
        }
        CLIENT.newCall(new Request.Builder().url(mUrl.build()).build()).enqueue(callback);
    }
}
