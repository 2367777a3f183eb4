/*
 * Turns the floating keyboard and game mode on and off on a live ImeHost and checks whether the
 * keyboard floats after each restart. docked resets three things that outlive a single test: the
 * static floating flag, the game package list and the panel's adItems. restart re-enters a plain
 * text field, which is where floating is decided again. MiniSettingTest opens the quick-settings
 * panel and supplies its cell 41.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.keyboard.floating.FloatingConfig;
import com.lorrelix.keyboard.floating.FloatingKeyboardUtils;
import com.lorrelix.softkeyboard.MiniSettingAdTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The floating keyboard and game mode from the quick-settings panel. */
@RunWith(RobolectricTestRunner.class)
public class FloatingTest {

    /**
     * Runs as both Before and After, so a failing test does not leave the keyboard floating for
     * the next one.
     */
    @Before
    @After
    public void docked() {
        ReflectionHelpers.setStaticField(FloatingConfig.class, "floating", false);
        FloatingKeyboardUtils.setGamePkgs(Collections.emptyList());
        ReflectionHelpers.setField(MiniSettingAdTools.getInstance(), "adItems", Collections.emptyList());
    }

    static void restart(ImeHost host) {
        host.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    @Test
    public void floatingIsKeptAndDropsPadding() {
        ImeHost host = new ImeHost();
        // Side padding is set first, so the test can see floating mode clear it to 0.
        host.ime.getKeyboardFrame().setPadding(30, 0, 30, 30);
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 41).performClick();
        host.layout();
        assertTrue(FloatingKeyboardUtils.isFloating());
        assertEquals(0, host.ime.getKeyboardFrame().getPaddingLeft());
        // While floating, the panel lists 23 items.
        assertEquals(23, MiniSettingTest.items(MiniSettingTest.open(host)).size());
        // Clearing only the static field and restarting still floats, so the choice is kept
        // elsewhere and read back on restart.
        ReflectionHelpers.setStaticField(FloatingConfig.class, "floating", false);
        restart(host);
        assertTrue(FloatingKeyboardUtils.isFloating());

        MiniSettingTest.cell(host, MiniSettingTest.open(host), 41).performClick();
        restart(host);
        assertFalse(FloatingKeyboardUtils.isFloating());
    }

    @Test
    public void gameModeFloatsOnlyInGames() {
        ImeHost host = new ImeHost();
        host.ime.toggleGameMode();
        assertEquals("Game mode active", ShadowToast.getTextOfLatestToast());
        restart(host);
        // Game mode alone does not float the keyboard. Once a game package is listed, restart
        // floats it while isFloatingPreferred stays false, so this floating is kept apart from the
        // user's own choice.
        assertFalse(FloatingKeyboardUtils.isFloating());
        FloatingKeyboardUtils.setGamePkgs(Collections.singletonList("com.example.notes"));
        restart(host);
        assertTrue(FloatingKeyboardUtils.isFloating());
        assertFalse(FloatingConfig.isFloatingPreferred());

        host.ime.toggleGameMode();
        assertFalse(FloatingKeyboardUtils.isGameMode());
        restart(host);
        assertFalse(FloatingKeyboardUtils.isFloating());
    }
}
