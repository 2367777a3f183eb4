/*
 * Tests an editor's packed input-type bits. isPassword compares class and variation together
 * against four password combinations. isNumber looks at the class alone, so phone and date-time
 * fields also count as numbers.
 */
package com.lorrelix.ime.cursor;

import android.text.InputType;

public class InputTypeChecker {

    public static boolean isPassword(int inputType) {
        // Masking removes flag bits first, so a password field that also carries flags such as
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS still matches.
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public static boolean isNumber(int inputType) {
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        return inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME;
    }
}
