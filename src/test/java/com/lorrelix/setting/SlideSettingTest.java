/*
 * Checks that the slide settings screen's switch and colour choice reach the keyboard, rendering
 * with native graphics so real pixels can be read. draw paints a view into an ARGB_8888 bitmap of
 * the view's own size, so the view must already be laid out with non-zero width and height. The
 * test turns slide_open on and clicks the third child of slide_colors. It sends a tap with code
 * -101 to the ImeHost, then glides a finger over three keys and compares one pixel on the path
 * before and after the finger lifts.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.ime.slide.SlideSettingActivity;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.keyboard.slide.SlideConfig;
import com.lorrelix.keyboard.slide.SlideInputConfig;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideSettingTest {
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void glideSwitchAndTrailColourReachTheKeyboard() {
        ImeHost host = new ImeHost();
        SlideSettingActivity screen = Robolectric.buildActivity(SlideSettingActivity.class).setup().get();
        ((CompoundButton) screen.findViewById(R.id.slide_open)).setChecked(true);
        ((RadioGroup) screen.findViewById(R.id.slide_colors)).getChildAt(2).performClick();
        // Clicking the third colour button must store this value in the SlideConfig singleton
        // before the keyboard sees it.
        assertEquals(0xFFE91E63, SlideConfig.getInstance().getColorValue());
        host.tap(-101);
        assertTrue(SlideInputConfig.getInstance().isEnabled());

        // a finger gliding q → w → e draws its trail in that colour, gone when it lifts
        Keyboard.Key q = host.key('q'), w = host.key('w'), e = host.key('e');
        // All touch events share one down time, so the keyboard treats them as a single gesture.
        long down = SystemClock.uptimeMillis();
        host.touch(MotionEvent.ACTION_DOWN, q.centerX(), q.centerY(), down);
        host.touch(MotionEvent.ACTION_MOVE, w.centerX(), w.centerY(), down);
        host.touch(MotionEvent.ACTION_MOVE, e.centerX(), e.centerY(), down);
        View view = host.ime.getKeyboardView();
        // midX lies halfway between the q and w centres on q's row, a point the q→w stroke
        // crosses; for centres at x 40 and 120 it is 80.
        int midX = (q.centerX() + w.centerX()) / 2;
        assertEquals(0xFFE91E63, draw(view).getPixel(midX, q.centerY()));
        host.touch(MotionEvent.ACTION_UP, e.centerX(), e.centerY(), down);
        ImeHost.idle();
        // After the up event and an idle, that same pixel must no longer have the trail colour,
        // which shows the trail was cleared.
        assertNotEquals(0xFFE91E63, draw(view).getPixel(midX, q.centerY()));
    }
}
