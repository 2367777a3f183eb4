/*
 * Opens the keyboard cover on a live ImeHost twice. It is closed once with a Back key event that
 * onKeyDown reports as handled, and once with a click on the popup's content view.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.lorrelix.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard cover lies over the keyboard; Back closes it and is consumed, a tap on it closes it. */
@RunWith(RobolectricTestRunner.class)
public class CoverTest {

    @Test
    public void coverShowsAndCloses() {
        ImeHost host = new ImeHost();
        host.ime.showKeyboardCover();
        assertTrue(host.ime.isKeyboardCoverShowing());
        assertTrue(host.ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(host.ime.isKeyboardCoverShowing());
        host.ime.showKeyboardCover();
        // The popup is a private field, read by reflection to reach its content view.
        PopupWindow cover = ReflectionHelpers.getField(host.ime, "keyboardCoverPopup");
        cover.getContentView().performClick();
        assertFalse(host.ime.isKeyboardCoverShowing());
    }
}
