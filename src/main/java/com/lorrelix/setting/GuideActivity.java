/*
 * Walks the user through enabling this input method in system settings and then selecting it as
 * the active keyboard, showing a two-step indicator above an auto-scrolling banner of guide
 * images. The step is derived from the method's enabled and selected status by detectCurrentStep.
 * It is derived again on restart, on state restore, and when the window regains focus after
 * settings, the picker or a self-restart was opened. While the method is not enabled,
 * ImeCheckHandler polls and brings this screen back once it is. When the method is both enabled
 * and selected, updateStepUi calls startNextScreen, which chooses a splash, a mixed-ad splash or
 * the main screen from flags fixed in initViews, then finishes.
 */
package com.lorrelix.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lorrelix.MainActivity;
import com.lorrelix.api.RemoteConfig;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PackageUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.widgets.BannerTransformer;
import com.lorrelix.baselibrary.widgets.RtlViewPagerIndicator;
import com.lorrelix.baselibrary.widgets.SafeViewPager;
import com.lorrelix.gifts.DynamicLinkHelper;
import com.lorrelix.gifts.TaskAccountUtil;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.util.AppLanguageHelper;
import com.lorrelix.util.ImeStatusUtil;
import com.lorrelix.util.ViewStyleUtil;
import com.lorrelix.util.WeakActivityHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tracker.ActivityTracker;

public class GuideActivity extends BaseActivity {

    /**
     * Bundle key for currentStep, written in onSaveInstanceState and read in initViews and
     * onRestoreInstanceState.
     */
    private static final String STEP_KEY = "step";

    /**
     * The method's status maps to a step: not enabled gives STEP_ONE, enabled but not selected
     * gives STEP_TWO, and both gives STEP_THREE. STEP_DONE comes only from initialStep, when the
     * method is already fully set up on first creation.
     */
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;
    private static final int STEP_DONE = 4;

    // Initialized in initViews()
    private TextView stepOneText;
    private TextView stepOneIcon;
    private TextView stepTwoText;
    private TextView stepTwoIcon;
    private TextView imeNameText;
    private InputMethodManager inputMethodManager;

    /**
     * Holds one of the STEP_ values, or 0 when a restored bundle lacks STEP_KEY;
     * onRestoreInstanceState then re-detects because 0 <= STEP_ONE.
     */
    private int currentStep;
    /**
     * Set by a step-one click and cleared once the step-one success events fire in updateStepUi,
     * so each success is logged once per click.
     */
    private boolean stepOneClicked;
    /**
     * Set only when the picker is opened from step two; gates the step-two success events.
     */
    private boolean stepTwoClicked;
    /**
     * Raised whenever settings, the picker or a restart of this screen is launched;
     * onWindowFocusChanged consumes it to re-detect the step once.
     */
    private boolean returnFromSettings;

    //第一步成功埋点
    public static final String STEP_ONE_SUCCESS_EVENT = "guide_step_1_success";
    //第一步点击埋点
    public static final String STEP_ONE_CLICK_EVENT = "guide_step_1_click";
    //第二步点击埋点
    public static final String STEP_TWO_CLICK_EVENT = "guide_step_2_click";
    //第二步成功埋点
    public static final String STEP_TWO_SUCCESS_EVENT = "guide_step_2_success";

    /**
     * Event name and parameter key for banner views; the parameter carries the selected page index
     * as a string.
     */
    public static final String GUIDE_BANNER_EVENT = "GuideBanner";
    public static final String BANNER_KEY = "Banner";

    /**
     * Polls until the input method is enabled, then brings this screen back to the front.
     */
    private ImeCheckHandler imeCheckHandler;

    /**
     * Holds the activity through WeakActivityHandler and re-checks the enabled status every 200
     * ms, reposting itself until the method is enabled, the owner is gone or cancelPendingCheck
     * removes the message.
     */
    private static final class ImeCheckHandler extends WeakActivityHandler<GuideActivity> {

        private static final int MSG_CHECK_IME = 0;
        private static final long CHECK_DELAY_MS = 200L;

        private final InputMethodManager inputMethodManager;

