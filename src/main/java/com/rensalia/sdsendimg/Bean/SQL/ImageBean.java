/*
 * Describes one picture found on this phone and sent as JSON to other phones. The File constructor
 * fills name, path, a formatted time and a readable size; SearchSDK assigns id after sorting, and
 * withHost adds the per-request url and delurl. modified is transient, so Gson leaves it out and
 * it stays 0 on the receiving phone.
 */
package com.rensalia.sdsendimg.Bean.SQL;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageBean implements Cloneable {
    private long id;
    private String name;
    private String size;
    private String path;
    private String time;
    private String url;
    private String delurl;
    private transient long modified;

    public ImageBean() {
    }

    public ImageBean(File file) {
        name = file.getName();
        path = file.getAbsolutePath();
        modified = file.lastModified();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(modified));
        double s = file.length();
        int i = 0;
        // Divides by 1024 at most three times: 1536 bytes gives 1.5 with i = 1, printed as
        // "1.5KB", while 500 bytes stays at i = 0 and prints "500B" with no decimals.
        while (s >= 1024 && i < 3) {
            s /= 1024;
            i++;
        }
        size = String.format(Locale.US, i == 0 ? "%.0f%s" : "%.1f%s", s, new String[]{"B", "KB", "MB", "GB"}[i]);
    }

    /** A copy whose urls point at the host the request came to, e.g. "http://192.168.1.5:8088". */
    public ImageBean withHost(String host) {
        try {
            ImageBean bean = (ImageBean) clone();
            bean.url = host + "/img/" + id;
            bean.delurl = host + "/del/" + id;
            return bean;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getDelurl() {
        return delurl;
    }

    public long getModified() {
        return modified;
    }
}
