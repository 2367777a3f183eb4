/*
 * Checks the handwriting colour field on ConstActivity: the colour it shows, what it does with
 * valid input, and what it does with input it rejects.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lorrelix.ConstActivity;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandwritingColourTest {
    @Test
    public void colourIsParsedKeptAndToasted() {
        // -0x444445 as a 32-bit int is 0xFFBBBBBB, which the field shows as "#ffbbbbbb" with
        // alpha.
        ConstActivity.Companion.setDEF_PAINT_COLOR(-0x444445);
        ConstActivity screen = Robolectric.buildActivity(ConstActivity.class).setup().get();
        EditText color = screen.findViewById(R.id.hand_write_def_color);
        assertEquals("#ffbbbbbb", color.getText().toString());
        color.setText("#112233");
        screen.findViewById(R.id.hand_write_btn).performClick();
        // "#112233" has no alpha, and the stored value 0xFF112233 shows full alpha was added.
        assertEquals(0xFF112233, ConstActivity.Companion.getDEF_PAINT_COLOR());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        color.setText("1234");
        screen.findViewById(R.id.hand_write_btn).performClick();
        // "1234" is rejected, and the stored colour becomes -1 with the second toast text.
        assertEquals(-1, ConstActivity.Companion.getDEF_PAINT_COLOR());
        assertEquals("格式不对", ShadowToast.getTextOfLatestToast());
    }
}
