/*
 * Checks the text-size dialog in two ways: it is offered once on its own while the keyboard shows,
 * and from the quick-settings cell of type 8 it works together with a row of five size labels. The
 * dialog is held in the keyboard's private textSettingDialog field, which both tests read by
 * reflection and which is null once the dialog is done.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The text-size dialog from the quick-settings panel: sizes in the candidate bar, a tap sets the size, OK closes. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeTest {

    /**
     * Sends a down and an up at the same instant, so the view's touch handling runs and not only
     * its click listener.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void offeredOnceOnAShowWhileNoSizeIsChosen() {
        ImeHost host = new ImeHost();
        // The test idles 300 ms of main-looper time before reading the field, which gives the
        // offer that long to appear.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog offer = ReflectionHelpers.getField(host.ime, "textSettingDialog");
        assertTrue(offer != null && offer.isShowing());
        offer.findViewById(R.id.text_size_done).performClick();
        host.ime.hideWindow();
        host.start(android.text.InputType.TYPE_CLASS_TEXT, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After OK, a hide and a new text input, the field stays null, so the offer is not
        // repeated.
        assertEquals(null, ReflectionHelpers.getField(host.ime, "textSettingDialog"));
    }

    @Test
    public void sizePickedInCandidatesAndDialogCloses() {
        ImeHost host = new ImeHost();
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 8).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup strip = (ViewGroup) RowsTest.key(host.ime.getKeyboardContainer(), "A++").getParent();
        assertEquals(5, strip.getChildCount());
        // Index 2 starts selected; tapping index 4 stores 4 and moves the selection. The first
        // label's size is 22 sp in pixels, for example 22 × 2.0 = 44 px at a scaled density of 2.
        assertTrue(strip.getChildAt(2).isSelected());
        tap(strip.getChildAt(4));
        assertEquals(4, PrefsUtil.getInt("TEXT_SIZE_INDEX", 0));
        assertTrue(strip.getChildAt(4).isSelected());
        assertEquals(22f * host.ime.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) strip.getChildAt(0)).getTextSize(), 0.01f);
        assertEquals("", host.text());
        dialog.findViewById(R.id.text_size_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, host.ime.getCandidateView().getCandidates().size());
        assertEquals(null, ReflectionHelpers.getField(host.ime, "textSettingDialog"));
    }
}
