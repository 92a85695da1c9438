// Stand-in for okhttputils' Callback: parses on okhttp's thread, reports on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> implements okhttp3.Callback {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public void inProgress(float progress, long total) {
    }

    protected void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        report(call, null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response r = response) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            report(call, parseNetworkResponse(response), null);
        } catch (Exception e) {
            report(call, null, e);
        }
    }

    private void report(final Call call, final T result, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    onError(call, e);
                } else {
                    onResponse(result);
                }
            }
        });
    }
}
