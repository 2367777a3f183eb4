/*
 * Checks DimenUtils' dp conversions against the platform's own dip conversion for the test
 * display.
 */
package com.lorrelix.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimenUtilsTest {

    @Test
    public void dpToPxReadsTheNamedDimenResources() {
        Context context = ApplicationProvider.getApplicationContext();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        // 23.6 dp comes out the same as 24 dp, so fractional input is taken to a whole dp before
        // it is converted.
        assertEquals(px, DimenUtils.dpToPx(context, 23.6f), 0.01f);
        assertEquals(px, DimenUtils.getDimenByDp(context, 24), 0.01f);
        // Negative input gives exactly 0 px.
        assertEquals(0f, DimenUtils.dpToPx(context, -3f), 0f);
    }
}
