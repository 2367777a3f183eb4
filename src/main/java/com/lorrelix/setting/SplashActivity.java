/*
 * Shows a promotional splash image from the app's files for 3 seconds, with two tappable areas
 * that open links or store pages stored in prefs. It goes straight to MainActivity when the image
 * file is missing or the stored splash code is not above 1. A skip button, the countdown or
 * leaving the screen ends it.
 */
package com.lorrelix.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.MainActivity;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private TextView enterButton;
    private View topArea;
    private View bottomArea;
    private ImageView splashImage;
    private ImageView adIdentifyImage;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();

    }

    private void initViews() {
        enterButton = findViewById(R.id.enter);
        topArea = findViewById(R.id.area_top3);
        bottomArea = findViewById(R.id.area_bottom2);
        splashImage = findViewById(R.id.splash_image);
        adIdentifyImage = findViewById(R.id.ad_identify);

        enterButton.setOnClickListener(this);
        topArea.setOnClickListener(this);
        bottomArea.setOnClickListener(this);

        adIdentifyImage.setVisibility(View.GONE);

        try {
            // Shows the splash only when the file exists and IME_SPLASH_CODE is above 1; the
            // default of 1 means no splash. The code is also passed to the loader as a string, and
            // a failed load falls back to the bundled image.
            String path = getFilesDir().getAbsolutePath() + "/splash/splash.png";
            File file = new File(path);
            if (file.exists()) {
                int code = PrefsUtil.getInt(BaseApp.instance, "IME_SPLASH_CODE", 1);
                if (code > 1) {
                    ImageLoader.loadBitmap(this, file, "" + code, 0, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            splashImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailed() {
                            splashImage.setImageResource(R.drawable.ime_splash);
                        }
                    });
                    new EventBuilder(this).setEventName("Splash").put("show", "show").submit();
                    // The timer is created only on this branch; otherwise startCountdown in
                    // onResume does nothing.
                    createCountdown();
                } else {
                    goToMain();
                }
            } else {
                goToMain();
            }
        } catch (Exception ignored) {
        }
    }

    private void createCountdown() {
        // Counts down 3000 ms in 1000 ms ticks, so the label runs from about 3s down to 1s, with
        // the seconds rounded up as in the mixed-ad splash.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onFinish() {
                SplashActivity.this.goToMain();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String skipText = BaseApp.instance.getString(R.string.skip_splash)
                        + "(" + (millisUntilFinished / 1000 + 1) + "s)";
                if (enterButton != null) {
                    enterButton.setText(skipText);
                }

            }
        };
    }

    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                // goToMain only finishes the activity, so the skip event is still logged.
                goToMain();
                new EventBuilder(this).setEventName("Splash").put("click", "skip").submit();
                break;
            case R.id.area_top3:
                openAdLink(true);
                break;
            case R.id.area_bottom2:
                openAdLink(false);
                break;
            default:
                break;
        }
    }

    /**
     * A stored URL takes priority over a package name; a package name becomes a market details
     * URI. With neither, no intent is built, yet the click is still logged with type "url" and the
     * splash code.
     */
    private void openAdLink(boolean isTop) {
        String url = PrefsUtil.getString(BaseApp.instance,
                isTop ? "SPLASH_TOP_URL" : "SPLASH_BOTTOM_URL", "");
        String apk = PrefsUtil.getString(BaseApp.instance,
                isTop ? "SPLASH_TOP_APK" : "SPLASH_BOTTOM_APK", "");
        Intent intent = new Intent();
        String type = "url";
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        } else if (!TextUtils.isEmpty(apk)) {
            type = "apk";
            intent.setData(Uri.parse("market://details?id=" + apk));
        } else {
            intent = null;
        }
        new EventBuilder(this).setEventName("Splash").put("click", isTop ? "top" : "bottom")
                .put("type", type).put("splashId",
                "" + PrefsUtil.getInt(BaseApp.instance, "IME_SPLASH_CODE", 1)).submit();
        // The splash closes only when some activity can handle the intent; otherwise it stays and
        // the countdown continues.
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            cancelTimer();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
        // Finishing on pause means leaving the splash, for example to the opened link, ends it for
        // good.
        finish();
    }

    private void goToMain() {
        // Cancelling first stops onFinish from starting MainActivity again after a skip.
        cancelTimer();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
