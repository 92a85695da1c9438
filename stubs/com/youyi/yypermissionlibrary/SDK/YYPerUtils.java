// Stand-in for the permission library's YYPerUtils: runtime permissions and settings pages.
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;

import static android.Manifest.permission.*;

public class YYPerUtils {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static boolean hasSD() {
        return has(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasOp() {
        return Settings.canDrawOverlays(mContext);
    }

    public static void openOp() {
        start(mContext, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, mContext.getPackageName());
    }

    public static boolean hasBgOp() {
        return ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(mContext.getPackageName());
    }

    public static void gotoSettingByPackName(Context context, String packName) {
        start(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packName);
    }

    public static void sdThree(Context context, String why, OnPerListener listener) {
        ask(context, why, listener, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    public static void image(Context context, String why, OnPerListener listener) {
        ask(context, why, listener, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? READ_MEDIA_IMAGES : READ_EXTERNAL_STORAGE);
    }

    public static void cameraThree(Context context, String why, OnPerListener listener) {
        ask(context, why, listener, CAMERA);
    }

    private static boolean has(String... pers) {
        for (String per : pers) {
            if (mContext.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void start(Context context, String action, String packName) {
        Intent intent = new Intent(action, Uri.parse("package:" + packName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Shows why, then asks through a headless Fragment.
    private static void ask(final Context context, String why, final OnPerListener listener, final String... pers) {
        if (has(pers)) {
            listener.result(true, "");
            return;
        }
        YYTip.getInstance().showMsgTip(context, why, "去授权", true, new OnClickResult() {
            @Override
            public void result(boolean sure) {
                if (!sure) {
                    listener.result(false, "用户取消授权");
                    return;
                }
                PerFragment fragment = new PerFragment();
                fragment.mListener = listener;
                fragment.mPers = pers;
                ((Activity) context).getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
            }
        });
    }

    public static class PerFragment extends Fragment {
        private OnPerListener mListener;
        private String[] mPers;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mPers, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = has(mPers);
            mListener.result(granted, granted ? "" : "权限被拒绝");
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface OnClickResult {
        void result(boolean sure);
    }
}
