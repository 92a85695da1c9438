/*
 * Client side for another phone's picture server, using OkHttpUtils and reporting results through
 * listener callbacks. connectDev probes url + "/sdpath" and, on any response, builds a ConnectBean
 * holding that url and the current time. getImageList asks for one page from the address kept in
 * the static mIp, parses the JSON reply and passes its fields on. mIp must be set before
 * getImageList, since it is the url prefix.
 */
package com.rensalia.sdsendimg.HttpDev;

import com.google.gson.Gson;
import com.rensalia.sdsendimg.Bean.SQL.ConnectBean;
import com.rensalia.sdsendimg.Bean.SQL.ImageBean;
import com.rensalia.sdsendimg.HttpServer.ApiEnum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

// mIp: the sharing phone's http://ip:port.
public class DevSDK {
    public static String mIp;
    public static String mSDPath;
    private static final DevSDK sInstance = new DevSDK();

    public static DevSDK getInstance() {
        return sInstance;
    }

    public void connectDev(final String url, final OnConnectListListener listener) {
        OkHttpUtils.get().url(url + "/sdpath").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.result(false, "连接失败：" + e.getMessage(), null);
            }

            @Override
            public void onResponse(String sdPath) {
                ConnectBean bean = new ConnectBean();
                bean.setIp(url);
                bean.setTime(System.currentTimeMillis());
                // The response body, the sharing phone's storage root path, is passed as desc.
                listener.result(true, sdPath, bean);
            }
        });
    }

    public void getImageList(int page, final OnImageListListener listener) {
        OkHttpUtils.get().url(mIp + ApiEnum.PNG.getApi()).addParams("page", String.valueOf(page)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.result(false, "加载失败：" + e.getMessage(), 0, 0, 0, null);
            }

            @Override
            public void onResponse(String s) {
                // Any parse exception leaves p null, so bad JSON and an empty body both end in the
                // failure callback.
                Page p = null;
                try {
                    p = new Gson().fromJson(s, Page.class);
                } catch (Exception ignored) {
                }
                if (p == null) {
                    listener.result(false, "数据解析失败", 0, 0, 0, null);
                } else {
                    listener.result(true, "", p.total, p.pageNum, p.totalPages, p.list);
                }
            }
        });
    }

    /**
     * Mirrors the keys ImgServer writes for a page: total, pageNum, totalPages and list.
     */
    private static class Page {
        int total;
        int pageNum;
        int totalPages;
        List<ImageBean> list;
    }

    public interface OnConnectListListener {
        void result(boolean state, String desc, ConnectBean devBean);
    }

    public interface OnImageListListener {
        void result(boolean isSuccess, String message, int total, int pageNum, int totalPages, List<ImageBean> list);
    }
}
