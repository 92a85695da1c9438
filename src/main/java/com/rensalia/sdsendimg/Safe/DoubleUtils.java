/*
 * Keep-alive helpers built on the live wallpaper. showTip asks the user in a dialog that cannot be
 * dismissed without a choice and reports that choice through OnResultClickListener. open saves the
 * current wallpaper as a PNG in the files folder, records its path in the private "DoubleUtils"
 * preferences, and opens the system live-wallpaper picker preset to WallService. isRunning checks
 * whether the active live wallpaper belongs to a given package, and stop resets the wallpaper to
 * the system default. getShowTip is false until setShowTip stores true.
 */
package com.rensalia.sdsendimg.Safe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.rensalia.sdsendimg.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the app (and its server) alive by making it the live wallpaper; WallService shows a copy
 * of the wallpaper that was there before.
 */
public class DoubleUtils {
    private static final DoubleUtils ourInstance = new DoubleUtils();

    public static DoubleUtils getInstance() {
        return ourInstance;
    }

    public interface OnResultClickListener {
        void result(boolean sure);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DoubleUtils", Context.MODE_PRIVATE);
    }

    public static boolean getShowTip(Context context) {
        return sp(context).getBoolean("showTip", false);
    }

    public static void setShowTip(Context context, boolean show) {
        sp(context).edit().putBoolean("showTip", show).apply();
    }

    public static void setSaveBitmap(Context context, String path) {
        sp(context).edit().putString("saveBitmap", path).apply();
    }

    public static String getSaveBitmap(Context context) {
        return sp(context).getString("saveBitmap", "");
    }

    public static void showTip(Context context, final OnResultClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("壁纸保活")
                .setMessage("开启后会把本软件设为动态壁纸（画面仍是您当前的壁纸），让软件和图片传输服务在后台持续运行。关闭开关即可取消。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false);
                    }
                })
                .show();
    }

    public boolean isRunning(Context context, String pkg) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo is null when the wallpaper is a still image, which counts as not
        // running.
        return info != null && info.getPackageName().equals(pkg);
    }

    public void open(Activity activity) {
        try {
            Drawable drawable = WallpaperManager.getInstance(activity).getDrawable();
            // A drawable with no set size reports -1, so the max keeps the bitmap at least 1 by 1
            // pixel.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            File file = new File(activity.getFilesDir(), "wallpaper.png");
            FileOutputStream out = new FileOutputStream(file);
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Stored only after the file is fully written, so a failure above leaves the earlier
            // saved path in place.
            setSaveBitmap(activity, file.getAbsolutePath());
        } catch (Exception e) {
            // No readable wallpaper: WallService then draws black.
            e.printStackTrace();
        }
        // Runs even when the copy failed, so the picker still opens.
        activity.startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, WallService.class)));
    }

    public void stop() {
        try {
            // Uses the application context, so stop needs no activity; an IOException is only
            // logged.
            WallpaperManager.getInstance(MyApp.getContext()).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
