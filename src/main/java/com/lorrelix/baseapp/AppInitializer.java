/*
 * Runs the keyboard app's startup work for the main process: crash reporting, analytics,
 * dictionary updates, expression image loading, referrer tracking, GIF album and skin update
 * checks, install reporting and QuickUtilKt attachment. BaseApp.onCreate sets the enabled flag on
 * this singleton. initAll runs the full sequence only while that flag is set, then clears it, so a
 * repeat call reaches only the SDK start. Fields on the singleton stop work from repeating within
 * a process, while preference keys stop first-launch work from repeating across launches.
 */
package com.lorrelix.baseapp;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantarex.ime.exotic.Export;
import com.lantarex.ime.exotic.dict.DictUpdateManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.lorrelix.api.RemoteConfig;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.common.util.info.InstallReporter;
import com.lorrelix.expressmaker.ExpressImageLoader;
import com.lorrelix.expressmaker.ExpressLoadCallback;
import com.lorrelix.expressmaker.ExpressMaker;
import com.lorrelix.expressmaker.widget.ImageGestureView;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.ime.SoftKeyboard;
import com.lorrelix.pic.util.GifPathUtil;
import com.lorrelix.puick.quick.QuickUtilKt;
import com.lorrelix.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import tracking.ReferrerTracker;
import tracking.SdkLauncher;
import tracking.StatsHelper;

public class AppInitializer {

    private static volatile AppInitializer instance;

    /**
     * Gates the full sequence in initAll. BaseApp sets it only in the main process, and every
     * initAll call resets it to false.
     */
    private boolean enabled;
    private boolean onceInited;
    /**
     * Set after the first attempt to start the SDK launcher, even a failed one, so the launcher is
     * tried at most once per process.
     */
    private boolean sdkInited;

    private final String unusedText = "";

    /**
     * Becomes true once initExpressionImages has set ExpressMaker's work directories; together
     * with busy it keeps that setup from repeating.
     */
    private boolean loaded;
    /**
     * Marks an expression image setup in flight. It is volatile because the io-thread callbacks
     * clear it while callers read it.
     */
    private volatile boolean busy;
    private boolean analyticsFlag;
    /**
     * Set in memory when notifyInstall sends a report in this process, and read through
     * isInstallNotified.
     */
    private boolean installNotified;

    /**
     * The unsynchronized null test keeps the usual path lock-free. The second test inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    private void initStatsAsync(Context context) {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                StatsHelper.init(context);
            }
        });
    }

    /**
     * Returns at once when the launcher was already tried or remote config disables the SDK. In
     * the disabled case sdkInited stays false, so a later call can still start it. Throwables go
     * to CrashReport instead of propagating, so startup carries on.
     */
    private void initSdkOnce(Context context) {
        if (sdkInited || !RemoteConfig.getInstance().isSdkEnabled()) {
            return;
        }

        try {
            SdkLauncher.get(context).start(context);
        } catch (Throwable throwable) {
            CrashReport.postCatchedException(throwable);
        }
        sdkInited = true;
    }

