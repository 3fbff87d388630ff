/*
 * A static field holds the current dialog. showProgress clears it first, then builds, fills and
 * shows a new one, and dismissProgress closes and forgets it.
 */
package com.renromex.app.yhxs.tool;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.renromex.app.R;

/**
 * One progress dialog at a time: showing a new one closes the one before.
 */
public class ProgressDialogUtil {
    private static Dialog dialog;

    public static void showProgress(Context context, String message) {
        dismissProgress();
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        // Back does not close it, so the caller must end it with dismissProgress.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so repeated calls do nothing.
        dialog = null;
    }
}
