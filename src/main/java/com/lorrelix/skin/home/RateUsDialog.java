/*
 * Shows a rate prompt whose one button closes the dialog, opens the app's Google Play listing and
 * logs a click tagged with where the dialog was opened from. Callers set that source with setFrom
 * before the user taps. onCreate inflates the layout, connects the button, paints the rounded
 * backgrounds and sizes a transparent window.
 */
package com.lorrelix.skin.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.util.UiUtil;

public class RateUsDialog extends AlertDialog {
    /**
     * Used to start the store activity, so it may be an activity or any other context.
     */
    private Context context;

    public static final int TYPE_SETTINGS_PAGE = 0;
    public static final int TYPE_SETTINGS_PANEL = 1;

    /**
     * Defaults to 0, so the click counts as coming from the settings page unless setFrom says
     * otherwise. Any value other than the two constants logs no click.
     */
    private int from = 0;

    private TextView content;
    private TextView button;

    private static final String TAG = "ScoreDialog";

    public RateUsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public RateUsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void onRateButtonClick(View view) {
        // The dialog closes first and stays closed even when no app can open the store page.
        dismiss();
        openStorePage();
        if (from == TYPE_SETTINGS_PAGE) {
            logClick("SettingsPageDialogBtn");
        } else if (from == TYPE_SETTINGS_PANEL) {
            logClick("SettingsPanelDialogBtn");
        }
    }

    private void openStorePage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrelix.softkeyboard.turkey"));
        // When no activity can handle the view intent, nothing starts, but the caller still logs
        // the click.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        // A non-activity context needs a new task to start the store page
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Static and built on the application instance, so it works without a dialog; sends a "RateUs"
     * event with the source under the "Click" key.
     */
    public static void logClick(String msg) {
        new EventBuilder(BaseApp.instance)
                .setEventName("RateUs")
                .put("Click", msg)
                .submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score);
        content = findViewById(R.id.dc_tv_content);
        button = findViewById(R.id.dc_tv_button1);
        // The views exist only once onCreate has run, so the listener is attached here rather than
        // in a constructor.
        button.setOnClickListener(this::onRateButtonClick);
        content.setTypeface(Typeface.DEFAULT);
        button.setTypeface(Typeface.DEFAULT);
        // The header gets rounded top corners and the body layout gets rounded corners, each in
        // its own colour resource.
        UiUtil.setRoundedTopBackground(findViewById(R.id.dc_iv_top), 6, UiUtil.getColor(getContext(), R.color.color_965dff),3);
        UiUtil.setRoundedBackground(findViewById(R.id.dc_layout), 6, UiUtil.getColor(getContext(), R.color.score_dialog_bkg));
        if (getWindow() != null) {
            // A transparent window, so only the layout's own backgrounds show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window size comes from two dimension resources, and the casts drop any fraction.
            getWindow().setLayout((int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_257),
                    (int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_277));
        }
        // The back key and a touch outside both close the dialog without logging anything.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this so it can be chained, as in new
     * RateUsDialog(ctx).setFrom(TYPE_SETTINGS_PANEL).show(). It must run before the click for the
     * right source to be logged.
     */
    public RateUsDialog setFrom(int from) {
        this.from = from;
        return this;
    }
}
