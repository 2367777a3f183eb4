/*
 * Application class that hands shared utilities the base context as soon as it exists. In onCreate
 * it builds the full keyboard feature set (analytics, cache, skins, sound, expressions,
 * handwriting, push, slide and auto-correct settings) only when the current process name equals
 * the package string checked there. It also acts as RxJava's global error consumer, routes
 * CrashGuard crashes to a toast plus memory release, and clears image and emoji caches on memory
 * pressure. The static instance field gives Context to static and helper code such as sendEvent
 * and getCurrentProcessName.
 */
package com.lorrelix.baseapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.view.emojicon.ComboLoader;
import android.view.emojicon.EmojiconHelper;
import android.view.emojicon.EmojiconImageLoader;
import android.view.emojicon.bean.ComboInfo;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import app.constants.ResourceFileNames;

import cache.CacheManager;

import com.lantarex.ime.ConvertDictUtils;
import com.didiglobal.booster.instrument.ActivityThreadHooker;
import com.didiglobal.booster.instrument.FinalizerWatchdogDaemonKiller;
import com.didiglobal.booster.instrument.ShadowAsyncTask;
import com.didiglobal.booster.instrument.ShadowThread;
import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.CommonListBean;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.FeedInfoUtils;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.baselibrary.utils.ThemeUtil;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.baselibrary.widgets.ColorSeekBar;
import com.lorrelix.hand.HandWriteConfig;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.ime.correct.AutoCorrectHelper;
import com.lorrelix.keyboard.KeyboardSkinBridge;
import com.lorrelix.keyboard.config.KeyboardApp;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.keyboard.config.KeyboardConfigProvider;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.push.PushManager;
import com.lorrelix.setting.music.NativeMusicHelper;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;
import com.lorrelix.util.ClipboardUtil;
import com.lorrelix.util.CrashGuard;

import events.ReleaseMemoryEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import render.GlRenderer;

import soundprefs.SoundSettings;

import tracking.AnalyticsAgent;
import tracking.CrashStats;
import tracking.StatsHelper;

/**
 * Implements Consumer<Throwable> so that onCreate can register it as RxJava's global error
 * handler.
 */
public class BaseApp extends KeyboardApp implements Consumer<Throwable> {

    /**
     * Set at the start of onCreate, before super.onCreate; code that reads it earlier sees null.
     */
    public static Context instance;

    /**
     * Preference key for the stored version code. AppInitializer.notifyInstall treats its absence
     * as a fresh install.
     */
    final static String VERSION_CODE_KEY = "APPLICATION_VERSION_CODE";

    static final String TAG = "BaseApp";

    public static final String emptyParam = "";

    static {
        ShadowAsyncTask.optimizeAsyncTaskExecutor();
    }

    /**
     * PrefsUtil, ThemeUtil and StatsHelper get the base context before super.attachBaseContext,
     * the first point where the app has a Context. MultiDex.install comes after the super call
     * because it needs the attached context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        ThemeUtil.attach(base);
        PrefsUtil.init(base);
        StatsHelper.attach(base);
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Hands the provider's configs to handwriting before the base class builds its own; with no
     * provider, only the base step runs.
     */
    @Override
    public void initKeyboardConfigs() {
        KeyboardConfigProvider provider = getConfigProvider();
        if (provider != null) {
            List<KeyboardConfig> list = provider.getConfigs();
            HandWriteConfig.INSTANCE.setKeyboardConfigs(list);
        }
        super.initKeyboardConfigs();
    }

    @Override
    protected List<KeyboardConfig> loadKeyboardConfigs() {
        return KeyboardLanguageHelper.buildKeyboardConfigs(this);
    }

