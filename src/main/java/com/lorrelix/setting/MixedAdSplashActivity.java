/*
 * Shows a full-screen native ad from the ad unit in remote config and logs request, load, click
 * and exit events under MixAdSplash. A skip button counts down 5 seconds from onResume. The screen
 * leaves for MainActivity when the countdown ends, when skip is tapped or when ad setup throws.
 * onPause finishes the activity, so leaving the screen in any way ends it.
 */
package com.lorrelix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.MainActivity;
import com.lorrelix.api.RemoteConfig;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.keyboard.config.KeyboardApp;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.thirdlibrary.LorrelixFluteView;

public class MixedAdSplashActivity extends BaseActivity implements View
        .OnClickListener {

    private TextView skipButton;
    private ProgressBar adProgressBar;

    private CountDownTimer skipTimer;
    private LorrelixFluteView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixed_ad_splash);
        skipButton = findViewById(R.id.ad_skip);
        adProgressBar = findViewById(R.id.ad_progressbar);

        skipButton.setOnClickListener(this);
        new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("enter", "enter").submit();

        adView = findViewById(R.id.NativeView);

        loadAd();
    }

    /**
     * Only an exception during setup destroys the view and leaves at once; a reported load failure
     * is just logged, and the countdown still decides when to leave.
     */
    private void loadAd() {
        try {
            adView.setAdUnitId(RemoteConfig.getInstance().getMixedAdUnitId());
            adView.setAdLayoutName("mixed_ad_splash_item");
            adView.setAdViewListener(new LorrelixFluteView.AdViewListener() {
                @Override
                public void onAdFailed(String code, String message) {
                    new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("request", "fail").submit();
                }

                @Override
                public void onAdLoaded() {
                    // Hides the loading spinner once the ad is loaded.
                    adProgressBar.setVisibility(View.GONE);
                    new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("request", "adloaded").submit();
                }

                @Override
                public void onAdClicked() {
                    new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("ad", "click").submit();
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClosed() {
                }
            });
            adView.loadAd();
            new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("request", "requestAd").submit();
        } catch (Throwable e) {
            if (adView != null) {
                adView.destroy();
            }
            goToMain();
        }
    }

    private void createCountdown() {
        // Counts down 5000 ms in 1000 ms ticks. The label rounds the seconds up: with 4200 ms
        // left, 4200 / 1000 + 1 gives "(5s)".
        skipTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onFinish() {
                new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("jump", "auto").submit();
                MixedAdSplashActivity.this.goToMain();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String skipText = BaseApp.instance.getString(R.string.skip_splash)
                        + "(" + (millisUntilFinished / 1000 + 1) + "s)";
                if (skipButton != null) {
                    skipButton.setText(skipText);
                }

            }
        };
    }

    private void startCountdown() {
        if (skipTimer != null) {
            skipTimer.start();
        }
    }

    private void cancelTimer() {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_skip:
                new EventBuilder(KeyboardApp.appContext).setEventName("MixAdSplash").put("jump", "click").submit();
                goToMain();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is rebuilt on each resume; because onPause finishes the activity, this
        // normally runs once.
        createCountdown();
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
        // Finishing on pause means the splash is never shown again after the user leaves it.
        finish();
    }

    /**
     * Cancelling first stops onFinish from starting MainActivity a second time after a skip.
     */
    private void goToMain() {
        cancelTimer();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
