/*
 * Opens the quick-tool row from the quick-settings cell of type 20 and drives its buttons against
 * the ImeHost editor, checking the text, the clipboard and the key events the editor receives.
 * button() finds views by label, and touch() sends the raw touch events that the held-repeat and
 * select-mode checks need; RowsTest reuses touch().
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.ClipboardUtils;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The quick-tool row, opened from the quick-settings panel, acting on the editor. */
@RunWith(RobolectricTestRunner.class)
public class QuickToolTest {

    /**
     * findViewsWithText matches the label as a case-insensitive substring, so Select also matches
     * Select all, and the first view in traversal order is returned; no match throws
     * IndexOutOfBoundsException.
     */
    static View button(ImeHost host, String label) {
        ArrayList<View> found = new ArrayList<>();
        host.ime.getKeyboardContainer().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void touch(View view, int action) {
        // One-pointer event at (1, 1) with no meta state; recycling it after dispatch returns it
        // to the MotionEvent pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void buttonsEditTheText() {
        ImeHost host = new ImeHost();
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 20).performClick();
        host.layout();
        assertTrue(PrefsUtil.getBoolean("IS_QUICK_TOOL_OPEN_V1", false));
        host.edit.setText("hello world");
        // Puts the cursor after the eleventh character, the end of the text.
        host.edit.setSelection(11);
        button(host, "Select all").performClick();
        button(host, "Cut").performClick();
        assertEquals("", host.text());
        assertEquals("hello world", ClipboardUtils.getText(ApplicationProvider.getApplicationContext()));
        button(host, "Paste").performClick();
        assertEquals("hello world", host.text());

        // Held delete: one at once, one after 400 ms, then one every 100 ms.
        View delete = button(host, "\u232b");
        touch(delete, MotionEvent.ACTION_DOWN);
        // Repeat trace for 650 ms held: deletes at 0, 400, 500 and 600 ms remove four characters,
        // turning hello world into hello w. The extra 500 ms after the up shows that the repeat
        // stopped.
        ShadowLooper.idleMainLooper(650, TimeUnit.MILLISECONDS);
        touch(delete, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("hello w", host.text());

        // In select mode a cursor move is sent with shift held.
        button(host, "Select").performClick();
        View left = button(host, "\u2190");
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_UP);
        assertEquals(java.util.Arrays.asList(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_DPAD_LEFT), host.editorKeys);
    }
}
