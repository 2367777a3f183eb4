package com.lorrelix.ime.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashFetchTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void splashOfThisAreaIsSavedWithItsImage() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The daily report's own start (scheduleDailyReport) first runs ImageSendKt.prepare, not written yet.
        Method loadSplash = StatisticsReporter.class.getDeclaredMethod("loadSplash", Context.class);
        loadSplash.setAccessible(true);
        loadSplash.invoke(null, context);
        ServerRule.await(() -> PrefsUtil.getInt(context, "IME_SPLASH_CODE", 1) == 3);

        assertEquals("com.example.games.tr", PrefsUtil.getString(context, "SPLASH_TOP_PACKAGE", ""));
        assertEquals("https://games.example/tr", PrefsUtil.getString(context, "SPLASH_TOP_URL", ""));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/resources/server/files/splash/splash_tr.png")),
                Files.readAllBytes(new File(context.getFilesDir(), "splash/splash.png").toPath()));
    }
}
