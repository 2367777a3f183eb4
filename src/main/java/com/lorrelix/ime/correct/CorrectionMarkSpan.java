/*
 * Paints a text span in one fixed colour and underlines it. The colour is set once in the
 * constructor and cannot change afterwards.
 */
package com.lorrelix.ime.correct;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Marks one corrected character of a candidate. */
public class CorrectionMarkSpan extends CharacterStyle {
    private final int color;

    public CorrectionMarkSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(true);
    }
}
