/*
 * Checks the countdown and skip button on the mixed-ad splash screen. Both paths must open
 * MainActivity and finish the splash.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorrelix.MainActivity;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MixedAdSplashActivityTest {

    @Test
    public void countdownOpensMainAfterFiveSeconds() {
        MixedAdSplashActivity ad = Robolectric.buildActivity(MixedAdSplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_progressbar).getVisibility());
        // Not finishing at 4 s but finishing by 6 s puts the countdown's end between those two
        // times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() {
        MixedAdSplashActivity ad = Robolectric.buildActivity(MixedAdSplashActivity.class).setup().get();
        ad.findViewById(R.id.ad_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
        // Idling past the countdown after a skip starts no second MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }
}
