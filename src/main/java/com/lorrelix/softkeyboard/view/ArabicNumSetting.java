/*
 * Process-wide flag for Arabic numerals, read from preferences once, when the lazily created
 * instance is first requested, and kept in memory after that. setArabicNum updates the cached
 * value and writes it back; the flag defaults to false when nothing is stored.
 */
package com.lorrelix.softkeyboard.view;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class ArabicNumSetting {
    private static final String KEY_ARABIC_NUM = "IS_ARABIC_NUM";

    private boolean arabicNum;

    public static ArabicNumSetting getInstance() {
        return InstanceHolder.getInstance();
    }

    private ArabicNumSetting() {
        arabicNum = PrefsUtil.getBoolean(KEY_ARABIC_NUM, false);
    }

    public boolean isArabicNum() {
        return arabicNum;
    }

    public void setArabicNum(boolean arabicNum) {
        this.arabicNum = arabicNum;
        PrefsUtil.putBoolean(KEY_ARABIC_NUM, arabicNum);
    }

    private static final class InstanceHolder {
        private static final ArabicNumSetting INSTANCE = new ArabicNumSetting();

        static ArabicNumSetting getInstance() {
            return INSTANCE;
        }
    }
}
