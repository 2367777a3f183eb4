package com.lorrelix.ime.correct;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class BidiHelper {

    /**
     * Arabic letters in their joined (presentation) forms, one char for one, so colouring single
     * letters of a corrected word keeps them joined.
     */
    public static String convertForRtl(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.LENGTH_FIXED_SPACES_NEAR).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
