/*
 * Ties the key-sound settings screen to KeyFeedbackConfig and to what happens when a key is
 * tapped. The tests check which sound resource plays and how long the vibration lasts, both while
 * the switches are on and after they are turned off.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.setting.music.VoVSettingActivity;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import sound.KeyFeedbackConfig;

@RunWith(RobolectricTestRunner.class)
public class KeySoundTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * JUnit makes a new instance for every test, so each test gets its own settings screen.
     */
    private final VoVSettingActivity screen = Robolectric.buildActivity(VoVSettingActivity.class).setup().get();

    private void set(int id, boolean on) {
        ((CompoundButton) screen.findViewById(id)).setChecked(on);
    }

    @Test
    public void soundScreenStoresWhatKeyFeedbackReads() {
        set(R.id.vov_sound, true);
        ((RadioGroup) screen.findViewById(R.id.vov_sounds)).getChildAt(1).performClick();
        ((SeekBar) screen.findViewById(R.id.vov_volume)).setProgress(30);
        set(R.id.vov_vibrate, true);
        ((SeekBar) screen.findViewById(R.id.vov_vibrate_level)).setProgress(40);
        KeyFeedbackConfig config = KeyFeedbackConfig.getInstance(app);
        assertTrue(config.isKeySoundEnabled());
        assertEquals("click", config.getKeySoundName());
        assertEquals(30, config.getKeySoundValue());
        assertTrue(config.isVibrateEnabled());
        assertEquals(40, config.getVibrateValue());
        set(R.id.vov_sound, false);
        // A newly fetched config instance shows the sound switch is off.
        assertFalse(KeyFeedbackConfig.getInstance(app).isKeySoundEnabled());
    }

    @Test
    public void keyPressPlaysTheChosenSoundAndVibratesOnlyWhenOn() {
        ImeHost host = new ImeHost();
        set(R.id.vov_sound, true);
        ((RadioGroup) screen.findViewById(R.id.vov_sounds)).getChildAt(2).performClick();
        set(R.id.vov_vibrate, true);
        ((SeekBar) screen.findViewById(R.id.vov_vibrate_level)).setProgress(25);
        // SoundManager keeps its SoundPool in a private field named pool, which is read by
        // reflection so the plays can be seen.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "pool"));
        pool.clearPlayed();
        host.tap('a');
        assertTrue(pool.wasResourcePlayed(R.raw.key_sound_soft));
        assertFalse(pool.wasResourcePlayed(R.raw.key_sound_default));
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertEquals(25, shadowOf(vibrator).getMilliseconds());

        set(R.id.vov_sound, false);
        set(R.id.vov_vibrate, false);
        ((SeekBar) screen.findViewById(R.id.vov_vibrate_level)).setProgress(60);
        pool.clearPlayed();
        host.tap('a');
        assertFalse(pool.wasResourcePlayed(R.raw.key_sound_soft));
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
    }
}
