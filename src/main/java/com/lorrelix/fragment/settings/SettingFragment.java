/*
 * Settings screen of the keyboard app. It inflates a layout of SettingItem rows, makes this
 * fragment their single click listener, and sends each tap to an activity, a dialog or a helper,
 * logging the chosen page through EventBuilder. The fragment must be built through newInstance.
 * onCreate reads that method's share flag, and when the flag is set a share starts as soon as the
 * views are built. The check-update row fetches version info off the main thread and, back on it,
 * shows either a blocking download dialog or a toast; the progressDialog field ties the request,
 * its callbacks and onDestroy together. A preference flag that a feedback click writes and
 * onResume reads drives the feedback row's red dot.
 */
package com.lorrelix.fragment.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.UpdateEntity;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.DisposableManager;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ChannelUtil;
import com.lorrelix.baselibrary.widgets.LorrelixToolbar;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.common.util.FontUtils;
import com.lorrelix.customskin.me.CustomSkinLauncherKt;
import com.lorrelix.ime.font.FontManager;
import com.lorrelix.ime.keyboard.keyboardConfigActivity;
import com.lorrelix.ime.slide.SlideSettingActivity;
import com.lorrelix.ime.tool.ToolBarActivity;
import com.lorrelix.ime.userdict.DictLangActivity;
import com.lorrelix.quicktext.QuickTextSortActivity;
import com.lorrelix.setting.BackupActivity;
import com.lorrelix.setting.EnginePredictActivity;
import com.lorrelix.setting.FeedActivity;
import com.lorrelix.setting.HelpActivity;
import com.lorrelix.setting.font.FontSettingActivity;
import com.lorrelix.setting.music.VoVSettingActivity;
import com.lorrelix.skin.home.RateUsDialog;
import com.lorrelix.softkeyboard.translate.TapTranslateHelpActivity;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.space.ManageSpaceActivity;
import com.lorrelix.util.LanguageHelper;
import com.lorrelix.util.LogUtil;
import com.lorrelix.util.ShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the View.OnClickListener for every row wired in bindClickListeners, so onClick
 * dispatches on the clicked view's id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the share flag and onCreate reads it back,
     * defaulting to false.
     */
    public static final String SHARE_ARG = "SettingFragment.Share";

    private SettingItem quickSettingItem;
    private SettingItem keyboardSettingItem;
    private SettingItem keyboardMusicItem;
    private SettingItem fontSettingItem;
    private SettingItem feedbackItem;
    private SettingItem shareItem;
    private SettingItem instagramItem;
    private SettingItem backupSyncItem;
    private SettingItem scoreItem;
    private SettingItem helpItem;
    private SettingItem checkUpdateItem;
    private SettingItem vkItem;
    private SettingItem facebookItem;
    private TextView versionText;

    private String vkUrl;
    private String facebookUrl;
    private String instagramUrl;
    /**
     * Non-null only while an update check is showing progress; checkUpdate reuses it when set, and
     * dismissProgress clears it so the next check creates a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * Subscription of the latest update request, also handed to DisposableManager, which onDestroy
     * clears.
     */
    private Disposable updateDisposable;
    /**
     * Kept so onDestroy can dismiss an update dialog that is still open.
     */
    private AlertDialog updateDialog;
    private LorrelixToolbar toolbar;
    private SettingItem voiceSettingItem;
    private SettingItem enginePredictItem;
    private SettingItem slideSettingItem;
    private SettingItem engineSkinItem;
    private SettingItem dictSettingItem;
    private SettingItem translateSettingItem;
    private SettingItem clearStorageItem;
    /**
     * Set from the fragment arguments in onCreate, before onCreateView runs, so initViews sees the
     * final value.
     */
    private boolean isShareMode = false;
    private SettingItem toolBarItem;

    /**
     * Called from initViews after every row is found and before bindClickListeners and initLinks,
     * so initLinks can still hide link rows whose URL is empty; scoreItem is hidden here, but
     * initViews makes it visible again at its end.
     */
    private void setupItemVisibility() {
        scoreItem.setVisibility(View.GONE);
        vkItem.setVisibility(View.GONE);
        facebookItem.setVisibility(View.GONE);
        instagramItem.setVisibility(View.VISIBLE);
        voiceSettingItem.setVisibility(View.GONE);
    }

    /**
     * Static bridge that lets the anonymous update observer reach the private dismissProgress.
     */
    static void dismissProgressFrom(SettingFragment fragment) {
        fragment.dismissProgress();
    }

    /**
     * Clearing the field even when it was already null keeps checkUpdate's null test meaning that
     * no dialog is showing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Static bridge the update observer uses to open the dialog for a newer version.
     */
    static void showUpdateDialog(SettingFragment fragment, UpdateEntity.DataBean.VerInfoBean
            verInfoBean) {
        fragment.showUpdateInfo(verInfoBean);
    }

    /**
     * Logs the check and shows a non-cancelable progress dialog. It then requests version info
     * with the app key, the channel and the current version code 153 as query parameters.
     */
    private void checkUpdate() {
        new EventBuilder(BaseApp.instance).setEventName("CheckUpdate").submit();
        // Reuses a dialog that is already showing, so a second tap does not stack another one; it
        // cannot be cancelled, so only the observer callbacks or onDestroy close it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), getActivity().getString(R.string.ime_check_update), getActivity().getString(R.string
                    .ime_is_checking_update));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Any failure while applying the default font is ignored, so the check still goes ahead.
        try {
            FontUtils.applyFont(progressDialog.getWindow().getDecorView(), Typeface
                    .DEFAULT);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        String channel = ChannelUtil.getChannel(BaseApp.instance);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("subkey", channel);
        params.put("cur_vercode", "153");
        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // dialogs and toasts may be shown.
        updateDisposable = ApiClient.getInstance().get("https://ver" +
                ".update-service.example/api/app/get_version/", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UpdateEntity>() {
                    @Override
                    public void onNext(UpdateEntity updateEntity) {
                        // A missing response, data or ver_info each counts as an error: the
                        // progress dialog closes and an error toast appears.
                        if (updateEntity == null || updateEntity.getData() == null
                                || updateEntity.getData().getVer_info() == null) {
                            SettingFragment.dismissProgressFrom(SettingFragment.this);
                            ToastUtils.showToast(BaseApp.instance, R.string.ime_check_update_error);
                            return;
                        }
                        // Compares against the same 153 sent as cur_vercode. For example,
                        // new_vercode 154 opens the download dialog, while 153 or lower shows the
                        // already-newest toast; every branch dismisses the progress dialog.
                        if (153 < updateEntity.getData().getVer_info().getNew_vercode()) {
                            SettingFragment.dismissProgressFrom(SettingFragment.this);
                            UpdateEntity.DataBean.VerInfoBean verInfoBean = updateEntity.getData().getVer_info();
                            SettingFragment.showUpdateDialog(SettingFragment.this, verInfoBean);
                        } else {
                            ToastUtils.showToast(BaseApp.instance, R.string.ime_already_newest);
                            SettingFragment.dismissProgressFrom(SettingFragment.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures end the same way as an empty response.
                        SettingFragment.dismissProgressFrom(SettingFragment.this);
                        ToastUtils.showToast(BaseApp.instance, R.string.ime_check_update_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Registered so that DisposableManager.clear in onDestroy also covers this request.
        DisposableManager.add(updateDisposable);
    }

    private void initReserved() {

    }

    /**
     * Every row registered here lands in onClick; a row left out of this list would ignore taps.
     */
    private void bindClickListeners() {
        keyboardSettingItem.setOnClickListener(this);
        keyboardMusicItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        scoreItem.setOnClickListener(this);
        vkItem.setOnClickListener(this);
        facebookItem.setOnClickListener(this);
        instagramItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        fontSettingItem.setOnClickListener(this);
        voiceSettingItem.setOnClickListener(this);
        enginePredictItem.setOnClickListener(this);
        slideSettingItem.setOnClickListener(this);
        translateSettingItem.setOnClickListener(this);
        toolBarItem.setOnClickListener(this);
        quickSettingItem.setOnClickListener(this);
        engineSkinItem.setOnClickListener(this);
        backupSyncItem.setOnClickListener(this);
        dictSettingItem.setOnClickListener(this);
        clearStorageItem.setOnClickListener(this);
    }

    /**
     * The Instagram link and its summary text are fixed here. A null or empty URL hides its row,
     * because TextUtils.isEmpty is true for both.
     */
    private void initLinks() {
        instagramUrl = "https://www.instagram.com/samplekeyboard/";

        instagramItem.setSummary("samplekeyboard");

        if (TextUtils.isEmpty(facebookUrl)) {
            facebookItem.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(instagramUrl)) {
            instagramItem.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(vkUrl)) {
            vkItem.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on each onCreateView: finds every row, then applies visibility, listeners and links in
     * that order, so later steps override earlier visibility choices.
     */
    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(getString(R.string.setting));

        // Toolbar text follows the font currently selected in FontManager.
        toolbar.applyFont(FontManager
                .getInstance()
                .getCurrentFontName());

        initReserved();
        enginePredictItem = view.findViewById(R.id.engine_predict_setting);
        keyboardSettingItem = view.findViewById(R.id.keyboard_setting);
        slideSettingItem = view.findViewById(R.id.slide_setting);

        voiceSettingItem = view.findViewById(R.id.voice_setting);
        engineSkinItem = view.findViewById(R.id.engine_skin);
        keyboardMusicItem = view.findViewById(R.id.keyboard_music);
        fontSettingItem = view.findViewById(R.id.font_setting);
        quickSettingItem = view.findViewById(R.id.quick_setting);
        dictSettingItem = view.findViewById(R.id.dict_setting);
        translateSettingItem = view.findViewById(R.id.translate_setting);
        toolBarItem = view.findViewById(R.id.tool_bar);
        helpItem = view.findViewById(R.id.help);
        feedbackItem = view.findViewById(R.id.feedback);
        shareItem = view.findViewById(R.id.share);
        scoreItem = view.findViewById(R.id.score);
        checkUpdateItem = view.findViewById(R.id.check_update);
        backupSyncItem = view.findViewById(R.id.backup_sync);
        clearStorageItem = view.findViewById(R.id.clear_storage);
        vkItem = view.findViewById(R.id.vk);
        facebookItem = view.findViewById(R.id.facebook);
        instagramItem = view.findViewById(R.id.instagram);
        versionText = view.findViewById(R.id.current_version);
        setupItemVisibility();
        bindClickListeners();
        initLinks();
        // The version label is a fixed string appended to the localized prefix and drawn in the
        // default typeface.
        String versionTips = getString(R.string.app_version) + " 1.9.116";
        versionText.setTypeface(Typeface.DEFAULT);
        versionText.setText(versionTips);
        // In share mode the share opens right away, and again whenever the view is recreated,
        // since this runs inside initViews.
        if (isShareMode) {
            ShareUtil.share(getActivity());
        }
        // Runs after setupItemVisibility, so the rating row ends up visible.
        scoreItem.setVisibility(View.VISIBLE);
    }

    /**
     * Always reports false.
     */
    public static boolean isPreviewMode() {
        return false;
    }


    /**
     * Restarts the activity through LanguageHelper and logs the choice only when check is false; a
     * true value returns at once.
     */
    private void onKazakhLangClick(boolean check, View view) {
        if (check) {
            return;
        }
        LanguageHelper.INSTANCE.restart(getActivity());
        new EventBuilder(getContext())
                .setEventName("AppLang")
                .put("click", "setting_kazakh")
                .submit();

    }

    /**
     * Acts only when check is true, the opposite of the Kazakh handler, restarting the activity
     * and logging the choice.
     */
    private void onRussianLangClick(boolean check, View view) {
        if (!check) {
            return;
        }
        LanguageHelper.INSTANCE.restart(getActivity());

        new EventBuilder(getContext())
                .setEventName("AppLang")
                .put("click", "setting_russian")
                .submit();
    }


    /**
     * Supported way to create the fragment: onCreate throws when no arguments bundle is present.
     */
    public static SettingFragment newInstance(boolean shareState) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHARE_ARG, shareState);
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    /**
     * Tries each listed voice search settings component in order with one reused intent, and
     * returns true for the first one that starts. A component that is not installed makes
     * startActivity throw, which is logged before moving on. Returns false if all five fail,
     * letting onClick show a hint.
     */
    private boolean launchVoiceSearchSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName[] components = {
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.settingsui.VoiceSearchPreferences"),
                new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.VoiceSearchPreferences"),
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.VoiceSearchPreferences"),
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.VoiceSearchPreferences"),
                new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.SettingsActivity")};

        for (ComponentName c : components) {
            try {
                intent.setComponent(c);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                LogUtil.log("SetingFragment", e.getMessage());
            }
        }
        return false;
    }


    /**
     * Builds a dialog with the change log that only its buttons can close. Download opens down_url
     * with a VIEW intent and ignores any failure to start it; a null bean shows nothing.
     */
    private void showUpdateInfo(UpdateEntity.DataBean.VerInfoBean verInfoBean) {
        if (verInfoBean == null) {
            return;
        }
        String changeLog = verInfoBean.getChange_log();
        final String downUrl = verInfoBean.getDown_url();
        updateDialog = new AlertDialog.Builder(getActivity())
                .setMessage(changeLog)
                .setTitle(R.string.ime_has_new_version)
                .setPositiveButton(R.string.ime_download, (dialog, which) -> {
                    dialog.dismiss();
                    try {
                        Intent i = new Intent();
                        i.setAction("android.intent.action.VIEW");
                        i.setData(Uri.parse(downUrl));
                        startActivity(i);
                    } catch (Exception e) {
                    }
                })
                .setNegativeButton(R.string.ime_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();

        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    /**
     * Public and null-checked, so a call made before initViews has bound feedbackItem is ignored.
     */
    public void setRedDotVisible(boolean redDotVisible) {
        if (null == feedbackItem) {
            return;
        }
        if (redDotVisible) {
            feedbackItem.showRedDot();
        } else {
            feedbackItem.hideRedDot();
        }
    }

    /**
     * Refreshes ShareUtil's share state once the host activity is created; onClick does the same
     * after each share.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ShareUtil.updateShareState();
    }

    /**
     * Each case either prepares an intent for the shared start below or launches its target
     * itself, and sets a page label. When a label is set, it is logged as a SettingPageClick event
     * after the launch; ids without a case leave both null and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        String pageToName = null;
        switch (v.getId()) {
            case R.id.keyboard_setting:
                intent = new Intent(getActivity(), keyboardConfigActivity.class);
                pageToName = "键盘布局";
                break;
            case R.id.keyboard_music:
                intent = new Intent(getActivity(), VoVSettingActivity.class);
                pageToName = "音效";
                break;
            case R.id.help:
                intent = new Intent(getActivity(), HelpActivity.class);
                pageToName = "帮助";
                break;
            case R.id.share:
                ShareUtil.share(getActivity());
                ShareUtil.updateShareState();
                pageToName = "分享";
                break;
            // Clearing FEED_SETTING_FRAG_RED here means onResume hides the red dot when the user
            // comes back.
            case R.id.feedback:
                new EventBuilder(BaseApp.instance).setEventName("IME_Feedback").put("from", "设置界面中进入").submit();
                PrefsUtil.putBoolean(BaseApp.instance, "FEED_SETTING_FRAG_RED", false);
                intent = new Intent(getActivity(), FeedActivity.class);
                pageToName = "反馈";
                break;
            case R.id.check_update:
                checkUpdate();
                pageToName = "检查更新";
                break;
            // The rating row opens RateUsDialog in place rather than through an intent, so intent
            // stays null and only the label is logged.
            case R.id.score:

                new RateUsDialog(requireActivity()).setFrom(0).show();
                RateUsDialog.logClick("SettingsPageIcon");

                pageToName = "评分";
                break;
            case R.id.vk:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(vkUrl));
                pageToName = "vk";
                break;
            case R.id.facebook:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(facebookUrl));
                pageToName = "facebook";
                break;
            case R.id.instagram:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(instagramUrl));
                pageToName = "instagram";
                break;
            // If no voice search settings screen can be opened, a hint toast is shown instead.
            case R.id.voice_setting:
                new EventBuilder(BaseApp.instance).setEventName("VoiceRecognize").put("action", "打开语音设置").submit();
                boolean result = launchVoiceSearchSettings();
                if (!result) {
                    ToastUtils.showHint(BaseApp.instance, R.string
                            .google_voice_no_active_hint);
                }
                pageToName = "语音";
                break;

            case R.id.font_setting:
                new EventBuilder(BaseApp.instance).setEventName("IME_Font").put("from", "设置界面中进入").submit();
                intent = new Intent(getActivity(), FontSettingActivity.class);
                pageToName = "字体设置";
                break;
            case R.id.engine_predict_setting:
                new EventBuilder(BaseApp.instance).setEventName("EngineSwitch").put
                        ("enter_from", "page").submit();
                intent = new Intent(getActivity(), EnginePredictActivity.class);
                pageToName = "引擎设置";
                break;
            case R.id.slide_setting:
                new EventBuilder(BaseApp.instance).setEventName("SlideType").put
                        ("enter_from", "page").submit();
                intent = new Intent(getActivity(), SlideSettingActivity.class);
                pageToName = "滑动输入";
                break;
            case R.id.tool_bar:
                ToolBarActivity.start(getActivity());
                pageToName = "自定义工具栏";
                break;
            case R.id.translate_setting:
                startActivity(new Intent(getActivity(), TapTranslateHelpActivity.class));
                pageToName = "复制翻译";
                break;
            case R.id.quick_setting:
                QuickTextSortActivity.launch(getContext());
                new EventBuilder(BaseApp.instance).setEventName("QuickInputNew").put("manager_from", "设置页面").submit();
                pageToName = "快捷短语";
                break;
            case R.id.engine_skin:
                new EventBuilder(getContext()).setEventName("customSkin").put("from", "setting")
                        .submit();

                CustomSkinLauncherKt.openCustomSkin(getActivity(), "setting");
                pageToName = "自定义皮肤";
                break;
            case R.id.backup_sync:
                startActivity(new Intent(getActivity(), BackupActivity.class));
                pageToName = "云备份";
                break;
            case R.id.dict_setting:
                DictLangActivity.launch(getContext());
                pageToName = "个人词典";
                break;

            case R.id.clear_storage:
                ManageSpaceActivity.launch(getActivity());
                pageToName = "清理缓存";
                break;
            default:
                break;

        }
        // Starting is wrapped so that a failure, such as no app for a link, is ignored instead of
        // crashing the screen.
        if (null != intent) {
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(pageToName)) {
            new EventBuilder(getContext()).setEventName("SettingPageClick").put("pageTo", pageToName).submit();
        }
    }

    /**
     * Throws when the fragment was not built through newInstance; otherwise it reads the share
     * flag before the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null == bundle) {
            throw new RuntimeException("必须使用newInstance方法创建实例");
        }
        isShareMode = bundle.getBoolean(SHARE_ARG, false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment2, container, false);
        initViews(view);
        return view;
    }


    /**
     * Dismisses any open progress or update dialog so neither outlives the fragment, ignoring
     * errors from dismissing. It then clears DisposableManager, which holds the update
     * subscription.
     */
    @Override
    public void onDestroy() {
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (null != updateDialog) {
                updateDialog.dismiss();
                updateDialog = null;
            }
        } catch (Exception e) {
        }
        DisposableManager.clear();
        super.onDestroy();
    }

    /**
     * Reads the flag each time the screen returns, so a feedback visit that cleared it removes the
     * red dot.
     */
    @Override
    public void onResume() {
        boolean feedSettingFragRed = PrefsUtil.getBoolean(BaseApp.instance, "FEED_SETTING_FRAG_RED", false);
        setRedDotVisible(feedSettingFragRed);
        super.onResume();
    }
}
