/*
 * Keeps at most one progress dialog alive: show dismisses any earlier dialog, then builds a fresh
 * one on the caller's context that holds only a spinner.
 */
package com.lorrelix.baselibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** One shared, non-cancelable progress dialog. */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        dismiss();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second dismiss does nothing.
        dialog = null;
    }
}