        public ImeCheckHandler(@NonNull final GuideActivity ownerInstance, final InputMethodManager imm) {
            super(ownerInstance);
            inputMethodManager = imm;
        }

        /**
         * detectCurrentStep calls this first, so repeated detection never leaves more than one
         * polling chain queued.
         */
        public void cancelPendingCheck() {
            removeMessages(MSG_CHECK_IME);
        }

        public void scheduleCheck() {
            sendMessageDelayed(obtainMessage(MSG_CHECK_IME), CHECK_DELAY_MS);
        }

        @Override
        public void handleMessage(final Message msg) {
            final GuideActivity activity = getOwner();
            // With no owner nothing reschedules, so polling stops here.
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_CHECK_IME) {
                if (ImeStatusUtil.isImeEnabled(activity, inputMethodManager)) {
                    activity.restartSelf();
                } else {
                    scheduleCheck();
                }
            }
        }
    }

    /**
     * The handler must exist before initialStep runs, because detectCurrentStep cancels and
     * schedules checks on it.
     */
    private void initViews(final Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imeCheckHandler = new ImeCheckHandler(this, inputMethodManager);

        // A fresh start detects the step from the live status; a recreation takes the saved value
        // instead.
        if (savedInstanceState == null) {
            currentStep = initialStep();
        } else {
            currentStep = savedInstanceState.getInt(STEP_KEY);
        }

        stepOneText = findViewById(R.id.tv_step1);

        stepOneIcon = findViewById(R.id.tv_step1_icon);
        stepTwoText = findViewById(R.id.tv_step2);
        stepTwoIcon = findViewById(R.id.tv_step2_icon);
        imeNameText = findViewById(R.id.tv_ime_name);

        stepOneText.setTypeface(Typeface.DEFAULT);
        stepTwoText.setTypeface(Typeface.DEFAULT);
        imeNameText.setTypeface(Typeface.DEFAULT);

        // The ad flags are computed once from the status at creation. The splash also needs the
        // IME_SPLASH_OPEN pref, no installed promoted app and the remote switch; the mixed ad
        // needs only the remote switch.
        final boolean imeReady = ImeStatusUtil.isImeEnabled(this, inputMethodManager)
                && ImeStatusUtil.isImeSelected(this, inputMethodManager);
        showSplashAd = imeReady
                && PrefsUtil.getBoolean(this, "IME_SPLASH_OPEN", false)
                && !isSplashAppInstalled() && RemoteConfig.getInstance().isSplashOpen();
        showMixedAd = imeReady && RemoteConfig.getInstance().isMixedAdOpen();

        // If the step is already STEP_THREE or STEP_DONE, this call starts the next screen and
        // finishes during onCreate.
        updateStepUi(currentStep);

        stepOneText.setOnClickListener(this::onStepOneClick);
        stepTwoText.setOnClickListener(this::onStepTwoClick);

        bannerPager = findViewById(R.id.banner);
        pageIndicator = findViewById(R.id.indicator);

        // With four images and a limit of 3 on each side, every page stays attached from any
        // position.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setPageTransformer(true, new BannerTransformer(true));

        //加载banner
        loadGuideImages();
        // guideImages is filled just above, so the adapter receives all four drawables.
        if (bannerAdapter == null) {
            bannerAdapter = new GuideBannerAdapter(GuideActivity.this, guideImages);
            bannerPager.setAdapter(bannerAdapter);
        }

        ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                new EventBuilder(getApplication())
                        .setEventName(GUIDE_BANNER_EVENT)
                        .put(BANNER_KEY, String.valueOf(position))
                        .submit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        bannerPager.addOnPageChangeListener(bannerPageListener);

        // ViewPager does not report the initial page through onPageSelected, so posting this after
        // layout logs the first banner page as well.
        bannerPager.post(()-> this.notifyInitialPage(bannerPageListener));

        bannerPager.setAutoScroll(true);
        pageIndicator.setViewPager(bannerPager);
        // Registers the pager as an observer of this activity's lifecycle.
        getLifecycle().addObserver(bannerPager);

        this.onLayoutReady();

        this.onStartReady();
    }
    //添加banner
    private List<Integer> guideImages = new ArrayList<>();
    private GuideBannerAdapter bannerAdapter;
    private SafeViewPager bannerPager;
    private RtlViewPagerIndicator pageIndicator;
    private void loadGuideImages() {
        guideImages.add(R.drawable.img_guide_1);
        guideImages.add(R.drawable.img_guide_2);
        guideImages.add(R.drawable.img_guide_3);
        guideImages.add(R.drawable.img_guide_4);
    }

    public static final String STATISTIC_FINISH_EVENT = "guide_step_finish_statistic";
    /**
     * True only for steps 1 to 3; STEP_DONE and 0 fail, so onRestart skips re-detection for them.
     */
    private static boolean isValidStep(final int stepNumber) {
        return stepNumber >= STEP_ONE && stepNumber <= STEP_THREE;
    }

    private boolean showSplashAd;
    private boolean showMixedAd;
    /**
     * nextInt(100) yields 0 to 99.
     */
    private final int splashRandomBound = 100;
    /**
     * Returns true if either promoted package stored in prefs is installed. The bottom package is
     * checked only when the top one is not installed, and an empty name counts as not installed.
     */
    private boolean isSplashAppInstalled() {

        String topPackage = PrefsUtil.getString(this, "SPLASH_TOP_PACKAGE", "");
        String bottomPackage = PrefsUtil.getString(this, "SPLASH_BOTTOM_PACKAGE", "");
        boolean installedTop = false, installedBottom = false;
        if (!TextUtils.isEmpty(topPackage)) {
            installedTop = PackageUtil.isAppInstalled(this, topPackage);
        }
        if (!installedTop && !TextUtils.isEmpty(bottomPackage)) {
            installedBottom = PackageUtil.isAppInstalled(this, bottomPackage);
        }
        return installedTop || installedBottom;
    }

    /**
     * Splash wins over the main screen, and with both ad flags a random draw splits them. For
     * example, with a splash percent of 30 the draws 0 to 30 (31 of 100) open SplashActivity and
     * 31 to 99 open MixedAdSplashActivity.
     */
    private void startNextScreen() {
        Intent intent;
        if (showSplashAd) {
            if (showMixedAd) {
                Random random = new Random();
                int splashAdPriority = random.nextInt(splashRandomBound);
                int switchPriority = RemoteConfig.getInstance().getSplashPercent();
                if (splashAdPriority <= switchPriority) {
                    intent = new Intent(GuideActivity.this, SplashActivity.class);
                }else {
                    intent = new Intent(GuideActivity.this, MixedAdSplashActivity.class);
                }
            } else {
                intent = new Intent(GuideActivity.this, SplashActivity.class);
            }
        } else if (showMixedAd) {
            intent = new Intent(GuideActivity.this, MixedAdSplashActivity.class);
        } else {
            intent = new Intent(GuideActivity.this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the guide, so back does not return to it.
        finish();
    }

    private void onKazakhLangClick(boolean isToolbar, View v) {
        if (isToolbar) {
            return;
        }
        AppLanguageHelper.INSTANCE.switchLanguage(this);
        new EventBuilder(getApplicationContext()).setEventName("AppLang").put("click", "guide_kazakh").submit();
    }

    private void onRussianLangClick(boolean isToolbar, View v) {
        if (!isToolbar) {
            return;
        }
        AppLanguageHelper.INSTANCE.switchLanguage(this);
        new EventBuilder(getApplicationContext()).setEventName("AppLang").put("click", "guide_russian").submit();
    }

    /**
     * Does nothing once the method is enabled. Otherwise it logs, opens settings and starts
     * polling, so the guide returns to the front by itself once the user enables the method.
     */
    private void onStepOneClick(View v) {
        if (ImeStatusUtil.isImeEnabled(this, inputMethodManager)) {
            return;
        }
        new EventBuilder(getApplication())
                .setEventName(STATISTIC_FINISH_EVENT)
                .put("stepOne", "click")
                .submit();
        new EventBuilder(getApplication()).setEventName(STEP_ONE_CLICK_EVENT).submit();

        stepOneClicked = true;
        openInputMethodSettings();
        imeCheckHandler.scheduleCheck();
    }

    /**
     * Opens the picker only when the method is unselected and the screen is at step two, so taps
     * during step one do nothing. If the method is already selected, the next screen starts
     * directly.
     */
    private void onStepTwoClick(View v) {
        final boolean selected = ImeStatusUtil.isImeSelected(this, inputMethodManager);

        if (!selected && currentStep == STEP_TWO) {
            stepTwoClicked = true;

            new EventBuilder(getApplication())
                    .setEventName(STATISTIC_FINISH_EVENT)
                    .put("stepTwo", "click")
                    .submit();
            new EventBuilder(getApplication()).setEventName(STEP_TWO_CLICK_EVENT).submit();
            showInputMethodPicker();
        }
        if (selected) {
            startNextScreen();
        }
    }

    void showInputMethodPicker() {
        inputMethodManager.showInputMethodPicker();
        // The picker is a dialog over this window, so focus returns when it closes and the step is
        // re-detected there.
        returnFromSettings = true;
    }

    void openInputMethodSettings() {
        // Falls back to the general settings screen when the input-method settings intent cannot
        // be started.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (Throwable e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
        returnFromSettings = true;
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings the existing guide instance back to the front
     * instead of stacking a new one. The flag set afterwards makes the regained focus trigger
     * re-detection. Start failures are ignored.
     */
    void restartSelf() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            returnFromSettings = true;
        } catch (Exception ignored) {
        }
    }

    private void notifyInitialPage(ViewPager.OnPageChangeListener listener) {
        listener.onPageSelected(bannerPager.getCurrentItem());
    }

    /**
     * Paints both step buttons with a 100-radius rounded background and enabled or disabled
     * colours. Step two logs the step-one success once per click.
     */
    public void updateStepUi(final int step) {
        switch (step) {
            case STEP_ONE:
                ViewStyleUtil.setRoundBackground(stepOneText, 100, ViewStyleUtil.getColor(this, R.color.color_step_enable));
                ViewStyleUtil.setRoundBackground(stepTwoText, 100, ViewStyleUtil.getColor(this, R.color.color_step_disable));
                stepOneText.setTextColor(ViewStyleUtil.getColor(this, R.color.color_text_step_enable));
                stepTwoText.setTextColor(ViewStyleUtil.getColor(this, R.color.color_text_step_disable));
                stepOneIcon.setBackground(ViewStyleUtil.getDrawable(this, R.drawable.ic_step_next_flip));
                stepTwoIcon.setBackground(ViewStyleUtil.getDrawable(this, R.drawable.ic_step_next_flip));
                break;
            case STEP_TWO:
                ViewStyleUtil.setRoundBackground(stepOneText, 100, ViewStyleUtil.getColor(this, R.color.color_step_disable));
                ViewStyleUtil.setRoundBackground(stepTwoText, 100, ViewStyleUtil.getColor(this, R.color.color_step_enable));
                stepOneText.setTextColor(ViewStyleUtil.getColor(this, R.color.color_text_step_disable));
                stepTwoText.setTextColor(ViewStyleUtil.getColor(this, R.color.color_text_step_enable));
                stepOneIcon.setBackground(ViewStyleUtil.getDrawable(this, R.drawable.ic_step_success));
                stepTwoIcon.setBackground(ViewStyleUtil.getDrawable(this, R.drawable.ic_step_next_flip));
                if (stepOneClicked) {
                    new EventBuilder(getApplication())
                            .setEventName(STATISTIC_FINISH_EVENT)
                            .put("stepOne", "success")
                            .submit();
                    new EventBuilder(getApplication()).setEventName(STEP_ONE_SUCCESS_EVENT).submit();
                    stepOneClicked = false;
                }
                break;
            case STEP_THREE:
            case STEP_DONE:
                ViewStyleUtil.setRoundBackground(stepOneText, 100, ViewStyleUtil.getColor(this, R.color.color_step_disable));
                ViewStyleUtil.setRoundBackground(stepTwoText, 100, ViewStyleUtil.getColor(this, R.color.color_step_disable));
                stepOneText.setTextColor(ViewStyleUtil.getColor(this, R.color.color_text_step_disable));
                stepTwoText.setTextColor(ViewStyleUtil.getColor(this, R.color.color_text_step_disable));
                stepOneIcon.setBackground(ViewStyleUtil.getDrawable(this, R.drawable.ic_step_success));
                stepTwoIcon.setBackground(ViewStyleUtil.getDrawable(this, R.drawable.ic_step_success));
                // startNextScreen only finishes the activity, so the success events below still
                // fire.
                startNextScreen();
                if (stepTwoClicked) {
                    new EventBuilder(getApplication())
                            .setEventName(STATISTIC_FINISH_EVENT)
                            .put("stepTwo", "success")
                            .submit();
                    new EventBuilder(getApplication()).setEventName(STEP_TWO_SUCCESS_EVENT).submit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Runs before initViews; it returns at once unless this is the first launch and the
        // referrer has not yet been checked.
        checkInstallReferrer();
        initViews(savedInstanceState);
        TaskAccountUtil.getInstance().requestTask(0, null, "", "");
        // A dynamic link found in the launch intent is passed to handleDeepLink.
        DynamicLinkHelper.getInstance().registerLink(getIntent(), BaseApp.instance, link -> onDynamicLinkReceived(link));
        TaskAccountUtil.getInstance().refreshUserInfo();
        TaskAccountUtil.getInstance().refreshTaskList();
    }

    private static void onDynamicLinkReceived(String link) {
        TaskAccountUtil.getInstance().handleDeepLink(link, null);
    }

    private void onLayoutReady() {
    }

    private void onStartReady() {
    }

    private void checkInstallReferrer(){
        if (!AppVersionState.isFirstLaunch()) {
            return;
        }
        // The check runs only while the checkedInstallReferrer pref is false.
        boolean hasChecked = PrefsUtil.getBoolean(BaseApp.instance, "checkedInstallReferrer", false);
        if (hasChecked) {
            return;
        }
        Context context = BaseApp.instance;
        InstallReferrerTools installReferrerTools = new InstallReferrerTools();
        installReferrerTools.checkReferrer(context);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-detects only for steps 1 to 3; a screen that started at STEP_DONE keeps it.
        if (isValidStep(currentStep)) {
            currentStep = detectCurrentStep();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and before onResume, so the step is settled before onResume paints
        // it.
        currentStep = savedInstanceState.getInt(STEP_KEY);
        if (currentStep <= STEP_ONE) {
            currentStep = detectCurrentStep();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints on every resume; at step three or later this leaves for the next screen.
        updateStepUi(currentStep);
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued check so polling cannot call restartSelf after destruction.
        imeCheckHandler.cancelPendingCheck();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STEP_KEY, currentStep);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on the first focus gain after an external screen; the flag is cleared so later
        // focus changes do nothing.
        if (hasFocus && returnFromSettings) {
            returnFromSettings = false;
            currentStep = detectCurrentStep();
            updateStepUi(currentStep);
        }
    }

    /**
     * Mapping STEP_THREE to STEP_DONE keeps the same UI but puts the step outside isValidStep, so
     * onRestart will not re-detect it.
     */
    private int initialStep() {
        final int currentStep = detectCurrentStep();
        if (currentStep == STEP_THREE) {
            return STEP_DONE;
        } else {
            return currentStep;
        }
    }

    /**
     * Side effect: any pending check is cancelled, and one is scheduled again only when the method
     * is still not enabled, so at most one polling chain runs and only during step one.
     */
    private int detectCurrentStep() {
        imeCheckHandler.cancelPendingCheck();
        if (!ImeStatusUtil.isImeEnabled(this, inputMethodManager)) {
            imeCheckHandler.scheduleCheck();
            return STEP_ONE;
        } else if (!ImeStatusUtil.isImeSelected(this, inputMethodManager)) {
            return STEP_TWO;
        } else {
            return STEP_THREE;
        }
    }
}
