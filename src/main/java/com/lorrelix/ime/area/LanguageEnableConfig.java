/*
 * Holds on/off switches for four language slots and the global language, each loaded once from
 * preferences into a static field when the class initializes. Each setter writes both the field
 * and the preference, and getters never re-read preferences, so changes made outside these setters
 * are not seen until the process restarts.
 */
package com.lorrelix.ime.area;

import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.PrefsUtil;

public class LanguageEnableConfig {
    public static final String PREF_LANG_1_KEY = "LANG_1";
    public static final String PREF_LANG_2_KEY = "LANG_2";
    public static final String PREF_LANG_3_KEY = "LANG_3";
    public static final String PREF_LANG_4_KEY = "LANG_4";
    public static final String PREF_GLOBAL_LANG_KEY = "GLOBAL_LANG";

    /**
     * Each slot defaults to enabled when its key has never been stored.
     */
    private static boolean lang1Enabled = PrefsUtil.getBoolean(PREF_LANG_1_KEY, true);
    private static boolean lang2Enabled = PrefsUtil.getBoolean(PREF_LANG_2_KEY, true);
    private static boolean lang3Enabled = PrefsUtil.getBoolean(PREF_LANG_3_KEY, true);
    private static boolean lang4Enabled = PrefsUtil.getBoolean(PREF_LANG_4_KEY, true);
    /**
     * A stored GLOBAL_LANG value wins; without one, the default follows lang2Enabled once
     * AppVersionState reports an update, and is true otherwise. This field must stay declared
     * after lang2Enabled: static initializers run in textual order, and an earlier position would
     * read the uninitialized value false.
     */
    private static boolean globalLangEnabled = PrefsUtil.getBoolean(PREF_GLOBAL_LANG_KEY, AppVersionState.isUpdated() ? lang2Enabled : true);

    public static boolean isGlobalEnabled() {
        return globalLangEnabled;
    }

    public static boolean isLang1Enabled() {
        return lang1Enabled;
    }

    public static boolean isLang2Enabled() {
        return lang2Enabled;
    }

    public static boolean isLang3Enabled() {
        return lang3Enabled;
    }

    public static boolean isLang4Enabled() {
        return lang4Enabled;
    }

    /**
     * The field is updated before persisting, so isGlobalEnabled, which nextImeCode reads, sees
     * the change immediately.
     */
    public static void setGlobalEnabled(boolean globalEnable) {
        globalLangEnabled = globalEnable;
        PrefsUtil.putBoolean(PREF_GLOBAL_LANG_KEY, globalEnable);
    }

    public static void setLang1Enabled(boolean lang1Enable) {
        lang1Enabled = lang1Enable;
        PrefsUtil.putBoolean(PREF_LANG_1_KEY, lang1Enable);
    }

    public static void setLang2Enabled(boolean lang2Enable) {
        lang2Enabled = lang2Enable;
        PrefsUtil.putBoolean(PREF_LANG_2_KEY, lang2Enable);
    }

    public static void setLang3Enabled(boolean lang3Enable) {
        lang3Enabled = lang3Enable;
        PrefsUtil.putBoolean(PREF_LANG_3_KEY, lang3Enable);
    }

    public static void setLang4Enabled(boolean lang4Enable) {
        lang4Enabled = lang4Enable;
        PrefsUtil.putBoolean(PREF_LANG_4_KEY, lang4Enable);
    }
}
