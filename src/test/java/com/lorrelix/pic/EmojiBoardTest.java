/*
 * Opens the emoji board by tapping code -102 and checks that taps commit emoji, the latest one
 * leads the recents list, the Combo tab loads from the test server and ABC closes the board.
 * find() searches the view tree depth first for an exact text match, and click() fails with a
 * message when nothing matches.
 */
package com.lorrelix.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.emojicon.EmojiconRecentsManager;
import android.widget.TextView;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiBoardTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Unlike findViewsWithText, this needs the whole text to match, so a single emoji does not
     * match a combo that contains it.
     */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(ImeHost host, String text) {
        TextView view = find(host.ime.getKeyboardContainer(), text);
        assertNotNull("no " + text + " on the board", view);
        view.performClick();
        // Laying out after each click measures the views the click added before the next search.
        host.layout();
    }

    @Test
    public void emojiKeyOpensBoardWhereTapsCommitAndAreKeptRecent() throws Exception {
        ImeHost host = new ImeHost();
        host.type("hi");
        host.tap(-102);
        host.layout();
        click(host, "\ud83d\udc31");
        click(host, "\ud83d\udc36");
        assertEquals("hi\ud83d\udc36", host.text());
        // The last emoji committed is first in recents.
        assertEquals("\ud83d\udc36", EmojiconRecentsManager.getInstance(host.ime).getRecents().get(0));
        click(host, "Combo");
        // Combo content arrives from the server after the tap, so the test waits until its string
        // is on the board.
        ServerRule.await(() -> find(host.ime.getKeyboardContainer(), "\ud83d\ude02\ud83d\ude02\ud83d\ude02") != null);
        host.layout();
        click(host, "\ud83d\ude02\ud83d\ude02\ud83d\ude02");
        assertEquals("hi\ud83d\udc36\ud83d\ude02\ud83d\ude02\ud83d\ude02", host.text());
        click(host, "ABC");
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.expression_board));
    }
}
