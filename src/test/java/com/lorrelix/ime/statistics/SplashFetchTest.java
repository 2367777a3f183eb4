/*
 * Runs the daily report against the test server and checks that the splash for this area is saved,
 * with its package, link and image, and that a second call on the same day does nothing. The image
 * is compared byte for byte with the server fixture, read from a path relative to the module
 * directory.
 */
package com.lorrelix.ime.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.Analytics;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashFetchTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void splashOfThisAreaIsSavedWithItsImage() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StatisticsReporter.scheduleDailyReport(context, false, false, null);
        // Both conditions are awaited together: the stored splash code, 3, and a set report time.
        // The defaults of 1 and -1 keep either check from passing before its value is written.
        ServerRule.await(() -> PrefsUtil.getInt(context, "IME_SPLASH_CODE", 1) == 3
                && PrefsUtil.getLong(context, "LAST_DAILY_REPORT", -1) > 0);

        assertEquals("com.example.games.tr", PrefsUtil.getString(context, "SPLASH_TOP_PACKAGE", ""));
        assertEquals("https://games.example/tr", PrefsUtil.getString(context, "SPLASH_TOP_URL", ""));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/resources/server/files/splash/splash_tr.png")),
                Files.readAllBytes(new File(context.getFilesDir(), "splash/splash.png").toPath()));

        long reported = PrefsUtil.getLong(context, "LAST_DAILY_REPORT", -1);
        long layoutEvents = Analytics.events.stream().filter(e -> e.name.equals("LayoutSetting")).count();
        // The report time and the count of LayoutSetting events are taken before the second call;
        // both staying the same shows that the call was skipped.
        StatisticsReporter.scheduleDailyReport(context, false, false, null);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(reported, PrefsUtil.getLong(context, "LAST_DAILY_REPORT", -1));
        assertEquals(layoutEvents, Analytics.events.stream().filter(e -> e.name.equals("LayoutSetting")).count());
    }
}
