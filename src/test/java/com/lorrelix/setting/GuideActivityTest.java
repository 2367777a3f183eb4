/*
 * Covers the setup guide. The first test walks through enabling the keyboard and then picking it,
 * ending on MainActivity. The second test uses nextScreen to see which activity a guide, created
 * with the keyboard already enabled and picked, opens as it finishes, under different preference
 * switches.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.HostSteps;
import com.lorrelix.MainActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Context app = ApplicationProvider.getApplicationContext();

    @Test
    public void freshInstallEnableThenPickOpensMainAndFinishes() {
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = c.get();
        guide.findViewById(R.id.tv_step1).performClick();
        // Step 1 sends the user to the system input-method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());

        // Nothing is started while the keyboard is not enabled. Within 200 ms of enabling it, the
        // guide starts itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        HostSteps.enableKeyboard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(GuideActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        c.windowFocusChanged(true);
        guide.findViewById(R.id.tv_step2).performClick();
        // Losing focus while the picker is open and then picking the keyboard does not finish the
        // guide yet. The move to MainActivity happens only when focus returns.
        c.windowFocusChanged(false);
        HostSteps.pickKeyboard();
        assertFalse(guide.isFinishing());
        c.windowFocusChanged(true);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void nextScreenFollowsSplashAndAdSwitches() {
        HostSteps.enableKeyboard();
        HostSteps.pickKeyboard();
        // Going by these assertions: splash switches lead to SplashActivity unless
        // SPLASH_BOTTOM_PACKAGE is this app's package. Adding the mixed-ad switch leads to
        // MixedAdSplashActivity. rc_splash_percent 99 gives SplashActivity and -1 gives
        // MixedAdSplashActivity.
        assertEquals(MainActivity.class, nextScreen());
        PrefsUtil.putBoolean(app, "IME_SPLASH_OPEN", true);
        assertEquals(MainActivity.class, nextScreen());
        PrefsUtil.putBoolean(app, "rc_splash_open", true);
        assertEquals(SplashActivity.class, nextScreen());
        PrefsUtil.putString(app, "SPLASH_BOTTOM_PACKAGE", app.getPackageName());
        assertEquals(MainActivity.class, nextScreen());
        PrefsUtil.putBoolean(app, "rc_mixed_ad_open", true);
        assertEquals(MixedAdSplashActivity.class, nextScreen());
        PrefsUtil.putString(app, "SPLASH_BOTTOM_PACKAGE", "");
        PrefsUtil.putInt(app, "rc_splash_percent", 99);
        assertEquals(SplashActivity.class, nextScreen());
        PrefsUtil.putInt(app, "rc_splash_percent", -1);
        assertEquals(MixedAdSplashActivity.class, nextScreen());
    }

    /**
     * Runs only create(). The guide must already be finishing there and have chosen its next
     * activity, which is looked up as a Class so it can be compared with class literals.
     */
    private Class<?> nextScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).create().get();
        assertTrue(guide.isFinishing());
        try {
            return Class.forName(shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
