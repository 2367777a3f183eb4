package com.lorrelix.sound;

import android.content.Context;
import android.view.View;

public class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void loadSound(Context context, String name, boolean reload) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySound(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setVolume(float volume) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setVibration(boolean vibration) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setVibrationLevel(int level) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setSoundEnabled(boolean enabled) {
        throw new UnsupportedOperationException("GAP");
    }

    public void attach(View view) {
        throw new UnsupportedOperationException("GAP");
    }

    public void playClick(View view) {
        throw new UnsupportedOperationException("GAP");
    }

    public void performFeedback(View view) {
        throw new UnsupportedOperationException("GAP");
    }
}
