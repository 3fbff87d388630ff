package com.renromex.app.yhdm;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * A dialog with 确定 and 取消; the chosen one reaches the callback. Back does not close it.
     */
    public static void showConfirmDialog(Context context, String title, String message, DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .show();
    }
}
