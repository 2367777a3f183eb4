/*
 * Switches to the keyboard at index 2 and opens transliteration with the same toolbar button.
 * Latin letters typed there go into the editor as they are. Picking the offered candidate replaces
 * the typed word with it plus a space, and typing the word followed by a space commits the
 * candidate in the same way.
 */
package com.lorrelix.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transliteration: the translate button on the English keyboard. */
@RunWith(RobolectricTestRunner.class)
public class TransliterateTest {

    @Test
    public void latinTypedGivesArabicCandidatesAndAPickCommitsOne() {
        ImeHost host = new ImeHost();
        host.ime.switchToIme(2);
        TranslatePanelTest.click(host, R.id.transliterate);
        assertTrue(TranslatePanelTest.text(host, "ABC \u2192 \u0623\u0628\u062c").isShown());
        host.type("salam");
        assertEquals("salam", host.text());
        TranslatePanelTest.text(host, "\u0633\u0644\u0627\u0645").performClick();
        assertEquals("\u0633\u0644\u0627\u0645 ", host.text());
        host.type("salam ");
        assertEquals("\u0633\u0644\u0627\u0645 \u0633\u0644\u0627\u0645 ", host.text());
    }
}
