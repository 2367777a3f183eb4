/*
 * Opens the night adjust panel through the quick-settings cell of type 5, moves its level bar and
 * checks the stored level, the private nightView overlay and that the OK key removes the panel.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The night adjust panel from the quick-settings panel dims the keyboard by the chosen level. */
@RunWith(RobolectricTestRunner.class)
public class NightAdjustTest {

    @Test
    public void levelDimsTheKeyboard() {
        ImeHost host = new ImeHost();
        MiniSettingTest.cell(host, MiniSettingTest.open(host), 5).performClick();
        host.layout();
        ViewGroup panel = host.ime.getKeyboardContainer().findViewById(R.id.night_adjust_root_view);
        // The bar is found by position, as the second child of the panel's first child, so this
        // line depends on the panel's layout order.
        SeekBar level = (SeekBar) ((ViewGroup) panel.getChildAt(0)).getChildAt(1);
        level.setProgress(40);
        assertEquals(40, PrefsUtil.getInt("NIGHT_MODE_VALUE", 0));
        View night = ReflectionHelpers.getField(host.ime, "nightView");
        assertEquals(View.VISIBLE, night.getVisibility());
        // Level 40 gives a black overlay with alpha 0x66, which is 102 of 255, or 40 percent;
        // level 0 then hides the overlay.
        assertEquals(0x66000000, ((ColorDrawable) night.getBackground()).getColor());
        level.setProgress(0);
        assertEquals(View.GONE, night.getVisibility());
        RowsTest.key(panel, "OK").performClick();
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.night_adjust_root_view));
    }
}
