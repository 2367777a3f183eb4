/*
 * The one-argument form takes its typeface from FontManager. The walk recurses through nested
 * groups, so buttons and edit texts change as well, since they extend TextView.
 */
package com.lorrelix.common.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelix.ime.font.FontManager;

/** Sets a typeface on a text view, or on every text view inside a view group. */
public class FontUtils {

    public static void applyFont(View view) {
        applyFont(view, FontManager.getInstance().getTextTypeface());
    }

    public static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyFont(((ViewGroup) view).getChildAt(i), typeface);
            }
        }
    }

    /**
     * Same walk under another name.
     */
    public static void applyTypeface(View view, Typeface typeface) {
        applyFont(view, typeface);
    }
}
