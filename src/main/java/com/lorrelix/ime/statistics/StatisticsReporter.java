/*
 * Runs a once-per-day statistics pass and the background jobs that ride along with it.
 * scheduleDailyReport compares the time stored under LAST_DAILY_REPORT with now and, after more
 * than 24 hours, runs sendDailyReport on an RxJava io thread through reportDailyStats. That pass
 * starts side jobs (feedback reply fetch, splash config and image download, push registration,
 * language download), then submits many events, most named "Daily", describing keyboard settings,
 * skins, sounds, corrections and device traits. Feedback replies are saved to FeedbackDatabase
 * and, when saved, raise a notification, set red-dot flags and post an EventBus event. Preferences
 * carry the state between runs: LAST_DAILY_REPORT, LAST_SUCCESS_REPLY_V1 and IME_SPLASH_CODE
 * decide what the next run does.
 */
package com.lorrelix.ime.statistics;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.AnyRes;

import com.lantarex.ime.CandidateManager;
import com.facebook.device.yearclass.YearClass;
import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.FeedResponse;
import com.lorrelix.api.model.QuickInfo;
import com.lorrelix.api.model.SplashItem;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.ThemeUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.UtilPrefs;
import com.lorrelix.common.util.info.MetricsCollector;
import com.lorrelix.common.util.info.SystemInfo;
import com.lorrelix.data.AppDatabase;
import com.lorrelix.ime.area.LanguageEnableConfig;
import com.lorrelix.ime.correct.AutoCorrectHelper;
import com.lorrelix.ime.cursor.AsyncChecker;
import com.lorrelix.ime.cursor.CursorSettings;
import com.lorrelix.ime.lang.GlobalLangDownload;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.ime.setting.ImeSettings;
import com.lorrelix.ime.util.ImageSendKt;
import com.lorrelix.keyboard.KeyboardSettings;
import com.lorrelix.keyboard.config.KeyboardApp;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.keyboard.config.ThemeConfig;
import com.lorrelix.keyboard.floating.FloatingKeyboardUtils;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.pic.expression.ExpressionManager;
import com.lorrelix.puick.paste.PasteUtilKt;
import com.lorrelix.push.PushManager;
import com.lorrelix.setting.FeedListActivity;
import com.lorrelix.setting.FeedbackDatabase;
import com.lorrelix.setting.EmojiRecSwitch;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.ArabicNumSetting;
import com.lorrelix.util.CountStore;
import com.lorrelix.util.LogUtil;
import com.lorrelix.util.AppInfo;
import app.constants.LanguageConstants;
import app.constants.ServerUrls;
import events.FeedbackReplyEvent;
import spacing.DoubleSpaceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import sound.KeyFeedbackConfig;

/**
 * 统计上报
 */

public class StatisticsReporter {

    /**
     * Event name shared by most events submitted in the daily pass, so their keys are grouped
     * under one name.
     */
    private static final String dailyEvent = "Daily";
    /**
     * Log tag returned by getTag and used by the feedback reply observer.
     */
    private static final String tag = "com.lorrelix.ime.statistics.StatisticsReporter";

    /**
     * Package-level entry that forwards to showFeedbackNotification; fetchFeedbackReplies calls it
     * once replies have been stored.
     */
    static void showFeedbackNotice(Context context, ReportCallback callback) {
        showFeedbackNotification(context, callback);
    }