    @Override
    protected void onKeyboardAppCreated(KeyboardApp application) {
        StatsHelper.attach(this);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Only a switch into night mode is acted on. For example, uiMode 0x21 masked with
     * UI_MODE_NIGHT_MASK (0x30) gives 0x20, which is UI_MODE_NIGHT_YES; 0x11 gives 0x10 and is
     * passed over here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            //night mode
            ThemeUtil.onNightMode();
        }
    }

    /**
     * The error handler and instance are set first, so Rx errors during setup reach accept and
     * getCurrentProcessName has a Context. The main-process block runs after super.onCreate, and
     * the last two calls run in every process.
     */
    @Override
    public void onCreate() {
        RxJavaPlugins.setErrorHandler(this);
        instance = this;
        ResourceUtils.init(this);
        GlRenderer.prepare(this);
        ToastUtils.init(this);
        super.onCreate();
        BaseActivity.initialized = false;
        ColorSeekBar.setLogEnabled(false);
        KeyboardSkinManager.bridge = new KeyboardSkinBridge();
        // getCurrentProcessName may return null; equals on the literal then gives false, so such a
        // process skips the block instead of throwing.
        boolean doInit = "com.lorrelix.softkeyboard.turkey".equals(getCurrentProcessName());
        if (doInit) {
            AppInitializer.getInstance().setEnabled(true);
            // The same version code that AppInitializer.notifyInstall stores. The isUpgraded and
            // isFirstLaunch checks below come after this call.
            AppVersionState.checkVersion(instance, 153);

            GlEffectManager.init(this);
            ClipboardUtil.init(this);
            CacheManager.init(getCacheVersion(), "com.lorrelix.softkeyboard.turkey");
            ApiClient.attachDownloads(this);
            CrashStats.init(this);
            AnalyticsAgent.init(this, "YOUR_ANALYTICS_KEY");
            FeedInfoUtils.getInstance().init(this);
            KeyboardSkinManager.setSkinNames(this, getString(R.string.skin_fantasy), getString(R.string.skin_grass),
                    getString(R.string.skin_classic));
            KeyboardSkinManager.setBuiltinSkins(this, ResourceFileNames.skinFileNames(), ResourceFileNames.iconFileNames(), true);
            startSoundSetup();
            initExpressionMaker(BaseApp.this);
            HandWriteConfig.INSTANCE.init();
            PushManager.getInstance(this).start();
            // On first launch or upgrade, re-saves the current slide mode and turns sliding on.
            if (AppVersionState.isUpgraded() || AppVersionState.isFirstLaunch()) {
                SlideConfig.getInstance().setSlideMode(SlideConfig.getInstance().getSlideMode());
                SlideConfig.getInstance().setSlideEnabled(true);
            }
            AutoCorrectHelper.migrateAutoCorrectSettings();
            ThemeUtil.init();

            // Crashes passed to CrashGuard's handler reach handleCrash with their thread and
            // throwable.
            CrashGuard.setHandler((t, e) -> handleCrash(t, e));
            ConvertDictUtils.getInstance().setEnabled(false);
        }
        FinalizerWatchdogDaemonKiller.kill();
        ActivityThreadHooker.hook("");
    }

    /**
     * Matches Process.myPid() against the running app processes and returns that entry's name.
     * Returns null when the list is null or holds no entry for this pid. Reads the static
     * instance, so onCreate must have set it.
     */
    private String getCurrentProcessName() {
        ActivityManager am = ((ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }

        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == myPid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private static int getCacheVersion() {
        return 9;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemory(this);
        EmojiconHelper.clearCache();
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN (20) means the UI is no longer visible, and only then are caches fully
     * cleared. Every level, that one included, is also passed to ImageLoader.trimMemory.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearMemory(this);
            EmojiconHelper.clearCache();
        }
        ImageLoader.trimMemory(this, level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Gives EmojiconHelper an image loader backed by ImageLoader, sendEvent as its event sink and
     * fetchComboInfo as its combo loader.
     */
    private void initExpressionMaker(Context applicationContext) {
        EmojiconHelper.init(applicationContext, new EmojiconImageLoader() {
            @Override
            public void loadFile(Context context, File file, ImageView imageView) {
                ImageLoader.loadFile(context, file, 0, imageView);
            }

            @Override
            public void loadUrl(Context context, String url, ImageView imageView) {
                ImageLoader.loadUrl(context, url, 0, imageView);
            }
        }, BaseApp::sendEvent, callback -> fetchComboInfo(callback));
    }

    /**
     * Submits one analytics event holding a single key/value pair, using the static instance as
     * its Context.
     */
    private static void sendEvent(String eventId, String key, String value) {
        new EventBuilder(instance)
                .setEventName(eventId)
                .put(key, value)
                .submit();
    }

    /**
     * Unwraps the combo response. Returns null for a null bean, a result other than 0, or null
     * data; otherwise returns the items list as stored.
     */
    private static List<ComboInfo> extractItems(CommonListBean bean) throws Exception {
        if (bean == null) {
            return null;
        }
        if (bean.result != 0) {
            return null;
        }
        CommonListBean.DataBean dataBean = bean.data;
        if (dataBean == null) {
            return null;
        }
        return dataBean.items;
    }

    /**
     * Requests the combo list on an io thread and calls back on the main thread. A non-null list
     * goes to onSuccess. An exception thrown by the callback is passed to onError, which reports
     * its message through onFailure, or an empty message for a null throwable.
     */
    private void fetchComboInfo(ComboLoader.Callback callback) {
        ApiClient.getService().getComboList(emptyParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(BaseApp::extractItems).subscribe(new BaseObserver<List<ComboInfo>>() {
            @Override
            public void onNext(List<ComboInfo> comboInfos) {
                try {
                    if (comboInfos != null) {
                        callback.onSuccess(comboInfos);
                    } else {
                        callback.onFailure("");
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e != null ? e.getMessage() : "");
                }
            }
        });
    }

    @Override
    public void accept(Throwable throwable) throws Exception {

    }

    /**
     * Shows the throwable's message as a toast, then frees memory through releaseMemory.
     */
    private void handleCrash(Thread t, Throwable e) {
        ToastUtils.show(instance, e.getMessage());
        releaseMemory();
    }

    /**
     * Clears the emoji cache, posts ReleaseMemoryEvent on the default EventBus, and clears
     * ImageLoader's memory cache.
     */
    private void releaseMemory() {
        EmojiconHelper.clearCache();
        EventBus.getDefault().post(
                new ReleaseMemoryEvent());
        ImageLoader.clearMemory(this);
    }

    /**
     * Runs on the thread started by startSoundSetup. The sound is reset, reloaded and applied only
     * when sound is enabled and either the selected key is keyclick or the saved name is not
     * special. For example, with sound enabled, a key other than keyclick and the name special,
     * this step is skipped. Volume, vibration and the enabled state are always applied, and
     * SoundManager.init runs last with both key and name.
     */
    private void applySoundSettings() {
        String key = PrefsUtil.getString(BaseApp.this, "selected_music", "keyclick");
        SoundSettings soundInfo = SoundSettings.load(this);
        String name = soundInfo.getSoundName();
        boolean reset = soundInfo.isSoundEnabled()
                && ("keyclick".equals(key)
                || !"special".equals(name));
        if (reset) {
            SoundManager.getInstance().reset(instance);
            SoundManager.getInstance().loadSound(instance, name, true);
            SoundManager.getInstance().applySound(instance, name);
            NativeMusicHelper.init(BaseApp.this);
        }
        SoundManager.getInstance().setVolume(soundInfo.getVolume());
        SoundManager.getInstance().setVibration(soundInfo.getVibration());
        SoundManager.getInstance().setVibrationLevel(soundInfo.getVibrationLevel());
        SoundManager.getInstance().setSoundEnabled(soundInfo.isSoundEnabled());

        SoundManager.getInstance().init(instance, key, name);
    }

    /**
     * Runs applySoundSettings on a new named thread so that onCreate is not held up by sound
     * loading.
     */
    private void startSoundSetup() {
        ShadowThread.setThreadName(new ShadowThread(BaseApp.this::applySoundSettings, "\u200bcom.lorrelix.baseapp.BaseApp"), "\u200bcom.lorrelix.baseapp.BaseApp").start();
    }

}
