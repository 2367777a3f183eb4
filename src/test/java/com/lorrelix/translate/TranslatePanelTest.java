/*
 * Opens the translate panel with the keyboard's transliterate button and follows one whole round.
 * The panel's open flag is stored, and typed text goes to the panel, leaving the editor empty. A
 * picked translation is committed to the editor, and an unknown word shows a no-translation
 * message without touching the editor. Closing with the cross button clears the flag, so typing
 * reaches the editor again. The static helpers are reused by TransliterateTest.
 */
package com.lorrelix.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The translate panel, opened from the toolbar of the keyboard service. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePanelTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Calls host.layout before searching. findViewsWithText matches text case-insensitively and by
     * substring, so several views can match; the last one in traversal order is returned, or null
     * when none matches.
     */
    public static View text(ImeHost host, String text) {
        host.layout();
        ArrayList<View> found = new ArrayList<>();
        host.ime.getKeyboardContainer().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits out the panel's pause after typing, then for the server's answer to show. */
    static View await(ImeHost host, String text) throws InterruptedException {
        // Moves the main looper 300 ms ahead in virtual time, then polls until the text can be
        // found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ServerRule.await(() -> text(host, text) != null);
        return text(host, text);
    }

    public static void click(ImeHost host, int id) {
        host.ime.getKeyboardContainer().findViewById(id).performClick();
        host.layout();
    }

    @Test
    public void typedWordIsTranslatedAndPickedIntoTheEditor() throws Exception {
        ImeHost host = new ImeHost();
        click(host, R.id.transliterate);
        assertTrue(PrefsUtil.getBoolean("IS_TRANSLATE_OPEN_V10", false));
        assertTrue(text(host, "TR \u2192 EN").isShown());
        host.type("merhaba");
        // While the panel is open, typed keys feed the panel, so the editor stays empty.
        assertEquals("", host.text());
        await(host, "hello").performClick();
        assertEquals("hello", host.text());
        host.type("xyz");
        assertTrue(await(host, "No translation").isShown());
        // A word with no translation leaves the earlier committed hello untouched.
        assertEquals("hello", host.text());
        text(host, "\u2715").performClick();
        assertFalse(PrefsUtil.getBoolean("IS_TRANSLATE_OPEN_V10", false));
        host.type("ev");
        // With the panel closed, keys reach the editor again and are appended straight after
        // hello.
        assertEquals("helloev", host.text());
    }
}
