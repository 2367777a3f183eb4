/*
 * Opens the keyboard-height popup from cell 0 of the quick-settings panel and checks resizing,
 * hand choice and a skin change in one-hand mode. The popup is read from a private field, and its
 * keys are found by label through RowsTest.key. LayoutConfig's one-hand mode is set before each
 * host is built so that changes to it can be seen.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard-height popup from the quick-settings panel: resizing, picking a hand, closing unchanged. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardAdjustTest {

    static PopupWindow popup(ImeHost host) {
        return ReflectionHelpers.getField(host.ime, "keyboardAdjustPopup");
    }

    static void adjust(ImeHost host) {
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 0).performClick();
        host.layout();
    }

    @Test
    public void resizeAndHands() {
        LayoutConfig.getInstance().setOneHandMode(10);
        ImeHost host = new ImeHost();
        adjust(host);
        // While the popup is open the mode reads 0, and OK puts the earlier 10 back.
        assertEquals(0, LayoutConfig.getInstance().getOneHandMode());
        View content = popup(host).getContentView();
        int before = host.ime.getKeyboardView().getHeight();
        RowsTest.key(content, "+").performClick();
        host.layout();
        // The + key grows the height by ten percent with integer division: a 600 pixel view
        // becomes 660 and a 605 pixel one 665. The new value is both saved and applied.
        assertEquals(before * 110 / 100, PrefsUtil.getInt("DEFAULT_KEYBOARD_SIZE", 0));
        assertEquals(before * 110 / 100, host.ime.getKeyboardView().getHeight());
        RowsTest.key(content, "OK").performClick();
        assertEquals(10, LayoutConfig.getInstance().getOneHandMode());

        adjust(host);
        RowsTest.key(popup(host).getContentView(), "\u25e7").performClick();
        host.ime.dismissKeyboardAdjust();
        assertEquals(20, LayoutConfig.getInstance().getOneHandMode());
        host.layout();
        assertTrue(host.ime.getKeyboardFrame().getWidth() < 1080);
    }

    @Test
    public void skinChangeInOneHandModeIsAppliedOnce() {
        LayoutConfig.getInstance().setOneHandMode(20);
        ImeHost host = new ImeHost();
        KeyboardSkinManager.setCurrentSkin(host.ime, "pic1");
        // The finally block puts back the default skin and mode 0, both of which are shared across
        // tests.
        try {
            host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
            // skinChanged must be false after the start, while the frame keeps its one-hand width.
            assertFalse(SkinManager.skinChanged);
            assertTrue(host.ime.getKeyboardFrame().getWidth() < 1080);
        } finally {
            KeyboardSkinManager.setCurrentSkin(host.ime, "default");
            LayoutConfig.getInstance().setOneHandMode(0);
        }
    }
}
