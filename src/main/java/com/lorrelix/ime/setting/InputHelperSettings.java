/*
 * Maps an editor to a helper type from its input-type bits. It keeps one off flag per type in
 * preferences, under "INPUT_HELPER_OFF_" followed by the type number. A type stays enabled until
 * disable stores true for it, and no method here turns one back on.
 */
package com.lorrelix.ime.setting;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.lorrelix.baselibrary.utils.PrefsUtil;

/** Which input helper types (by editor kind) the user keeps on. */
public class InputHelperSettings {
    private static final InputHelperSettings INSTANCE = new InputHelperSettings();

    public static InputHelperSettings getInstance() {
        return INSTANCE;
    }

    /** The helper type of a field: 0 password, 1 e-mail, 2 web address, 3 (none) for the rest. */
    public static int typeOf(EditorInfo info) {
        // Flag bits are masked off first, so a password field with extra flags still maps to 0.
        int variation = info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        switch (variation) {
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                return 0;
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                return 1;
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI:
                return 2;
            default:
                // Number passwords land here too, since only text-class variations are matched.
                return 3;
        }
    }

    public boolean isEnabled(int type) {
        // For example, type 2 reads "INPUT_HELPER_OFF_2". A stored true means off, so a missing
        // flag counts as enabled.
        return !PrefsUtil.getBoolean("INPUT_HELPER_OFF_" + type, false);
    }

    public void disable(Context context, int type) {
        PrefsUtil.putBoolean(context, "INPUT_HELPER_OFF_" + type, true);
    }
}
