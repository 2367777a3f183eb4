package soundprefs;

import android.content.Context;

public class SoundSettings {

    private String soundName;
    private boolean soundEnabled;
    private float volume;
    private boolean vibration;
    private int vibrationLevel;

    public static SoundSettings load(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public String getSoundName() {
        return soundName;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public float getVolume() {
        return volume;
    }

    public boolean getVibration() {
        return vibration;
    }

    public int getVibrationLevel() {
        return vibrationLevel;
    }
}
