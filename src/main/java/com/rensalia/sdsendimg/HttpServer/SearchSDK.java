/*
 * Keeps the in-memory index of this phone's pictures and owns the single ImgServer. scanImgList
 * walks external storage on a new thread, sorts pictures newest first, numbers them from 1, and
 * swaps in the whole list under the object lock; getImgList, getImg and remove take the same lock.
 * Ids are positions in the latest scan, so a rescan can give an id to a different picture.
 * startServer creates and starts a server on PORT only when none is running.
 */
package com.rensalia.sdsendimg.HttpServer;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.AD.OnBasicListener;
import com.rensalia.sdsendimg.Bean.SQL.ImageBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchSDK {
    public static final int PORT = 8088;
    private static final SearchSDK sInstance = new SearchSDK();
    private List<ImageBean> mImgList = new ArrayList<>();
    private ImgServer mServer;

    public enum FileType {
        Png
    }

    public static SearchSDK getInstance() {
        return sInstance;
    }

    public String getServerAddress() {
        WifiManager wifiManager = (WifiManager) MyApp.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Little-endian: 192.168.1.5 arrives as 0x0501A8C0.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // ip >>> 24 shifts without sign, so the top byte is never negative; with 0x0501A8C0 the
        // four parts are 192, 168, 1 and 5.
        return "http://" + (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24) + ":" + PORT;
    }

    public synchronized void startServer() {
        if (mServer == null || !mServer.isAlive()) {
            try {
                mServer = new ImgServer(PORT);
                mServer.start();
            } catch (IOException e) {
                // A failed start, such as the port being in use, is only logged; mServer keeps the
                // unstarted instance, whose isAlive is false, so the next call tries again.
                e.printStackTrace();
            }
        }
    }

    public void scanImgList(final OnBasicListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageBean> list = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), list);
                Collections.sort(list, new Comparator<ImageBean>() {
                    @Override
                    public int compare(ImageBean a, ImageBean b) {
                        return Long.compare(b.getModified(), a.getModified());
                    }
                });
                for (int i = 0; i < list.size(); i++) {
                    // Ids follow sort order, so id 1 is the most recently modified picture.
                    list.get(i).setId(i + 1);
                }
                synchronized (SearchSDK.this) {
                    mImgList = list;
                }
                if (listener != null) {
                    listener.result(true, "共" + list.size() + "张图片");
                }
            }
        }).start();
    }

    private void scan(File dir, List<ImageBean> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for folders it cannot read, which are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, list);
            } else if (file.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)")) {
                // The name must have at least one character before the dot and end in jpg, jpeg,
                // png, gif, webp or bmp, in any letter case.
                list.add(new ImageBean(file));
            }
        }
    }

    public synchronized List<ImageBean> getImgList() {
        // Returns a copy so callers can page through it while a scan replaces mImgList.
        return new ArrayList<>(mImgList);
    }

    public synchronized ImageBean getImg(long id) {
        for (ImageBean bean : mImgList) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    public synchronized void remove(ImageBean bean) {
        mImgList.remove(bean);
    }
}
