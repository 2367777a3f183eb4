/*
 * Chained setters store settings. On its first call, show builds an AlertDialog from the message
 * and button texts, unless setProgressView has already built a plain Dialog holding a ProgressBar.
 * Button callbacks are attached once the dialog shows, so each callback's return value decides
 * whether the dialog closes. builder and build return this object unchanged.
 */
package com.lorrelix.areatype.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a message and two buttons, or a custom layout with a title and a progress bar. */
public class ProgressDialogBuilder {

    /** Called on a button click; the dialog is dismissed unless it returns true. */
    public interface OnButtonClick {
        boolean onClick(Dialog dialog, View view);
    }

    private final Context context;
    /**
     * Null until setProgressView or the first show; show then reuses it, so setter calls made
     * later do not change it.
     */
    private Dialog dialog;
    private String message;
    private String negativeText;
    private String positiveText;
    private OnButtonClick negative;
    private OnButtonClick positive;
    /**
     * Inflated by setProgressView, so setLayout has to run before it.
     */
    private int layout;
    /**
     * Set only by setProgressView; while it is null, getProgress gives 0 and setProgress does
     * nothing.
     */
    private ProgressBar progressBar;
    private DialogInterface.OnDismissListener dismissListener;

    public ProgressDialogBuilder(Context context) {
        this.context = context;
    }

    public ProgressDialogBuilder builder() {
        return this;
    }

    public ProgressDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialogBuilder setNegativeButton(String text, OnButtonClick click) {
        negativeText = text;
        negative = click;
        return this;
    }

    public ProgressDialogBuilder setPositiveButton(String text, OnButtonClick click) {
        positiveText = text;
        positive = click;
        return this;
    }

    public ProgressDialogBuilder setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * The bar's maximum is 100, so setProgress(50) fills half of it.
     */
    public ProgressDialogBuilder setProgressView(String title, int titleId, int progressId, int colorRes) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        TextView titleView = view.findViewById(titleId);
        titleView.setText(title);
        titleView.setTextColor(context.getResources().getColor(colorRes));
        progressBar = view.findViewById(progressId);
        progressBar.setMax(100);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        // Back presses and outside taps cannot close it; it stays open until dismiss is called.
        dialog.setCancelable(false);
        return this;
    }

    public ProgressDialogBuilder build() {
        return this;
    }

    public ProgressDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(message);
            // A button with null text is not added; getButton then returns null, which bind skips.
            if (negativeText != null) b.setNegativeButton(negativeText, null);
            if (positiveText != null) b.setPositiveButton(positiveText, null);
            AlertDialog alert = b.create();
            // Buttons exist only once the dialog is shown; a view click listener replaces the
            // AlertDialog's own handler, which closes the dialog on every click.
            alert.setOnShowListener(d -> {
                bind(alert, alert.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
                bind(alert, alert.getButton(DialogInterface.BUTTON_POSITIVE), positive);
            });
            dialog = alert;
        }
        // Set on every show, so a listener given after the first show still applies.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private static void bind(Dialog dialog, View button, OnButtonClick click) {
        // Without a callback the default handler stays, and a click on that button closes the
        // dialog.
        if (button == null || click == null) return;
        button.setOnClickListener(v -> {
            if (!click.onClick(dialog, v)) dialog.dismiss();
        });
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public int getProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    public void setProgress(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }
}
