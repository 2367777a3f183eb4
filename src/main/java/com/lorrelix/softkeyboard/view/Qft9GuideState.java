/*
 * Remembers in preferences whether the Qft9 guide was shown. showGuide opens the layout selector
 * once and marks the guide as shown, so later calls do nothing.
 */
package com.lorrelix.softkeyboard.view;

import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.LorrelixSoftKeyboard;

public class Qft9GuideState {
    private static final String KEY_QFT9_GUIDE = "QFT9_GUIDE";

    private boolean guideShown;

    public static Qft9GuideState getInstance() {
        return InstanceHolder.getInstance();
    }

    private Qft9GuideState() {
        // With no stored value the default is false on first launch, so new installs see the
        // guide, and true otherwise.
        guideShown = PrefsUtil.getBoolean(KEY_QFT9_GUIDE, !AppVersionState.isFirstLaunch());
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setGuideShown(boolean guideShown) {
        // Writes to preferences only when the value actually changes.
        if (this.guideShown != guideShown) {
            this.guideShown = guideShown;
            PrefsUtil.putBoolean(KEY_QFT9_GUIDE, guideShown);
        }
    }

    public void showGuide(LorrelixSoftKeyboard softKeyboard) {
        if (!this.guideShown) {
            setGuideShown(true);
            softKeyboard.showLayoutSelect(true);
        }
    }

    private static final class InstanceHolder {
        private static final Qft9GuideState INSTANCE = new Qft9GuideState();

        static Qft9GuideState getInstance() {
            return INSTANCE;
        }
    }
}
