/*
 * Starts fields of several input types on a live ImeHost and reads the suggestions in its input
 * helper row. helper, list and shown reach the private helper view and its RecyclerView, and pick
 * clicks an entry by its text. The test checks the first entry for each field kind, that a picked
 * suffix comes first next time, and that the emoji repeat entry commits five emoji. It also checks
 * that after close a password field keeps the row hidden while an e-mail field shows it again.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The input helper row: suffixes by field kind, the remembered e-mail, history, emoji repeats, close. */
@RunWith(RobolectricTestRunner.class)
public class InputHelperTest {
    /**
     * An e-mail field: the text class with the e-mail address variation.
     */
    static final int EMAIL = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

    static View helper(ImeHost host) {
        return ReflectionHelpers.getField(host.ime, "inputHelperView");
    }

    /**
     * Lays the host out first so the RecyclerView has children to read; only its attached rows are
     * returned, in child order.
     */
    static List<String> shown(ImeHost host) {
        host.layout();
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(host);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((android.widget.TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static RecyclerView list(ImeHost host) {
        // The row's first child holds the RecyclerView at index 0 and the close control at index
        // 1.
        return (RecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup) helper(host)).getChildAt(0)).getChildAt(0);
    }

    static void pick(ImeHost host, String text) {
        // The child index is the text's position in shown, so text that is not shown gives index
        // -1.
        list(host).getChildAt(shown(host).indexOf(text)).performClick();
        ImeHost.idle();
    }

    @Test
    public void suffixesHistoryRepeatsAndClose() {
        ImeHost host = new ImeHost();
        assertFalse(helper(host).isShown());
        host.start(EMAIL, EditorInfo.IME_ACTION_DONE);
        assertEquals("@gmail.com", shown(host).get(0));
        host.type("ali");
        pick(host, "@hotmail.com");
        assertEquals("ali@hotmail.com", host.text());
        // A fresh start of an e-mail field puts the suffix just picked first.
        host.start(EMAIL, EditorInfo.IME_ACTION_DONE);
        assertEquals("@hotmail.com", shown(host).get(0));

        host.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, 0);
        assertEquals("www.", shown(host).get(0));
        host.ime.showEmojiRepeat(new android.view.emojicon.emoji.Emojicon("\ud83d\ude00"));
        pick(host, "\ud83d\ude00\u00d75");
        assertEquals("\ud83d\ude00\ud83d\ude00\ud83d\ude00\ud83d\ude00\ud83d\ude00", host.text());
        // showInputHelper is private. Called with 6, it lists the emoji repeat entry before the
        // remembered suffix.
        ReflectionHelpers.callInstanceMethod(host.ime, "showInputHelper", ReflectionHelpers.ClassParameter.from(int.class, 6));
        assertEquals(java.util.Arrays.asList("\ud83d\ude00\u00d75", "@hotmail.com"), shown(host));

        host.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        assertEquals("123456", shown(host).get(0));
        View close = ((android.view.ViewGroup) ((android.view.ViewGroup) helper(host)).getChildAt(0)).getChildAt(1);
        // The close control is child 1 of the row's first child.
        close.performClick();
        assertFalse(helper(host).isShown());
        host.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        assertFalse(helper(host).isShown());
        host.start(EMAIL, 0);
        assertTrue(helper(host).isShown());
    }
}
