/*
 * Dialog helpers: a static confirm alert that answers through OnResultClickListener, one progress
 * dialog owned by the singleton so it can be shown, updated and hidden from separate calls, and a
 * borderless bottom-anchored dialog built from a layout id. loading_show, loading_progress and
 * loading_hide all act on the same mLoading field, and at most one loading dialog is kept at a
 * time.
 */
package com.rensalia.sdsendimg.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LayoutDialogUtil {
    private static final LayoutDialogUtil sInstance = new LayoutDialogUtil();
    /**
     * The shown loading dialog, or null after loading_hide; progress updates are ignored while it
     * is null.
     */
    private ProgressDialog mLoading;

    public static LayoutDialogUtil getInstance() {
        return sInstance;
    }

    // cancelable: back or a tap outside closes it unanswered. showLeft: show the left button
    // (result(false)); the right one gives result(true). centerMsg: centre a short question.
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showLeft,
                                      boolean centerMsg, String left, String right, final OnResultClickListener listener) {
        // The right button is always added and answers true.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable).setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        if (showLeft) {
            builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        AlertDialog dialog = builder.show();
        // The message view only exists after show(), so centring has to follow it.
        if (centerMsg) {
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    public void loading_show(Context context, String msg, final OnCancelListener listener) {
        // Dismisses an earlier dialog first; otherwise it would stay on screen with no reference
        // left to close it.
        loading_hide();
        mLoading = new ProgressDialog(context);
        // Horizontal style draws a bar whose default maximum is 100, so loading_progress takes
        // percents as they are.
        mLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mLoading.setMessage(msg);
        mLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling does not clear mLoading; a later loading_hide still dismisses and
                // clears it.
                listener.oncancel();
            }
        });
        mLoading.show();
    }

    public void loading_progress(int percent) {
        if (mLoading != null) {
            mLoading.setProgress(percent);
        }
    }

    public void loading_hide() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    public static Dialog createBottomDialogMatchParent(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        // The size is set after show() so the full-screen layout applies to the created window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public interface OnResultClickListener {
        void result(boolean sure);
    }

    public interface OnCancelListener {
        void oncancel();
    }
}
