/*
 * Drives the emoji board's search through an ImeHost. After a tap on key code -102 and a click on
 * one emoji label, typed letters go to a focused search field inside the keyboard container. The
 * results show one emoji and not another, and clicking a result commits only that emoji to the
 * editor.
 */
package com.lorrelix.pic;

import static com.lorrelix.pic.EmojiBoardTest.click;
import static com.lorrelix.pic.EmojiBoardTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lorrelix.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiSearchTest {

    @Test
    public void typingSearchesEmojiAndTapCommitsToEditor() {
        ImeHost host = new ImeHost();
        host.tap(-102);
        host.layout();
        click(host, "\ud83d\udd0d");
        host.type("cat");
        host.layout();
        EditText field = (EditText) host.ime.getKeyboardContainer().findFocus();
        assertEquals("cat", field.getText().toString());
        // An empty editor shows that the typed letters went only to the search field.
        assertEquals("", host.text());
        assertNotNull(find(host.ime.getKeyboardContainer(), "\ud83d\ude3a"));
        assertNull(find(host.ime.getKeyboardContainer(), "\ud83d\udc36"));
        click(host, "\ud83d\udc31");
        assertEquals("\ud83d\udc31", host.text());
    }
}