    /**
     * Requests up to five splash items filtered by the current area and uses only the first one.
     * Its open flag and link fields go to preferences, and the image is downloaded only when the
     * stored IME_SPLASH_CODE is lower than the item's version. Example: nothing stored gives code
     * 1, server _ver 3 triggers a download, a successful write stores 3, and the next run with
     * _ver 3 skips the download.
     */
    private static void loadSplash(Context context) {
        String whereUrl = ServerUrls.commonListUrl + "/api/list/get/?topic=asia_ime_splash&offset=0&limit=5&where=";
        // The filter is a JSON object appended as-is to the query string's where parameter.
        String where = "{\"area\": \"" + ApiClient.getArea() + "\"}";
        // The request runs on the io scheduler and the result is handled on the main thread.
        ApiClient.getApi().getSplash(whereUrl + where).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SplashItem>() {
                    @Override
                    public void onNext(SplashItem splashItem) {
                        // An empty item list returns early, leaving every previously stored splash
                        // preference unchanged.
                        if (splashItem == null || splashItem.getData().getItems().size() <= 0) {
                            return;
                        }
                        SplashItem.DataBean.ItemsBean itemsBean = splashItem.getData().getItems().get(0);
                        boolean isOpen = itemsBean.isIsOpen();
                        // The open flag is stored even when false so readers see the closed state;
                        // returning right after keeps the old links and image untouched.
                        PrefsUtil.putBoolean(context, "IME_SPLASH_OPEN", isOpen);
                        if (!isOpen) {
                            return;
                        }

                        // With the default of 1, a server version of 1 or lower never triggers a
                        // download on a device that has stored nothing yet.
                        int splashCode = PrefsUtil.getInt(context, "IME_SPLASH_CODE", 1);
                        int responseVer = itemsBean.get_ver();
                        final String imgUrl = itemsBean.getImgUrl();

                        // Link fields are always overwritten, even with empty values, while the
                        // package fields below are only written when non-empty, so older package
                        // names survive an empty response.
                        PrefsUtil.putString(context, "SPLASH_TOP_APK", itemsBean.getTopApk());
                        PrefsUtil.putString(context, "SPLASH_BOTTOM_APK", itemsBean.getBottomApk());
                        PrefsUtil.putString(context, "SPLASH_TOP_URL", itemsBean.getTopUrl());
                        PrefsUtil.putString(context, "SPLASH_BOTTOM_URL", itemsBean.getBottomUrl());
                        if (!TextUtils.isEmpty(itemsBean.getTopP())) {
                            PrefsUtil.putString(context, "SPLASH_TOP_PACKAGE", itemsBean.getTopP());
                        }
                        if (!TextUtils.isEmpty(itemsBean.getBottomP())) {
                            PrefsUtil.putString(context, "SPLASH_BOTTOM_PACKAGE", itemsBean.getBottomP());
                        }

                        // The download needs both a newer version and a non-empty image URL.
                        if (splashCode < responseVer && !TextUtils.isEmpty(imgUrl)) {
                            // No observeOn precedes map, so the file write inside map also runs on
                            // the io scheduler.
                            ApiClient.getApi().downloadFile(imgUrl).subscribeOn(Schedulers.io())
                                    .map(new Function<ResponseBody, Boolean>() {
                                        @Override
                                        public Boolean apply(ResponseBody responseBody) {
                                            boolean isSuccess = false;
                                            try {
                                                // The image goes to splash/splash.png under the
                                                // app's internal files directory; the folder is
                                                // created on first use.
                                                String splashPath = context.getFilesDir().getAbsolutePath() + "/splash";
                                                File splashFolder = new File(splashPath);
                                                if (!splashFolder.exists()) {
                                                    splashFolder.mkdirs();
                                                }
                                                splashPath = splashPath + File.separator + "splash.png";
                                                File file = new File(splashPath);
                                                // The previous image is deleted before writing, so
                                                // after a failed download no earlier image remains
                                                // at that path.
                                                if (file.exists()) {
                                                    file.delete();
                                                }

                                                InputStream io = responseBody.byteStream();
                                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                BufferedInputStream bis = new BufferedInputStream(io);

                                                // Copies the body in 4096-byte chunks until read
                                                // returns -1.
                                                byte[] temps = new byte[4096];
                                                int len;
                                                while ((len = bis.read(temps)) != -1) {
                                                    fileOutputStream.write(temps, 0, len);
                                                }

                                                fileOutputStream.flush();
                                                fileOutputStream.close();
                                                bis.close();
                                                io.close();

                                                // Reached only after every stream is closed; any
                                                // exception before it is swallowed, so the pipeline
                                                // emits false instead of an error.
                                                isSuccess = true;
                                            } catch (Exception e) {
                                            }
                                            return isSuccess;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<Boolean>() {
                                        @Override
                                        public void onNext(Boolean written) {
                                            // The version is recorded only after a successful
                                            // write, so a failed download keeps the stored code
                                            // lower and is retried on the next daily run.
                                            if (written) {
                                                PrefsUtil.putInt(context, "IME_SPLASH_CODE", responseVer);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Does nothing unless the user has submitted feedback (IS_COMMIT_FEEDBACK). Asks for replies
     * newer than the stored cursor, stores them through saveFeedbackResponse on the io thread, and
     * shows the notification on the main thread when something was saved.
     */
    public static void fetchFeedbackReplies(Context context, ReportCallback callback) {
        if (!PrefsUtil.getBoolean(context, "IS_COMMIT_FEEDBACK", false)) {
            return;
        }
        // A missing cursor defaults to 0, which asks for replies from the start.
        long t = PrefsUtil.getLong(context, "LAST_SUCCESS_REPLY_V1", 0L);
        Observable<FeedResponse> response = ApiClient.getApi().getFeedbackReplies("https://ime.vendor.example/api/get_reply",
                SystemInfo.getDeviceId(context), t);

        response.subscribeOn(Schedulers.io())
                .map(reply -> saveFeedbackResponse(context, reply))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean saved) {
                        // Logs whether replies were stored before deciding on the notification.
                        LogUtil.log(getTag(), "feed result = " + saved);
                        if (saved) {
                            StatisticsReporter.showFeedbackNotice(context, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and exceptions thrown by saveFeedbackResponse are only
                        // logged; no notification is shown.
                        LogUtil.log(getTag(), e.getMessage());
                    }
                });
    }

    /**
     * Returns false for a null or unsuccessful response; otherwise stores the next cursor and
     * returns the result of insertReplies. Example: a response with t = 1000 stores 1001, so the
     * next request starts just after the last reply time.
     */
    private static Boolean saveFeedbackResponse(Context context, FeedResponse response) throws Exception {
        boolean result = false;
        if (response != null && response.isSuccess()) {
            long t = response.getT();
            // The cursor is written before the insert, so it advances even when insertReplies
            // returns false or throws.
            PrefsUtil.putLong(context, "LAST_SUCCESS_REPLY_V1", t + 1);
            FeedbackDatabase feedbackDatabase = new FeedbackDatabase(context);
            SQLiteDatabase sqLiteDatabase = feedbackDatabase.getWritableDatabase();
            result = feedbackDatabase.insertReplies(sqLiteDatabase, response.getData());
        }
        return result;
    }

    /**
     * Adapter for the Rx map step: runs sendDailyReport and returns Boolean.TRUE so map has a
     * non-null value to emit. context1 is the same object passed to Observable.just.
     */
    private static Object reportDailyStats(Context context, boolean candidateShown, boolean emojiMode, ReportCallback callback, long lastDailyTime, long current, Context context1)
            throws Exception {
        sendDailyReport(context, candidateShown, emojiMode, callback, lastDailyTime, current);
        return Boolean.TRUE;
    }

    // Intentionally empty.
    public static void onResourceUsed(@AnyRes int resId) {
    }

    /**
     * Order matters here. Side jobs start first, the layout event is always sent, the large
     * settings block runs only when a previous report time exists, the device and display events
     * always follow, LAST_DAILY_REPORT is written, and slide and paste stats come last. An
     * uncaught exception before the timestamp write leaves the old time, so the next
     * scheduleDailyReport call runs the pass again.
     */
    private static void sendDailyReport(Context context, boolean candidateShown, boolean emojiMode, ReportCallback callback, long lastDailyTime, long current) {
        ImageSendKt.prepare();
        fetchFeedbackReplies(context, callback);
        loadSplash(context);
        PushManager.getInstance(context).register();
        GlobalLangDownload.INSTANCE.start();

        // Maps the stored keyboard type to a label: 0 gives "q", 2 gives "t9", and any value
        // outside 0 to 3 gives "DUAL".
        int keyboardType = PrefsUtil.getInt(BaseApp.instance, "CURRENT_KEYBOARD_TYPE", 0);
        String keyboardTypeStr = "";
        switch (keyboardType) {
            case 0:
                keyboardTypeStr = "q";
                break;
            case 1:
                keyboardTypeStr = "f";
                break;
            case 2:
                keyboardTypeStr = "t9";
                break;
            case 3:
                keyboardTypeStr = "qwerty";
                break;
            default:
                keyboardTypeStr = "DUAL";
                break;
        }
        new EventBuilder(BaseApp.instance).setEventName("LayoutSetting").put("type",keyboardTypeStr).submit();

        // On the first run the stored time is -1, so this block is skipped and only the layout and
        // device events are sent.
        if (lastDailyTime > 0) {
            // Each try block isolates failures, so a skin lookup error does not stop the settings
            // event below.
            try {
                String reportSkinName = "default";
                Skin skin = KeyboardSkinManager.getCurrentSkin();
                if (skin != null) {
                    reportSkinName = skin.getReportName();
                }
                //皮包使用统计
                EventBuilder dailyAllUser = new EventBuilder(context).setEventName(dailyEvent);
                dailyAllUser.put("NewUsingSkin", reportSkinName);
                // Fresh installs also report the skin under NewUserUsingSkin in the same event.
                if (AppVersionState.isFreshInstall()) {
                    dailyAllUser.put("NewUserUsingSkin", reportSkinName);
                }
                dailyAllUser.submit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                KeyFeedbackConfig config = KeyFeedbackConfig.getInstance(context);
                //已下载皮肤
                List downloadedList = KeyboardSkinManager.getDownloadedSkins(context);
                //皮肤问题,获取本地内置皮肤，包括内置的皮包。使用已下载的皮肤打点可能数量会不准确
                List localList = KeyboardSkinManager.getLocalSkins(BaseApp.instance, DeviceUtil.getDeviceInfo(BaseApp.instance));
                // 获取重设计的皮包
                List redesigns = KeyboardSkinManager.getRedesignSkins(context);

                // 获取本地表情包
                final ExpressionManager expressionManager = ExpressionManager.getInstance(context);
                List localEmoji = expressionManager.getLocalExpressions(context, false);

                String vibrateEnable = "Vibrate:" + config.isVibrateEnabled();
                String audioEnable = "KeySound:" + config.isKeySoundEnabled();
                boolean isOpen = PrefsUtil.getBoolean(context, "IS_QUICK_TOOL_OPEN_V1", true);
                String isQuickOpen = "isOpen = " + isOpen;
                // -2 stays in place when both database reads fail, which keeps a failed read apart
                // from a real count of zero.
                int shortcutCount = -2;
                try {
                    List<QuickInfo> allQuickItems;
                    try {
                        // A failed read is tried once more; a second failure falls to the outer
                        // catch.
                        allQuickItems = AppDatabase.Companion.getDatabase(BaseApp.instance).quickInfoDao().getAll();

                    } catch (Exception e) {
                        // one retry before giving up
                        allQuickItems = AppDatabase.Companion.getDatabase(BaseApp.instance).quickInfoDao().getAll();

                    }
                    // Walks backwards so removing by index does not skip the next element; null
                    // entries and entries without a shortcut are dropped. Example: [a, null, b
                    // with empty shortcut] leaves a count of 1.
                    for (int i = allQuickItems.size() - 1; i >= 0; i--) {
                        QuickInfo quickInfo = allQuickItems.get(i);
                        if (null == quickInfo || TextUtils.isEmpty(quickInfo.getShortCut())) {
                            allQuickItems.remove(i);
                        }
                    }
                    shortcutCount = allQuickItems.size();

                } catch (Exception e) {

                }


                // The main Daily event; more keys are added below and it is only submitted at the
                // end of this block.
                EventBuilder dailyEventBuilder = new EventBuilder(context).setEventName(dailyEvent)
                        .put("redesignSkinNum", String.valueOf(redesigns.size()))
                        .put("downloadSkinNum", String.valueOf(downloadedList.size())).put("count", String.valueOf(localList.size()))
                        .put("localExpressionNum", String.valueOf(localEmoji.size()))
                        .put("vibrate", vibrateEnable)
                        .put("isQuickToolOpen", isQuickOpen)
                        .put("keySound", audioEnable)
                        .put("RecentGifsNum", "" + com.lorrelix.pic.expression.RecentGifStore.INSTANCE.getRecentCapacity())
                        .put("Emoji_suggestion", EmojiRecSwitch.getInstance().isEnabled() ? "on" : "off")
                        .put("doubleSpace", DoubleSpaceUtil.isEnabled() ? "on" : "off")
                        .put("symbolSpace", CursorSettings.getInstance().isSymbolSpaceOn() ? "on" : "off")
                        .put("Auto_Cap", CursorSettings.getInstance().isAutoCapOn() ? "on" : "off")
                        .put("ContentWithShortcut", String.valueOf(shortcutCount));
                // The async state is reported only when AsyncChecker returns a value.
                String async = AsyncChecker.getAsyncState();
                if (async != null) {
                    dailyEventBuilder.put("async", async);
                }
                // The downloaded sound name is added only when the key sound is "special"; it
                // falls back to "keyclick".
                if ("special".equals(config.getKeySoundName())) {
                    String onlineName = PrefsUtil.getString(context, "selected_music", "keyclick");
                    dailyEventBuilder.put("onlineSound", onlineName);
                }
                LayoutConfig layoutConfig = LayoutConfig.getInstance();
                String verticalLayout = "Vertical" + layoutConfig.getLayoutName(layoutConfig.getVerticalLayout());
                String horizontalLayout = "Horizontal" + layoutConfig.getLayoutName(layoutConfig.getHorizontalLayout());

                // Both layouts use the key singleHand. The vertical one joins the main event and
                // the horizontal one is sent as its own event, each marked by its Vertical or
                // Horizontal prefix.
                dailyEventBuilder.put("singleHand", verticalLayout);
                new EventBuilder(context).setEventName(dailyEvent).put("singleHand", horizontalLayout).submit();

                // Strength values are reported only for features that are switched on.
                if (config.isVibrateEnabled()) {
                    dailyEventBuilder.put("vibrateValue", String.valueOf(config.getVibrateValue()));
                }
                if (config.isKeySoundEnabled()) {
                    dailyEventBuilder.put("keySoundValue", String.valueOf(config.getKeySoundValue()));
                    dailyEventBuilder.put("keySoundName", config.getKeySoundName());
                }

                String prefix;
                // Type 0 gives the prefix IncorrectWordsCount and type 1 gives BadWordsCount; each
                // default language adds one key of each, so two default languages give four keys,
                // each read from CountStore.
                int[] types = {0, 1};
                for (final String lang : LanguageConstants.defaultLanguages) {
                    for (int type : types) {
                        prefix = "IncorrectWordsCount";
                        if (type == 1) {
                            prefix = "BadWordsCount";
                        }
                        String key = prefix + lang;
                        String count = String.valueOf(CountStore.getCount(key));
                        dailyEventBuilder.put(key, count);
                    }
                }


                // Each AUTO_CORRECT_TYPE value is sent as a separate event because they share one
                // key. The EN and AR flags default to isFirstLaunch and the global flag defaults
                // to false.
                new EventBuilder(context).setEventName(dailyEvent)
                        .put("AUTO_CORRECT_TYPE", "EnCorrect:" +
                                PrefsUtil.getBoolean(context, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", AppVersionState.isFirstLaunch())).submit();
                new EventBuilder(context).setEventName(dailyEvent)
                        .put("AUTO_CORRECT_TYPE", "LatinCorrect:" +
                                PrefsUtil.getBoolean(context, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", AppVersionState.isFirstLaunch())).submit();
                new EventBuilder(context).setEventName(dailyEvent)
                        .put("spell_check", AutoCorrectHelper.isAutoCheckEnabled(0) ? "on" : "off").submit();
                new EventBuilder(context).setEventName(dailyEvent)
                        .put("AUTO_CORRECT_TYPE", "GlobalCorrect:" +
                                PrefsUtil.getBoolean(context, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", false)).submit();

                // The main event is submitted before the channel and server reports, so those
                // reports never hold it back.
                dailyEventBuilder.submit();
                ChannelReporter.report(CountStore.getChannel());
                ServerReporter.getInstance().report(true, AppInfo.getAppKey());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Prediction states are read from static flags on CandidateManager.
            String en = "EnPredict = " + CandidateManager.enPredictOpen;
            String la = "LatinPredict = " + CandidateManager.latinPredictOpen;
            String font = PrefsUtil.getString(context, "DEFAULT_EN_FONT", "defaultEn");
            // User dictionary counts are read as stored strings, defaulting to empty.
            String tr_user_dict = PrefsUtil.getString("USER_DICT_COUNT_LANG3", "");
            String en_user_dict = PrefsUtil.getString("USER_DICT_COUNT_LANG2", "");

            new EventBuilder(context).setEventName(dailyEvent).put("EnginePredict", en)
                    .put("Font", font).put("tr_userdict", tr_user_dict).put("en_userdict", en_user_dict)
                    .put("languageEn",LanguageEnableConfig.isLang2Enabled() ? "on" : "off")
                    .submit();
            //新需求的预测引擎
            new EventBuilder(context).setEventName(dailyEvent).put("EnginePredict", la).submit();
            //国家语言
            String global_key = "off";
            // Global_Key is "off" when the global language is disabled, otherwise the current
            // keyboard's key name, or "none" when that name is empty.
            if(LanguageEnableConfig.isGlobalEnabled()){
                global_key = KeyboardManager.INSTANCE.getCurrentKeyboardInfo().getKeyName();
                if(TextUtils.isEmpty(global_key))global_key = "none";
            }
            new EventBuilder(context).setEventName(dailyEvent).put("EnginePredict", "GlobalPredict = " + CandidateManager.globalPredictOpen)
                    .put("Global_Key",global_key)
                    .submit();

            // Sends two numberRow events: an on/off value, then the numeral style. When
            // IS_NUMBER_ROW is true the values are "off" and "arOpen"/"farsiOpen"; otherwise "on"
            // and "ar"/"farsi".
            if(PrefsUtil.getBoolean(BaseApp.instance,"IS_NUMBER_ROW",false)){
                new EventBuilder(context).setEventName(dailyEvent).put("numberRow", "off").submit();
                String numRow = ArabicNumSetting.getInstance().isArabicNum() ? "arOpen" : "farsiOpen";
                new EventBuilder(context).setEventName(dailyEvent).put("numberRow", numRow).submit();
           }else {
                new EventBuilder(context).setEventName(dailyEvent).put("numberRow", "on").submit();
                String numRow = ArabicNumSetting.getInstance().isArabicNum() ? "ar" : "farsi";
                new EventBuilder(context).setEventName(dailyEvent).put("numberRow", numRow).submit();
            }
            // -1 means no window show time is pending. A stored value is reported once and then
            // reset to -1, so each value is sent only once.
            int time = UtilPrefs.getInt(context,"WINDOWN_SHOW_TIME",-1);
            if(time != -1){
                new EventBuilder(context).setEventName(dailyEvent).put("imeShowTime", "" + time).submit();
                UtilPrefs.putInt(context, "WINDOWN_SHOW_TIME",-1);
            }
            EventBuilder builder =    new EventBuilder(context).setEventName(dailyEvent)
                        .put("VoiceTyping",String.valueOf(KeyboardSettings.INSTANCE.getVoiceTypingCount()))
                        .put("PressDelay",KeyboardSettings.INSTANCE.getPressDelay())
                        .put("version", "1.9.116");
            // cursorRow reflects the IS_CURSOR_ROW preference, which defaults to closed.
            if(PrefsUtil.getBoolean("IS_CURSOR_ROW",false)){
                builder.put("cursorRow","open");
            }
            else {
                builder.put("cursorRow"," close");
            }
            builder.submit();

        }
        // From here on, events are sent on every run, including the first.
        if(CursorSettings.getInstance().isAutoSuggestOn()){
            new EventBuilder(context).setEventName(dailyEvent).put("autoSuggest","opened").submit();
        }else
            new EventBuilder(context).setEventName(dailyEvent).put("autoSuggest","closed").submit();
        String ramSize = SystemInfo.getRamSize(context);
        String romSize = SystemInfo.getRomSize(context);
        new EventBuilder(context).setEventName(dailyEvent).put("RAM", ramSize).put("ROM",romSize).submit();
        String level = "unKnow";
        // If YearClass throws, the level stays "unKnow".
        try {
            level = String.valueOf(YearClass.get(context));
        }catch (Exception e){
        }
        // The year level is reported here as a value and again below under YEAR_LEVEL in the Daily
        // event.
        new EventBuilder(context).reportValue("yearLevel",level);

        // A height counts as resized if either ThemeConfig or the older height-changed preference
        // says so, checked separately for portrait and landscape.
        boolean isPResize = ThemeConfig.INSTANCE.isPortraitResized() || PrefsUtil.getBoolean(BaseApp.instance, "CURRENT_KEYBOARD_HEIGHT_V1_CHANGED", false);
        boolean isHResize = ThemeConfig.INSTANCE.isLandscapeResized() || PrefsUtil.getBoolean(BaseApp.instance, "CURRENT_KEYBOARD_HEIGHT_V1_HOR_CHANGED", false);
        new EventBuilder(context).setEventName(dailyEvent)
                .put("YEAR_LEVEL",level).put("resize",isPResize ? "resize" : "default").put("resizeLand",isHResize ? "resize" : "default")
                .submit();
        new EventBuilder(context).setEventName(dailyEvent).put("insOn",String.valueOf(ImeSettings.getInstance().isInsOn()))
                .put("urlOn",String.valueOf(ImeSettings.getInstance().isUrlOn()))
                .put("pswOn",String.valueOf(ImeSettings.getInstance().isPswOn())).put("emailOn",String.valueOf(ImeSettings.getInstance().isEmailOn()))
                .put("iEmojiOn",String.valueOf(ImeSettings.getInstance().isEmojiOn())).put("keyPreview", KeyboardApp.INSTANCE.isKeyPreviewOpen() ? "open" : "close")
                .put("Darkmode",ThemeUtil.isDarkMode() ? "true" : "false")
                .put("Lightness_Normal",ThemeUtil.getLightnessLabel(PrefsUtil.getInt("NIGHT_MODE_VALUE", 0)))
                .put("Lightness_Dark",ThemeUtil.getLightnessLabel(PrefsUtil.getInt("SYSTEM_NIGHT_MODE_VALUE", 15)))
                .submit();
        // Stores this run's start time, which scheduleDailyReport later compares against.
        PrefsUtil.putLong(context, "LAST_DAILY_REPORT", current);
        SlideConfig config = SlideConfig.getInstance();
        new EventBuilder(context).setEventName(dailyEvent)
                .put("changer",String.valueOf(config.getChanger()))
                .put("color",config.isDefaultColor() ? "default" : String.valueOf(config.getColorValue()))
                .put("floating",String.valueOf(FloatingKeyboardUtils.isFloating())).submit();
        // Paste statistics are reported under the same Daily event name.
        PasteUtilKt.report(dailyEvent);
    }

    /**
     * Sets the metrics batch size on every call, then runs the daily pass only when more than 24
     * hours have passed since LAST_DAILY_REPORT. With no stored time the default -1 makes the
     * difference huge, so the first call always runs. Example: a report at 10:00 blocks a call the
     * next day at 09:59 and allows one at 10:00:01. The subscription result is not kept.
     */
    @SuppressLint("CheckResult")
    public static void scheduleDailyReport(final Context context, final boolean candidateShown, final boolean emojiMode, final ReportCallback callback) {
        MetricsCollector.getInstance(context).setBatchSize(10);
        final long lastDailyTime = PrefsUtil.getLong(context, "LAST_DAILY_REPORT", -1);
        final long current = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 is 86,400,000 milliseconds, which still fits in an int before it is
        // compared with the long difference.
        if (current - lastDailyTime > 1000 * 60 * 60 * 24) {
            // Observable.just exists only to move the work onto the io scheduler; with no
            // observeOn, the observer's callbacks also run there.
            Observable.just(context)
                    .subscribeOn(Schedulers.io())
                    .map(context1 -> reportDailyStats(context, candidateShown, emojiMode, callback, lastDailyTime, current, context1))
                    .subscribe(new BaseObserver<>());
        }

    }

    /**
     * Builds a notification that opens FeedListActivity. NEW_TASK is needed to start an activity
     * from a non-activity context, and FLAG_CANCEL_CURRENT replaces any earlier pending intent
     * with request code 0.
     */
    private static void showFeedbackNotification(Context context, ReportCallback callback) {
        Context appContext = BaseApp.instance;
        Intent intent = new Intent(appContext, FeedListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later require a channel; creating one that already exists with the same id
        // leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "feedback_id";
            NotificationChannel channel = new NotificationChannel(id, "feedback", NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(context, id)
                    .setSmallIcon(R.drawable.icon_48)
                    .setContentTitle(context.getResources().getString(R.string.my_feedback))
                    .setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentText(context.getResources().getString(R.string.receive_feedback));
        } else {
            // Before O, the channel-less builder is used with the application context.
            builder = new Notification.Builder(appContext)
                    .setSmallIcon(R.drawable.icon_48)
                    .setContentTitle(context.getResources().getString(R.string.my_feedback))
                    .setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentText(context.getResources().getString(R.string.receive_feedback));

        }

        Notification notification = builder.build();
        if (manager != null) {
            // A fixed notification id means a newer reply notification replaces the previous one
            // instead of stacking.
            manager.notify(1110, notification);
        }

        // Sets red-dot flags for several settings screens so each shows the new reply until it
        // clears its own flag.
        PrefsUtil.putBoolean(context, "SETTING_RED_POINT_V1", true);
        PrefsUtil.putBoolean(context, "FEED_MINISETTING_RED", true);
        PrefsUtil.putBoolean(context, "FEED_MORE_RED", true);
        PrefsUtil.putBoolean(context, "FEED_SETTING_FRAG_RED", true);
        // The callback is optional and runs after the notification and flags are set.
        if (callback != null) {
            callback.onComplete();
        }
        // Posts FeedbackReplyEvent so screens that are already open can refresh.
        EventBus.getDefault().post(new FeedbackReplyEvent());
    }

    /**
     * Returns the log tag for code inside this class, including the anonymous observers.
     */
    static String getTag() {
        return tag;
    }
}
