/*
 * Opens the font settings screen under Robolectric, waits for the font list to fill, taps one font
 * row and checks that the pick is stored in preferences, marked with a check mark and then used as
 * the keyboard's typeface. The check reaches the keyboard through a fresh ImeHost, whose key paint
 * and candidate text must hold the very same Typeface object that FontManager returns.
 */
package com.lorrelix.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.font.FontManager;
import com.lorrelix.server.ServerRule;
import com.lorrelix.setting.font.FontSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The font settings screen: the font chosen there is the keyboard's. */
@RunWith(RobolectricTestRunner.class)
public class FontSettingTest {

    /**
     * Collects views in the activity's window whose text contains name, as findViewsWithText
     * matches case-insensitive substrings, so a row is still found after a check mark is put in
     * front of its text; returns the first hit or null, which lets callers poll for rows that load
     * later.
     */
    static TextView row(FontSettingActivity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void chosenFontIsUsedByKeysAndCandidates() throws Exception {
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        ServerRule.await(() -> row(screen, "latin_a.ttf") != null);
        assertTrue(row(screen, "defaultEn").getText().toString().startsWith("\u2713"));
        row(screen, "latin_a.ttf").performClick();
        assertEquals("latin_a.ttf", PrefsUtil.getString("DEFAULT_EN_FONT", ""));
        assertTrue(row(screen, "latin_a.ttf").getText().toString().startsWith("\u2713"));

        ImeHost host = new ImeHost();
        Typeface font = FontManager.getInstance().getTypeface();
        // Rules out the default face so the identity checks below cannot pass trivially.
        assertNotSame(Typeface.DEFAULT, font);
        assertSame(font, ((Paint) ReflectionHelpers.getField(host.ime.getKeyboardView(), "paint")).getTypeface());
        host.type("a");
        ArrayList<View> words = new ArrayList<>();
        host.ime.getCandidateView().findViewsWithText(words, "a", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.get(0).isShown());
        assertSame(font, ((TextView) words.get(0)).getTypeface());
    }
}
