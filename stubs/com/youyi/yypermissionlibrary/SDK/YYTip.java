// Stand-in for the permission library's YYTip: a message dialog with a confirm and a cancel button.
package com.youyi.yypermissionlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class YYTip {
    private static final YYTip sInstance = new YYTip();

    public static YYTip getInstance() {
        return sInstance;
    }

    public void showMsgTip(Context context, String msg, String button, boolean cancelable, final YYPerUtils.OnClickResult onClickResult) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickResult.result(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(button, click)
                .setNegativeButton("取消", click)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onClickResult.result(false);
                    }
                })
                .show();
    }
}
