package com.lorrelix.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;

/** Key feedback: the system key click at the set volume and a vibration of the set length. */
public class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();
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

    public void loadSound(Context context, String name, boolean reload) {
        if (reload || soundName == null) {
            soundName = name;
        }
    }

    public void applySound(Context context, String name) {
        soundName = name;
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
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
        }
        if (vibration) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrationLevel);
        }
    }

    public void performFeedback(View view) {
        attach(view);
        playClick(view);
    }
}
