// Stand-in for the view library's YYSDK: keeps the app context, checks the signature, shows full-screen dialogs.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.MessageDigest;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();
    private Context mContext;

    public static YYSDK getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isRightSignString(String md5) {
        try {
            byte[] cert = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equals(md5);
        } catch (Exception e) {
            return false;
        }
    }

    public void showBigImg(Activity activity, ImageView imageView, String path, boolean b) {
        ImageView img = new ImageView(activity);
        img.setBackgroundColor(Color.BLACK);
        img.setImageBitmap(BitmapFactory.decodeFile(path));
        show(activity, img);
    }

    public void jumpShareList(Activity activity) {
        showText(activity, "个人信息共享清单", "设备标识：用于识别账号\n手机品牌、型号：用于问题反馈");
    }

    public void jumpShareSDK(Activity activity) {
        showText(activity, "第三方SDK清单", "Glide：显示图片\nOkHttp：网络请求\nNanoHTTPD：图片服务\n"
                + "zxing：二维码\nzip4j：压缩解压\nEventBus：消息传递\nGson：解析数据");
    }

    private void showText(Activity activity, String title, String text) {
        TextView tv = new TextView(activity);
        tv.setText(title + "\n\n" + text);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(48, 48, 48, 48);
        show(activity, tv);
    }

    // A tap anywhere closes the dialog.
    private void show(Activity activity, View view) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
