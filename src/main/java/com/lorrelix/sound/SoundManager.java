/*
 * Holds the key-feedback settings in one shared instance and plays them on playClick: first a
 * sound from a SoundPool built on first use, then a vibration. Sound ids are loaded lazily by name
 * and cached, so each name is loaded into the pool at most once. A context must be present before
 * any sound loads or vibration runs. init, reset or attach supplies the application context, and
 * performFeedback calls attach itself.
 */
package com.lorrelix.sound;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import com.lorrelix.softkeyboard.turkey.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Key feedback: the chosen key sound at the set volume and a vibration of the set length. */
public class SoundManager {

    /** The key sounds to choose from; each plays its raw resource in RAWS. */
    public static final String[] SOUNDS = {"default", "click", "soft"};
    private static final int[] RAWS = {R.raw.key_sound_default, R.raw.key_sound_click, R.raw.key_sound_soft};
    private static final SoundManager INSTANCE = new SoundManager();
    /**
     * Maps a sound name to its SoundPool id; a null name gets its own entry, which plays the first
     * sound.
     */
    private final Map<String, Integer> loaded = new HashMap<>();
    private SoundPool pool;
    private Context context;
    private String soundName;
    private float volume;
    private boolean vibration;
    private int vibrationLevel;
    private boolean soundEnabled;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key, String name) {
        this.context = context.getApplicationContext();
        soundName = name;
    }

    public void reset(Context context) {
        this.context = context.getApplicationContext();
        soundName = null;
    }

    /**
     * The current name changes only when reload is true or no name is set yet, but the named sound
     * is loaded in either case.
     */
    public void loadSound(Context context, String name, boolean reload) {
        if (reload || soundName == null) {
            soundName = name;
        }
        soundId(name);
    }

    public void applySound(Context context, String name) {
        soundName = name;
    }

    // A name that is not one of SOUNDS plays the first sound.
    private int soundId(String name) {
        if (pool == null) {
            // At most two clicks sound at the same time.
            pool = new SoundPool.Builder().setMaxStreams(2).build();
        }
        Integer id = loaded.get(name);
        if (id == null) {
            // Example: "click" is index 1 and loads RAWS[1]; an unknown name or null gives index
            // -1, which max turns into 0.
            id = pool.load(context, RAWS[Math.max(0, Arrays.asList(SOUNDS).indexOf(name))], 1);
            loaded.put(name, id);
        }
        return id;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public void setVibrationLevel(int level) {
        vibrationLevel = level;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /** Plays the click of views in a panel opened before init (no context yet). */
    public void attach(View view) {
        if (context == null) {
            context = view.getContext().getApplicationContext();
        }
    }

    public void playClick(View view) {
        if (soundEnabled) {
            int id = soundId(soundName);
            // Plays at the same volume on both channels, with priority 1, no loop and normal rate.
            pool.play(id, volume, volume, 1, 0, 1f);
        }
        // vibrationLevel is passed as the vibration length in milliseconds.
        if (vibration) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrationLevel);
        }
    }

    public void performFeedback(View view) {
        attach(view);
        playClick(view);
    }
}
