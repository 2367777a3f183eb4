/*
 * Switches the live keyboard to latin9 through the layout picker and checks how a key sequence
 * becomes a word. Typing dtdt commits evet and offers it as a candidate. The text stays unchanged
 * through taps of -7 and t, and tap(32) appends a space.
 */
package com.lorrelix.ime.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorrelix.ime.CandidateItem;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.view.Qft9GuideState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class T9KeyboardTest {

    @Test
    public void t9KeysGiveWordsByKeySequence() {
        Qft9GuideState.getInstance().setGuideShown(true);
        ImeHost host = new ImeHost();
        host.ime.showLayoutSelect();
        View picker = host.ime.getKeyboardContainer().findViewWithTag("LayoutSelect");
        // The picker is found by its LayoutSelect tag, and its right control moves to latin9.
        picker.findViewById(com.lorrelix.sound.R.id.right).performClick();
        assertEquals("latin9", host.keyboard().getId());
        host.type("dtdt");
        assertEquals("evet", host.text());
        assertTrue(host.ime.getCandidateView().getCandidates().stream().map(CandidateItem::getText).anyMatch("evet"::equals));
        host.tap(-7);
        host.tap('t');
        assertEquals("evet", host.text());
        host.tap(32);
        assertEquals("evet ", host.text());
    }
}