    // 解压 assets 中的 model.zip 到 filesDir，成功后重新加载模型
    private static void unzipModel(Context context, ObservableEmitter<String> emitter) throws Exception {
        // Loads the model only when unzip reports success, but emits ok and completes either way;
        // only a thrown exception reaches onError.
        try {
            if (ZipUtil.unzip(context.getAssets().open("model.zip"), context.getFilesDir().getAbsolutePath(), true)) {
                LogUtil.log("BPETEST", "unzip success");
                Export.loadModel();
            }
            emitter.onNext("ok");
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Steps run in the written order on the calling thread, though the GIF album, skin and
     * expression directory steps only schedule io-thread work and return. CrashReport is set up
     * ahead of the later steps. initSdkOnce sits outside the enabled block, so it runs on every
     * call.
     */
    public void initAll(final Context context) {
        if (enabled) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setCrashHandleCallback(new AppCrashCallback());
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
            initAnalytics(context);
            DictUpdateManager.getInstance().init(context);
            initExpressionImages(context);
            // The cast needs the Application itself; any other Context makes it throw
            // ClassCastException.
            ReferrerTracker.register((Application) context);
            new GifAlbumUpdater().updateGifAlbums(context);
            SkinUpdater.startSkinUpdate(context, new BaseObserver<>());
            notifyInstall(context);
            initOnce(context);
            recordInstallTime(context);
            SoftKeyboard softKeyboard = SoftKeyboard.getInstance();
            QuickUtilKt.attach(softKeyboard);
            QuickUtilKt.init();

            PrefsUtil.saveBoolean("FONT_SKIN_SET", false);
            SkinErrorUtil.check();
        }
        initSdkOnce(context);
        setEnabled(false);
    }

    public void reloadQuickUtil() {
        SoftKeyboard softKeyboard = SoftKeyboard.getInstance();
        QuickUtilKt.attach(softKeyboard);
    }

    /**
     * Stores the current time under designSkinTime only when the key is missing (read as the -1
     * default). The time of the first full startup is therefore kept across later launches.
     */
    private void recordInstallTime(Context context) {
        long installTime = PrefsUtil.getLong(context, "designSkinTime", -1L);
        if (installTime == -1L) {
            PrefsUtil.putLong(context, "designSkinTime", System.currentTimeMillis());
        }
    }

    public void initOnce(Context context) {
        if (onceInited) {
            return;
        }

        onceInited = true;
    }

    /**
     * Calls onFirstStart once per install, tracked by a preference flag. On every call it then
     * installs a listener that turns each analytics event into an EventBuilder submission, and
     * starts the analytics library.
     */
    private static void initAnalytics(Context context) {
        String GOOGLE_ANALYTICS_FIRST_START_FLAG = "1.9.116153GoogleAnalyticsStartNow";
        boolean hasLaunchGoogleAnalyticsNow = PrefsUtil.getBoolean(context, GOOGLE_ANALYTICS_FIRST_START_FLAG, false);
        if (!hasLaunchGoogleAnalyticsNow) {
            // The flag is written before onFirstStart runs, so even if that call fails the next
            // launch does not call it again.
            PrefsUtil.putBoolean(context, GOOGLE_ANALYTICS_FIRST_START_FLAG, true);
            com.google.analytics.AppAnalytics.onFirstStart(context);
        }

        com.google.analytics.AppAnalyticsListener listener = new com.google.analytics.AppAnalyticsListener() {
            @Override
            public void onEvent(Context context, String eventName, Map<String, String> map) {
                EventBuilder eventBuilder = new EventBuilder(context);
                eventBuilder.setEventName(eventName).putAll(map).submit();
            }

            @Override
            public void onError(Context context, Throwable e) {

            }
        };
        com.google.analytics.AppAnalytics.setListener(listener);
        com.google.analytics.AppAnalytics.start(context, "1.9.116");
    }

    /**
     * Registers an ExpressImageLoader with ExpressMaker, then sets the work directories on an io
     * thread. loaded stops repeat work after success, and busy stops a second call while the first
     * is in flight. An error clears both, so the next call starts over, ExpressMaker.init
     * included.
     */
    public void initExpressionImages(final Context context) {
        if (loaded) {
            return;
        }

        if (busy) {
            return;
        }

        busy = true;

        ExpressMaker.init(context, new ExpressImageLoader() {
            @Override
            public void loadFile(Context context, File file, ImageView imageView) {
                ImageLoader.loadFile(context, file, 0, imageView);
            }

            @Override
            public void loadUrl(Context context, String url, ImageView imageView) {
                ImageLoader.loadBitmap(context, url, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed() {
                        imageView.setImageDrawable(null);
                    }
                });
            }

            @Override
            public void loadIntoGestureView(Context context, String url, ImageGestureView gestureView, ExpressLoadCallback callback) {
                ImageLoader.loadBitmap(context, url, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        gestureView.setImage(bitmap);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed() {
                        gestureView.setImage(null);
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }
                });
            }
        });

        // The directories derive from the GIF dir: if getGifDir returns /data/gif, they become
        // /data/gif/emoji_maker/ and /data/gif/gif_imageEditor/.
        Observable.just(context).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Context>() {
            @Override
            public void onNext(Context context) {
                String preDir = GifPathUtil.getGifDir(context) + File.separator;
                ExpressMaker.setWorkDirs(preDir + "emoji_maker" + File.separator, preDir + "gif_imageEditor" + File.separator);
            }

            @Override
            public void onComplete() {
                // onComplete follows the single onNext, so loaded turns true only after the
                // directories are set.
                loaded = true;
                busy = false;
            }

            @Override
            public void onError(Throwable e) {
                loaded = false;
                busy = false;
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInstallNotified() {
        return installNotified;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private AppInitializer() {

    }

    public void onStartup(Context context) {
    }

    /**
     * A missing stored version code (the -1 default) marks a fresh install: 153 is stored and
     * source is 1. Any stored value gives source 2; for example, a later launch reads 153 back.
     * The report goes out while the notified preference key reads false. The version key is
     * BaseApp.VERSION_CODE_KEY.
     */
    private void notifyInstall(Context context) {
        int source;
        int versionCode = 153;
        int lastVersionCode = PrefsUtil.getInt(context, BaseApp.VERSION_CODE_KEY, -1);
        if (lastVersionCode < 0) {

            //未初始化时第一次进app记录一下版本号，记为全新安装
            PrefsUtil.putInt(context, BaseApp.VERSION_CODE_KEY, versionCode);
            source = 1;
        } else {
            source = 2;
        }
        final String INSTALLATION_SERVER_NOTIFIED = "1.9.116installation_server_notified";
        if (!PrefsUtil.getBoolean(context, INSTALLATION_SERVER_NOTIFIED, false)) {
            //新的版本号，未初始化第一次启动app的时候通知server
            InstallReporter.get(context).report(source);
            installNotified = true;
        }
    }
}
