/*
 * Copies the stored key-sound and vibration settings into a snapshot of plain fields read through
 * getters; getInstance loads SoundSettings afresh on each call, so later setting changes appear
 * only in a new instance.
 */
package sound;

import android.content.Context;

import soundprefs.SoundSettings;

public class KeyFeedbackConfig {

    private boolean vibrateEnabled;
    private boolean keySoundEnabled;
    private String keySoundName;
    private int vibrateValue;
    private int keySoundValue;

    public static KeyFeedbackConfig getInstance(Context context) {
        SoundSettings settings = SoundSettings.load(context);
        KeyFeedbackConfig config = new KeyFeedbackConfig();
        config.vibrateEnabled = settings.getVibration();
        config.keySoundEnabled = settings.isSoundEnabled();
        config.keySoundName = settings.getSoundName();
        config.vibrateValue = settings.getVibrationLevel();
        // Volume arrives as a fraction; scaling by 100 and rounding gives a percentage, e.g. 0.5
        // becomes 50.
        config.keySoundValue = Math.round(settings.getVolume() * 100);
        return config;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isKeySoundEnabled() {
        return keySoundEnabled;
    }

    public String getKeySoundName() {
        return keySoundName;
    }

    public int getVibrateValue() {
        return vibrateValue;
    }

    public int getKeySoundValue() {
        return keySoundValue;
    }
}
