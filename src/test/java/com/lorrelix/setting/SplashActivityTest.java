/*
 * Exercises SplashActivity with and without a splash image in app storage. writeSplash saves an
 * 8×8 PNG as files/splash/splash.png and stores 2 under IME_SPLASH_CODE. Each test then builds the
 * activity and reads either the main looper's virtual clock or the queue of started activities.
 * With the file, the image shows and a countdown label starts at 3s; without it, the activity goes
 * straight to MainActivity and finishes. The link test checks that a tap on area_bottom2 starts
 * nothing until the package manager can resolve the market intent for the package stored in
 * SPLASH_BOTTOM_APK.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.MainActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = ApplicationProvider.getApplicationContext();

    private void writeSplash() throws Exception {
        File file = new File(app.getFilesDir(), "splash/splash.png");
        // mkdirs creates the splash folder first, because FileOutputStream does not create missing
        // parent directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefsUtil.putInt(app, "IME_SPLASH_CODE", 2);
    }

    @Test
    public void splashFileShowsImageAndCountsDownToMain() throws Exception {
        writeSplash();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable());
        assertEquals("Skip splash(3s)", ((TextView) splash.findViewById(R.id.enter)).getText().toString());
        // Two seconds into the three-second countdown the activity must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isFinishing());
        // Two more seconds carry the clock past the countdown's end, so MainActivity has been
        // started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutSplashFileGoesStraightToMain() {
        PrefsUtil.putInt(app, "IME_SPLASH_CODE", 2);
        // Only create() runs, so the redirect to MainActivity must already happen during onCreate
        // when no splash file exists.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void topAreaOpensStoredLinkOnlyWhenSomethingHandlesIt() throws Exception {
        writeSplash();
        PrefsUtil.putString(app, "SPLASH_BOTTOM_APK", "com.example.ad");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.area_bottom2).performClick();
        // With nothing registered for the market link, the tap starts no activity and the splash
        // stays open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ad"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        // Registering a resolver for exactly this market intent is what lets the second tap start
        // it and finish the splash.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, store);
        splash.findViewById(R.id.area_bottom2).performClick();
        assertEquals(view.getData(), shadowOf(splash).getNextStartedActivity().getData());
        assertTrue(splash.isFinishing());
    }
}
