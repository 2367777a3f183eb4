/*
 * Reads each feature switch from prefs on every call, with no caching, so a pref written later is
 * seen at once; unset keys fall back to the defaults given here.
 */
package com.lorrelix.api;

import com.lorrelix.baselibrary.utils.PrefsUtil;

/** The app's own switchboard: each switch is a pref, with its default when unset. */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSdkEnabled() {
        return PrefsUtil.getBoolean("rc_sdk_enabled", false);
    }

    public boolean isSplashOpen() {
        return PrefsUtil.getBoolean("rc_splash_open", false);
    }

    public boolean isMixedAdOpen() {
        return PrefsUtil.getBoolean("rc_mixed_ad_open", false);
    }

    public int getSplashPercent() {
        return PrefsUtil.getInt("rc_splash_percent", 50);
    }

    public String getMixedAdUnitId() {
        return PrefsUtil.getString("rc_mixed_ad_unit_id", "");
    }

    public boolean isOwnHelpPage() {
        // The only switch here that is on when unset.
        return PrefsUtil.getBoolean("rc_own_help_page", true);
    }
}
