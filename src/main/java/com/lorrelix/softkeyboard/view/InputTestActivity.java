/*
 * Hosts a text field for trying the keyboard, optionally with share buttons and a single preview
 * ad. start and startFrom open it, guarded by a static flag that stays set until onResume.
 * startFrom adds a non-empty "from" extra only when the current skin matches the saved skin name,
 * and that extra switches on the themed window, always-visible soft input and the share row. The
 * activity listens on EventBus from onCreate to onDestroy: a KeyboardCloseEvent reveals the share
 * row after a short delay, and a KnowCloseEvent closes the screen. When InputPreviewDataUtils has
 * an ad, a show event is logged and a click opens a package, a store page or a URL.
 */
package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorrelix.api.model.InputPreviewAdBean;
import com.lorrelix.baseapp.AppInitializer;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.AppUtils;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.ime.SoftKeyboard;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.skin.home.RateDialog;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.skin.SkinUtils;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.common.util.FontUtils;
import com.lorrelix.util.InputPreviewDataUtils;
import com.lorrelix.util.LogUtil;
import com.lorrelix.util.ScreenUtils;
import com.lorrelix.util.ShareUtils;
import com.lorrelix.view.KeyboardBridgeActivity;

import events.KeyboardCloseEvent;
import events.KnowCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True when the launch intent carried a non-empty "from" extra; turns on the share buttons and
     * the window settings.
     */
    private boolean hasSource;
    /**
     * Only set inside the hasSource branch of onCreate, so it stays false without a "from" extra;
     * gates showing shareGroup after the keyboard closes.
     */
    private boolean hasShareTargets;
    private String from;
    private View shareGroup;
    private ImageView shareFacebook;
    private ImageView shareMessenger;
    private ImageView shareIns;
    private ImageView shareWhatsapp;
    private ImageView shareOther;
    /**
     * Static, so it spans instances: set by start and startFrom before launching and cleared in
     * onResume, which drops repeated launch requests made before the screen resumes.
     */
    private static boolean launching;
    private static final String EXTRA_FROM = "uik";
    private InputPreviewAdBean.DataBean.ItemsBean adItem;
    private ImageView adImage;
    private ImageView adClose;

    public static void start(Context context) {
        if (launching) {
            return;
        }
        launching = true;
        Intent intent = new Intent(context, InputTestActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; SINGLE_TOP reuses
        // an instance already on top of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Falls back to a plain start, with no "from" extra and so no share buttons, when there is no
     * current skin or the saved skin name does not match it.
     */
    public static void startFrom(Context context, String from) {
        Skin skin = KeyboardSkinManager.getCurrentSkin();
        if (skin == null) {
            start(context);
            return;
        }
        if (!SkinUtils.getCurrentSkinName(context).equals(skin.getName())) {
            start(context);
            return;
        }

        // The guard is checked only after the skin checks, since both fallback paths go through
        // start, which has its own guard.
        if (launching) {
            return;
        }
        launching = true;
        Intent intent = new Intent(context, InputTestActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            from = getIntent().getStringExtra(EXTRA_FROM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty extra, or one that threw while being read, leaves hasSource false.
        hasSource = !TextUtils.isEmpty(from);

        if (hasSource) {
            // Window settings are applied before setContentView; the root background is then
            // cleared so the window drawable shows through.
            getWindow().setBackgroundDrawableResource(R.drawable.input_test);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.activity_input_test);

        if (hasSource) {
            View root = findViewById(com.lorrelix.emojicon.R.id.root);
            root.setBackground(null);
        }
        AppInitializer.getInstance().initAll(getApplication());
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers only run
        // while the activity exists.
        EventBus.getDefault().register(this);
        adClose = findViewById(R.id.ad_close);
        adImage = findViewById(R.id.input_test_ad_image);
        // Ad views are found and wired before setAdVisible below uses them.
        bindAdClicks();
        shareGroup = findViewById(R.id.share_group);
        if (hasSource) {
            shareFacebook = findViewById(R.id.share_facebook);
            shareWhatsapp = findViewById(R.id.share_whatsapp);
            shareIns = findViewById(R.id.share_ins);
            shareMessenger = findViewById(R.id.share_msg);
            shareOther = findViewById(R.id.share);

            // Each install check runs in its own try, so a failure only leaves that flag false and
            // hides its button; shareOther is never hidden.
            boolean hasFacebook = false;
            try {
                hasFacebook = AppUtils.isPackageInstalled(getApplication(), "com.facebook.katana");
            } catch (Exception ignored) {
            }
            boolean hasWhatsapp = false;
            try {
                hasWhatsapp = AppUtils.isPackageInstalled(getApplication(), "com.whatsapp");
            } catch (Exception ignored) {
            }
            boolean hasIns = false;
            try {
                hasIns = AppUtils.isPackageInstalled(getApplication(), "com.instagram.android");
            } catch (Exception ignored) {
            }
            boolean hasMessenger = false;
            try {
                hasMessenger = AppUtils.isPackageInstalled(getApplication(), "com.facebook.orca");
            } catch (Exception ignored) {
            }

            if (!hasFacebook) {
                shareFacebook.setVisibility(View.GONE);
            }
            if (!hasWhatsapp) {
                shareWhatsapp.setVisibility(View.GONE);
            }
            if (!hasIns) {
                shareIns.setVisibility(View.GONE);
            }
            if (!hasMessenger) {
                shareMessenger.setVisibility(View.GONE);
            }
            hasShareTargets = hasFacebook || hasWhatsapp || hasMessenger;
            shareOther.setOnClickListener(this::onShareOtherClick);
            shareWhatsapp.setOnClickListener(this::onShareWhatsappClick);
            shareIns.setOnClickListener(this::onShareInsClick);
            shareFacebook.setOnClickListener(this::onShareFacebookClick);
            shareMessenger.setOnClickListener(this::onShareMessengerClick);
        }

        // With no preview ad both ad views are hidden and resizeAdImage does nothing; otherwise
        // the image is loaded and a show event carries the ad id.
        adItem = InputPreviewDataUtils.getInstance().getPreviewAd();
        if (adItem == null) {
            setAdVisible(false);
        } else {
            setAdVisible(true);
            ImageLoader.loadImage(this, adItem.getImage_url(), 0, 18, adImage);
            new EventBuilder(BaseApp.instance)
                    .setEventName("InputPreviewAd")
                    .put("showDetail", adItem.getAd_id())
                    .put("show", "show")
                    .submit();
        }
    }

    private void onShareMessengerClick(View view) {
        ShareUtils.openApp(this, "com.facebook.orca");
        // Two separate SkinShare events are sent, one with the target and one with the "from"
        // value; every share handler below follows this pattern.
        new EventBuilder(this).setEventName("SkinShare")
                .put("shareto", "messenger").submit();
        new EventBuilder(this).setEventName("SkinShare")
                .put("from", from).submit();
    }

    private void onShareFacebookClick(View view) {
        ShareUtils.openApp(this, "com.facebook.katana");
        new EventBuilder(this).setEventName("SkinShare")
                .put("shareto", "facebook").submit();
        new EventBuilder(this).setEventName("SkinShare")
                .put("from", from).submit();
    }

    private void onShareInsClick(View view) {
        ShareUtils.openApp(this, "com.instagram.android");
        new EventBuilder(this).setEventName("SkinShare")
                .put("shareto", "ins").submit();
        new EventBuilder(this).setEventName("SkinShare")
                .put("from", from).submit();
    }

    private void onShareWhatsappClick(View view) {
        ShareUtils.shareTo(this, from, "com.whatsapp");
        new EventBuilder(this).setEventName("SkinShare")
                .put("shareto", "whatsapp").submit();
        new EventBuilder(this).setEventName("SkinShare")
                .put("from", from).submit();
    }

    private void onShareOtherClick(View view) {
        prepareShare();
        new EventBuilder(this).setEventName("SkinShare")
                .put("shareto", "other").submit();
        new EventBuilder(this).setEventName("SkinShare")
                .put("from", from).submit();
    }

    private void prepareShare() {
        // The image is saved first, then shareImage runs.
        ShareUtils.saveShareImage(this);
        ShareUtils.shareImage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardCloseEvent(KeyboardCloseEvent event) {
        if (event == null) {
            return;
        }
        // The delay is the platform short animation time, clamped: values outside 100 to 300 ms
        // become 200, e.g. 150 stays 150 and 400 becomes 200. Posting on shareGroup runs
        // showShareGroup on the main thread after that delay.
        if (event.closed && hasShareTargets) {
            int durationTime = getResources()
                    .getInteger(android.R.integer.config_shortAnimTime);
            if (durationTime > 300 || durationTime < 100) {
                durationTime = 200;
            }
            shareGroup.postDelayed(this::showShareGroup, durationTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKnowCloseEvent(KnowCloseEvent event) {
        if (event == null) {
            return;
        }
        // Any non-null KnowCloseEvent closes the screen, whatever it carries.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditText input = findViewById(R.id.input);
        FontUtils.applyFont(input);
        // Clearing and then requesting focus makes the field take focus anew on every resume.
        input.clearFocus();
        input.requestFocus();
        // A tap on the root area reaches onClick, which finishes the activity.
        findViewById(com.lorrelix.emojicon.R.id.root).setOnClickListener(this);
        InputPreviewDataUtils.getInstance().refresh();
        // Cleared here so start and startFrom can launch again.
        launching = false;
    }

    private void showShareGroup() {
        shareGroup.setVisibility(View.VISIBLE);
        // resizeAdImage is called only here, after the share row appears.
        resizeAdImage();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish; back press, a root tap and KnowCloseEvent all end up here.
        RateDialog.rateDialogDismissed = true;
    }

    private void onAdClick(View view) {
        if (adItem == null) {
            return;
        }
        // Installed with getInstallAction() false opens the package directly and logs action 1;
        // installed with it true goes through openAdTarget(true); not installed goes through
        // openAdTarget(false).
        if (AppUtils.isPackageInstalled(BaseApp.instance, adItem.getPackage_name())) {
            if (adItem.getInstallAction()) {
                openAdTarget(true);
            } else {
                KeyboardBridgeActivity.openPackage(adItem.getPackage_name());
                new EventBuilder(BaseApp.instance)
                        .setEventName("InputPreviewAd")
                        .put("clickId", adItem.getAd_id())
                        .put("action", "1")
                        .submit();
            }
        } else {
            openAdTarget(false);
        }
    }

    private void onAdCloseClick(View view) {
        setAdVisible(false);
    }

    public void resizeAdImage() {
        if (adItem == null) {
            return;
        }
        try {
            // needHeight is a 32:19 width-to-height box, e.g. a 1080 px wide screen gives 1080 *
            // 19 / 32 = 641. resetHeight is the screen height minus the candidate height minus
            // four 60 dp blocks; at 1920 px high, 120 px candidate and 180 px per 60 dp it is 1920
            // - 120 - 720 = 1080, so nothing changes.
            int needHeight = (int) (ScreenUtils.getScreenWidth(BaseApp.instance) * 19 / 32.0);
            int resetHeight = ScreenUtils.getScreenHeight(BaseApp.instance) - SoftKeyboard.getInstance().getCandidateHeight() - (int) ScreenUtils.dp2px(BaseApp.instance, 60) * 4;
            LogUtil.d("InputTestActivity", "resetHeight = " + resetHeight + "; needHeight = " + needHeight);
            // The image is only ever shrunk, never enlarged; any exception leaves its height as it
            // was.
            if (resetHeight < needHeight) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adImage.getLayoutParams();
                params.height = resetHeight;
                adImage.setLayoutParams(params);
            }
        } catch (Exception ignored) {
        }
    }

    private void openAdTarget(boolean installed) {
        // Requires adItem non-null; both callers check it first.
        int action = adItem.getOpen_type();
        // With installed false, open type 1 becomes 3, so the URL opens instead. The event logs
        // the adjusted value.
        if (action == 1 && !installed) {
            action = 3;
        }
        new EventBuilder(BaseApp.instance)
                .setEventName("InputPreviewAd")
                .put("clickId", adItem.getAd_id())
                .put("action", action + "")
                .submit();
        Intent intent = null;
        // Type 1 opens the package, 2 opens a market details page for it, 3 opens getOpen_url();
        // any other value logs the event and opens nothing.
        if (action == 1) {
            KeyboardBridgeActivity.openPackage(adItem.getPackage_name());
        } else if (action == 2) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + adItem.getPackage_name()));
        } else if (action == 3) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(adItem.getOpen_url()));
        }
        if (intent != null) {
            // An intent with no activity to handle it is dropped without starting anything.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void setAdVisible(boolean visible) {
        if (visible) {
            adImage.setVisibility(View.VISIBLE);
            adClose.setVisibility(View.VISIBLE);
        } else {
            adImage.setVisibility(View.GONE);
            adClose.setVisibility(View.GONE);
        }
    }

    private void bindAdClicks() {
        adClose.setOnClickListener(this::onAdCloseClick);
        adImage.setOnClickListener(this::onAdClick);
    }

}
