/*
 * Shows a non-cancelable rating prompt with three buttons and records each press as a "RatePrompt"
 * event carrying the button name. Rate dismisses the dialog and opens the app's store page. Later
 * only dismisses, and Quit also stores a preference flag set to false before dismissing. A
 * separate path asks the Play in-app review API for a review flow and falls back to the same store
 * page if the request fails or throws. The constructor's context is kept because the review launch
 * casts it to an Activity and the store launch checks its type.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.util.ViewStyleUtil;

public class RateDialog extends AlertDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView rateButton;
    private TextView laterButton;
    private TextView quitButton;
    private Context context;
    public static boolean rateDialogShown;
    public static boolean rateDialogDismissed;

    public RateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public RateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void onRateClick(View v) {
        // Goes to the store page directly, not through the in-app review request.
        fallbackRate();
        trackClick("Rate");
    }

    private void fallbackRate() {
        dismiss();
        openStore();
    }

    private void requestReview() {
        try {
            ReviewManager manager = ReviewManagerFactory.create(getContext());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // The request completes asynchronously and handleReviewResult runs on completion. Only
            // a throw while creating the manager or the request is caught here and sent to the
            // store fallback.
            request.addOnCompleteListener(task -> handleReviewResult(manager, task));
        } catch (Throwable throwable) {
            dismiss();
            openStore();
        }
    }

    private void handleReviewResult(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            dismiss();
            ReviewInfo reviewInfo = task.getResult();
            // The kept context must be an Activity here, otherwise the cast throws inside the
            // completion listener. The dialog is dismissed before the review sheet launches, and
            // the flow's own result is discarded.
            Task<Void> flow = manager.launchReviewFlow((Activity) context,
                    reviewInfo);
            flow.addOnCompleteListener(RateDialog::ignoreTask);
        } else {
            dismiss();
            openStore();
        }
    }

    private static void ignoreTask(Task task) {

    }

    private void openStore() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrelix.softkeyboard.turkey"));
        // When no installed app can handle the URL, the method returns without launching anything.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void onLaterClick(View v) {
        trackClick("Later");
        dismiss();
    }

    private void onQuitClick(View v) {
        trackClick("Quit");
        // Only Quit writes this key; Later leaves it as it was.
        PrefsUtil.putBoolean(getContext(), "IS_SHOW_SCORE_DIALOG", false);
        dismiss();
    }

    private void trackClick(String key) {
        new EventBuilder(getContext())
                .setEventName("RatePrompt")
                .put("ButtonClick", key)
                .submit();
    }

    @Override
    public void dismiss() {
        // Any Throwable from the framework dismiss is dropped, so none of the paths that call
        // dismiss, including the asynchronous review callbacks, let it escape.
        try {
            super.dismiss();
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_once);
        titleView = findViewById(R.id.dc_tv_title);
        contentView = findViewById(R.id.dc_tv_content);
        rateButton = findViewById(R.id.dc_tv_button1);
        rateButton.setOnClickListener(this::onRateClick);
        laterButton = findViewById(R.id.dc_tv_button2);
        ViewStyleUtil.setRoundedBackground(laterButton, 100, ViewStyleUtil.getColor(getContext(), R.color.color_c8c8c8));
        laterButton.setOnClickListener(this::onLaterClick);
        quitButton = findViewById(R.id.dc_tv_button3);
        ViewStyleUtil.setRoundedBackground(quitButton, 100, ViewStyleUtil.getColor(getContext(), R.color.color_c8c8c8));
        quitButton.setOnClickListener(this::onQuitClick);
        titleView.setTypeface(Typeface.DEFAULT);
        contentView.setTypeface(Typeface.DEFAULT);
        rateButton.setTypeface(Typeface.DEFAULT);
        laterButton.setTypeface(Typeface.DEFAULT);
        quitButton.setTypeface(Typeface.DEFAULT);
        ImageView topView = findViewById(R.id.dc_iv_top);
        ViewStyleUtil.setRoundedCorners(topView, 6, ViewStyleUtil.getColor(getContext(), R.color.color_965dff), 3);
        RelativeLayout rateLayout = findViewById(R.id.dc_layout);
        ViewStyleUtil.setRoundedBackground(rateLayout, 6, ViewStyleUtil.getColor(getContext(), R.color.score_dialog_bkg));
        // The transparent window background lets the rounded corners of the content layout show.
        // The width is fixed to a dimension resource and the height wraps the content.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            float width = ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_257);
            getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back presses and outside taps do not close the dialog, so only the three buttons do.
        setCancelable(false);
    }
}
