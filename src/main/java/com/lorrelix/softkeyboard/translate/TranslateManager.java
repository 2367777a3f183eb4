package com.lorrelix.softkeyboard.translate;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.ImeApiService;
import com.lorrelix.api.model.GboardTranslate;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventReporter;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.area.AreaConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** State and reporting of the translate bar; the one translation request in flight. */
public class TranslateManager {
    private static final String URL = ImeApiService.ApiConfig.getBASE_URL() + "translate_a/single";
    private static TranslateManager instance;
    private Disposable pending;
    private boolean enabled;
    private boolean fromPaste;

    public static synchronized TranslateManager getInstance() {
        if (instance == null) {
            instance = new TranslateManager();
        }
        return instance;
    }

    /** Drops the translation in flight. */
    public static void reset() {
        if (instance != null && instance.pending != null) {
            instance.pending.dispose();
        }
    }

    /** Translates text from one language code to another; the result or the error comes on the main thread and replaces the request before. */
    public void translate(String text, String from, String to, Consumer<String> onResult, Consumer<Throwable> onError) {
        reset();
        pending = ApiClient.getApi().translateGboard(URL, "gtx", "t", null, null, null, null, 1, from, to, to, "UTF-8",
                        "UTF-8", text)
                .map(GboardTranslate::text)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError);
    }

    /** The language translations go into (the translate panel's choice). */
    public String getTarget() {
        return PrefsUtil.getString("TRANSLATE_TARGET_LANG", "en");
    }

    /** Chooses the next target language after the current one, skipping the source. */
    public String nextTarget(String source) {
        List<String> targets = new ArrayList<>(Arrays.asList("en", "tr", "ar"));
        targets.remove(source);
        String next = targets.get((targets.indexOf(getTarget()) + 1) % targets.size());
        PrefsUtil.putString("TRANSLATE_TARGET_LANG", next);
        return next;
    }

    public void report(String action) {
        new EventReporter(BaseApp.appContext).event("transliterate").put("action", action)
                .put("fromPaste", String.valueOf(fromPaste)).send();
    }

    public boolean isUnavailable() {
        return !AreaConfig.isTranslateAvailable();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reportOpen(boolean auto, String packageName) {
        new EventReporter(BaseApp.appContext).event("translateOpen").put("auto", String.valueOf(auto))
                .put("package", String.valueOf(packageName)).send();
    }

    public void setFromPaste(boolean fromPaste) {
        this.fromPaste = fromPaste;
    }
}
