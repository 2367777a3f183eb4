/*
 * Exercises the candidate bar's toolbar and its calculator panel, plus the arithmetic offer in the
 * candidate strip, through an ImeHost. Helpers find views inside the keyboard container, click
 * them, and then idle the looper and lay out again, since a click can add or remove panels. The
 * toolbar test watches for HideKeyboardEvent on the event bus through the onHide subscriber and
 * the hidden flag.
 */
package com.lorrelix.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The candidate bar's toolbar and the keyboard's panels, through the keyboard service. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarPanelsTest {

    static View find(ImeHost host, int id) {
        return host.ime.getKeyboardContainer().findViewById(id);
    }

    static void click(ImeHost host, int id) {
        find(host, id).performClick();
        ImeHost.idle();
        host.layout();
    }

    static void press(View view, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches labels containing the text, and the first match is clicked;
        // with no match get(0) throws and fails the test.
        found.get(0).performClick();
    }

    /** The calculator's display: its first text. */
    static String text(ViewGroup calc) {
        // Reads the display as the first child of the panel's first child group.
        return ((TextView) ((ViewGroup) calc.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void toolbarButtonsOpenTheirPanels() {
        // The toolbar preference is written before the host is built so the service reads it at
        // creation; the bar then holds calculate, setting and collapse side by side in that order,
        // with no emoji button.
        PrefsUtil.putString("TOOLBAR_ITEMS", "18:1,12:1,11:1,13:0");
        ImeHost host = new ImeHost();
        ViewGroup bar = (ViewGroup) find(host, R.id.calculate).getParent();
        int calc = bar.indexOfChild(find(host, R.id.calculate));
        assertEquals(calc + 1, bar.indexOfChild(find(host, R.id.setting)));
        assertEquals(calc + 2, bar.indexOfChild(find(host, R.id.collapse)));
        assertNull(find(host, R.id.emoji));
        click(host, R.id.calculate);
        ViewGroup panel = (ViewGroup) find(host, R.id.cal_root);
        // 1, 2, ×, 3, +, 4, = evaluates 12 × 3 + 4 = 40.
        for (String key : new String[] {"1", "2", "\u00d7", "3", "+", "4", "="}) {
            press(panel, key);
        }
        assertEquals("40", text(panel));
        // "+" then "=" with no second operand shows "Error".
        for (String key : new String[] {"+", "="}) {
            press(panel, key);
        }
        assertEquals("Error", text(panel));
        click(host, R.id.calculate);
        assertNull(find(host, R.id.cal_root));
        // The test registers itself just around the collapse click, so onHide sets hidden only
        // from that click.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        click(host, R.id.collapse);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        assertTrue(hidden);
    }

    @Test
    public void typedSumIsOfferedAndItsValueReplacesIt() {
        ImeHost host = new ImeHost();
        host.edit.getText().append("12+3*2");
        // The selection move from 0 to 6 with no composing span (-1, -1) makes the service read
        // the typed "12+3*2"; 3 × 2 = 6 plus 12 gives the offer "12+3*2=18" as the second
        // candidate.
        host.ime.onUpdateSelection(0, 0, 6, 6, -1, -1);
        ImeHost.idle();
        com.lorrelix.view.candidate.CustomCandidateView bar = host.ime.getCandidateView();
        assertEquals("12+3*2=18", bar.getCandidates().get(1).getText());
        ViewGroup strip = (ViewGroup) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
        View value = strip.getChildAt(0);
        // A down and up on the strip's first child, the value alone, replaces the typed sum with
        // "18".
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            value.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertEquals("18", host.text());
    }

    private boolean hidden;

    @org.greenrobot.eventbus.Subscribe
    public void onHide(imeevents.HideKeyboardEvent event) {
        hidden = true;
    }
}
