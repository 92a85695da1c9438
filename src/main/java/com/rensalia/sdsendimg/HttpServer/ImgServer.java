/*
 * Small NanoHTTPD server that lets another phone list, fetch, zip and delete this phone's
 * pictures. serve dispatches on the request path and looks up the picture list and single entries
 * by id in the SearchSDK singleton. Every url it returns is built from the request's Host header,
 * so links point back at the address the client used. Zips are written into a "zip" folder in the
 * cache and served later from /zip/. Any exception while handling a request, such as a non-numeric
 * id, becomes a 200 plain-text reply with the exception message.
 */
package com.rensalia.sdsendimg.HttpServer;

import android.os.Environment;

import com.google.gson.Gson;
import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.Activity.SettingActivity;
import com.rensalia.sdsendimg.Bean.DownBean;
import com.rensalia.sdsendimg.Bean.SQL.ImageBean;
import com.rensalia.sdsendimg.Util.Zip4JUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class ImgServer extends NanoHTTPD {
    public static final int PAGE_SIZE = 40;
    private final Gson mGson = new Gson();

    public ImgServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        String host = "http://" + session.getHeaders().get("host");
        Map<String, String> parms = session.getParms();
        SearchSDK sdk = SearchSDK.getInstance();
        File zipDir = new File(MyApp.getContext().getCacheDir(), "zip");
        try {
            if (uri.equals("/sdpath")) {
                return text(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            if (uri.equals(ApiEnum.PNG.getApi())) {
                String pageText = parms.get("page");
                int page = pageText == null ? 1 : Integer.parseInt(pageText);
                List<ImageBean> all = sdk.getImgList();
                int total = all.size();
                List<ImageBean> list = new ArrayList<>();
                // Pages count from 1: page 2 covers indexes 40 to 79, capped at total; page 0 or
                // below gives an end index of 0 or less, so the list comes back empty.
                for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, total); i++) {
                    list.add(all.get(i).withHost(host));
                }
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("total", total);
                map.put("pageNum", page);
                // Rounds up: 81 pictures give (81 + 39) / 40 = 3 pages.
                map.put("totalPages", (total + PAGE_SIZE - 1) / PAGE_SIZE);
                map.put("list", list);
                return newFixedLengthResponse(Response.Status.OK, "application/json", mGson.toJson(map));
            }
            if (uri.startsWith("/img/")) {
                // substring(5) drops "/img/"; an id that is not a number throws and goes to the
                // catch below.
                ImageBean bean = sdk.getImg(Long.parseLong(uri.substring(5)));
                if (bean != null) {
                    String path = bean.getPath();
                    // The text after the last dot becomes the subtype, with jpg mapped to jpeg, so
                    // "a.PNG" is sent as image/png.
                    String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                    return file(new File(path), "image/" + (ext.equals("jpg") ? "jpeg" : ext));
                }
            } else if (uri.startsWith("/zip/")) {
                // getName() keeps requests inside the zip folder.
                File zip = new File(zipDir, new File(uri.substring(5)).getName());
                if (zip.isFile()) {
                    return file(zip, "application/zip");
                }
            } else if (uri.matches(ApiEnum.DEL.getApi())) {
                // substring(5) takes the id after "/del/", the form withHost puts in delurl.
                return text(delete(new long[]{Long.parseLong(uri.substring(5))}) ? "删除成功" : "删除失败");
            } else if (uri.equals("/delimglist")) {
                // value carries a JSON array of ids, e.g. [3,7].
                return text(delete(mGson.fromJson(parms.get("value"), long[].class)) ? "删除成功" : "删除失败");
            } else if (uri.equals("/downimglist")) {
                List<File> files = new ArrayList<>();
                // Unknown ids are skipped; a zip is built only if at least one id matches.
                for (long id : mGson.fromJson(parms.get("value"), long[].class)) {
                    ImageBean bean = sdk.getImg(id);
                    if (bean != null) {
                        files.add(new File(bean.getPath()));
                    }
                }
                if (files.isEmpty()) {
                    return text("下载失败");
                }
                zipDir.mkdirs();
                // The millisecond time stamp gives zips made in different milliseconds different
                // names.
                String name = "img" + System.currentTimeMillis() + ".zip";
                Zip4JUtils.getInstance().zipFiles(files, new File(zipDir, name));
                return newFixedLengthResponse(Response.Status.OK, "application/json", mGson.toJson(new DownBean(name, host + "/zip/" + name)));
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404");
        } catch (Exception e) {
            return text("失败：" + e.getMessage());
        }
    }

    // Refused as a whole while SettingActivity's switch is off; true only if every picture is gone.
    private boolean delete(long[] ids) {
        if (!SettingActivity.canDelete(MyApp.getContext()) || ids.length == 0) {
            return false;
        }
        boolean ok = true;
        for (long id : ids) {
            ImageBean bean = SearchSDK.getInstance().getImg(id);
            File file = bean == null ? null : new File(bean.getPath());
            // A file that is already gone counts as deleted, so its entry is still dropped from
            // SearchSDK's list; a failed delete keeps the entry and makes the result false, while
            // the loop goes on with the remaining ids.
            if (file != null && (file.delete() || !file.exists())) {
                SearchSDK.getInstance().remove(bean);
            } else {
                ok = false;
            }
        }
        return ok;
    }

    private Response text(String text) {
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, text);
    }

    private Response file(File file, String mime) throws IOException {
        // The open stream is handed to NanoHTTPD, which reads file.length() bytes from it for the
        // body.
        return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), file.length());
    }
}
