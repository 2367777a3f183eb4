/*
 * Checks what process start leaves behind under Robolectric: keyboard configs in order, the
 * current keyboard, unpacked bundled skins, first-launch flags and sound defaults. Other tests
 * cover how the app reacts to memory callbacks, crashes on background threads, config rebuilds
 * after layout settings change, and reinstalling bundled skins.
 */
package com.lorrelix.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.constants.ResourceFileNames;

import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.keyboard.config.KeyboardApp;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void processStartLoadsKeyboardsSkinsAndSettings() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        List<String> names = new ArrayList<>();
        for (KeyboardConfig c : KeyboardApp.getKeyboardConfigProvider().getConfigs()) {
            names.add(c.getName());
        }
        // The order is part of the expectation, so the configs are compared as a list.
        assertEquals(List.of("latin", "number", "symbolA", "symbolB", "french", "english"), names);
        assertEquals("english", KeyboardManager.INSTANCE.getCurrentKeyboardInfo().getName());
        assertEquals("english", PrefsUtil.getString(app, "CURRENT_GLOBAL_KEYBOARD", ""));

        for (String zip : ResourceFileNames.skinFileNames()) {
            // Each skin zip is expected unpacked into a folder named after it without .zip, e.g. a
            // zip named skin_led_7.zip into skins/skin_led_7.
            File dir = new File(app.getFilesDir(), "skins/" + zip.replace(".zip", ""));
            assertTrue(zip, new File(dir, "info.json").exists());
            assertTrue(zip, new File(dir, "ic_key_enter.png").exists());
        }
        assertEquals(app.getString(R.string.skin_classic), KeyboardSkinManager.defaultSkin.getTitle());
        // Same object, not merely equal: both names refer to one skin.
        assertSame(KeyboardSkinManager.pic1Skin, KeyboardSkinManager.skin11);

        assertTrue(AppVersionState.isFirstLaunch());
        assertTrue(PrefsUtil.getBoolean(app, "IS_AUTO_CORRECT_UPDATE", false));
        assertTrue(PrefsUtil.getBoolean(app, "SP_SLIDE_INPUT_OPEN", false));

        // Threads whose names end with the BaseApp class name are joined, so background start-up
        // work finishes before the sound state is read.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().endsWith("com.lorrelix.baseapp.BaseApp")) {
                t.join();
            }
        }
        // Expects the sound defaults: name default and sound off.
        assertEquals("default", SoundManager.getInstance().getSoundName());
        assertFalse(SoundManager.getInstance().isSoundEnabled());
    }

    @Test
    public void memoryReliefDropsDecodedImages() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        File png = new File(app.getFilesDir(), "skins/skin_led_5/bkg_keyboard.png");
        Bitmap first = load(app, png);
        // A moderate trim keeps decoded images, so the same Bitmap comes back; low memory and a
        // hidden UI both drop them, so a new Bitmap is decoded.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertSame(first, load(app, png));
        app.onLowMemory();
        Bitmap second = load(app, png);
        assertNotSame(first, second);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNotSame(second, load(app, png));
    }

    /**
     * Returns the Bitmap only if loadBitmap calls back before it returns; otherwise, and on
     * failure, the result is null.
     */
    private static Bitmap load(Context context, File file) {
        Bitmap[] out = new Bitmap[1];
        ImageLoader.loadBitmap(context, file, "", 0, new ImageLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                out[0] = bitmap;
            }

            @Override
            public void onFailed() {
            }
        });
        return out[0];
    }

    @Test
    public void backgroundCrashIsShownAsToast() throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        t.start();
        t.join();
        // The looper is idled so main-thread work queued after the crash runs before the toast
        // text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("boom", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebuiltConfigsFollowLayoutPrefsAndKeepHandwriting() {
        BaseApp app = ApplicationProvider.getApplicationContext();
        // Handwriting set on the first config must survive refreshConfig, while the fifth config,
        // never set, stays without it.
        KeyboardApp.getKeyboardConfigProvider().getConfigs().get(0).setHandwrite(true);
        PrefsUtil.putBoolean(app, "IS_NUMBER_ROW", true);
        app.refreshConfig();
        KeyboardConfig main = KeyboardApp.getKeyboardConfigProvider().getConfigs().get(0);
        // With the number-row setting on, the first config switches to the layout with the extra
        // row.
        assertEquals(R.xml.turkey_keyboard_with_row, main.getLayoutXml());
        assertTrue(main.isHandwrite());
        assertFalse(KeyboardApp.getKeyboardConfigProvider().getConfigs().get(4).isHandwrite());

        // Keyboard type 2 makes the rebuilt first config latin9.
        PrefsUtil.putInt(app, "CURRENT_KEYBOARD_TYPE", 2);
        app.refreshConfig();
        assertEquals("latin9", KeyboardApp.getKeyboardConfigProvider().getConfigs().get(0).getName());
    }

    @Test
    public void bundledSkinsAreInstalledOnlyWhereMissing() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        File root = new File(app.getFilesDir(), "skins");
        File kept = new File(root, "skin_moon3/bkg_keyboard.png");
        // A one-byte file lets the test see whether installation overwrote an existing skin.
        Files.write(kept.toPath(), new byte[]{1});
        new File(root, "skin_led_7/info.json").delete();
        new File(root, "skin_led_7/bkg_keyboard.png").delete();
        ArrayList<String> skins = ResourceFileNames.skinFileNames();
        skins.add("skin_absent.zip");
        KeyboardSkinManager.installBundledSkins(app, ResourceFileNames.iconFileNames(), skins);
        // Existing files are kept, deleted ones are restored from the bundle, and a name with no
        // bundled zip creates nothing.
        assertEquals(1, kept.length());
        assertTrue(new File(root, "skin_led_7/bkg_keyboard.png").exists());
        assertEquals("skin_led_7", KeyboardSkinManager.loadSkinInfo(app, new File(root, "skin_led_7/info.json")).getName());
        assertFalse(new File(root, "skin_absent").exists());
        // 8 skins are expected in total after installing.
        assertEquals(8, KeyboardSkinManager.getSkins(app).size());
    }
}
