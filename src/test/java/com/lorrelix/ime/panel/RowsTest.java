/*
 * Opens the digit pad (cell type 18), the cursor pad (type 49) and the cursor-tools popup (type
 * 10) from the quick-settings panel and checks what reaches the editor. key() finds a view by
 * label inside a given panel and is also used by NightAdjustTest and TextSizeTest; touches come
 * from QuickToolTest.touch.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The digit pad and the cursor pad, opened from the quick-settings panel. */
@RunWith(RobolectricTestRunner.class)
public class RowsTest {

    /**
     * Uses the same case-insensitive substring match as QuickToolTest.button, but searches only
     * the given panel, so labels elsewhere on the keyboard are not picked up; no match throws
     * IndexOutOfBoundsException.
     */
    static View key(View panel, String label) {
        ArrayList<View> found = new ArrayList<>();
        panel.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void digitsCommitAndCursorKeysSelect() {
        ImeHost host = new ImeHost();
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 18).performClick();
        host.layout();
        View pad = host.ime.getKeyboardContainer().findViewById(R.id.number_row_root);
        key(pad, "4").performClick();
        key(pad, "2").performClick();
        assertEquals("42", host.text());
        // The ABC key closes the pad, so its root view is no longer in the container.
        key(pad, "ABC").performClick();
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.number_row_root));

        MiniSettingTest.cell(host, MiniSettingTest.open(host), 49).performClick();
        host.layout();
        View cursor = host.ime.getKeyboardContainer().findViewById(R.id.cursor_row);
        key(cursor, "Select").performClick();
        View left = key(cursor, "\u2190");
        QuickToolTest.touch(left, MotionEvent.ACTION_DOWN);
        QuickToolTest.touch(left, MotionEvent.ACTION_UP);
        // Only the shift-held left press reaches editorKeys; Select all sets the selection to
        // cover the two digits, 0 to 2, without adding a key event.
        key(cursor, "Select all").performClick();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_DPAD_LEFT), host.editorKeys);
        assertEquals(0, host.edit.getSelectionStart());
        assertEquals(2, host.edit.getSelectionEnd());
    }

    @Test
    public void cursorToolsEditTheField() {
        ImeHost host = new ImeHost();
        host.type("ev");
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 10).performClick();
        // The type-10 cell opens a popup window rather than a panel in the container, so its
        // content is taken from the latest popup Robolectric recorded.
        View tools = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        tools.findViewById(R.id.llall).performClick();
        tools.findViewById(R.id.llcopy).performClick();
        tools.findViewById(R.id.llpaste).performClick();
        tools.findViewById(R.id.lldel).performClick();
        assertEquals("eev", host.text());
        QuickToolTest.touch(tools.findViewById(R.id.ivleft), MotionEvent.ACTION_DOWN);
        QuickToolTest.touch(tools.findViewById(R.id.ivleft), MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_DPAD_LEFT), host.editorKeys);
    }
}
