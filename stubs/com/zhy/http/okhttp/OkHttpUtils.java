// Stand-in for okhttputils' OkHttpUtils: GET on one okhttp3 client; the builder is also the request.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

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
        mUrl = HttpUrl.get(url).newBuilder();
        return this;
    }

    public OkHttpUtils addParams(String key, String value) {
        mUrl.addQueryParameter(key, value);
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    public void execute(Callback<?> callback) {
        CLIENT.newCall(new Request.Builder().url(mUrl.build()).build()).enqueue(callback);
    }
}
