/*
 * Reads the key-sound and vibration preferences into one object, with a default for each key that
 * is not stored; the fields are set only in load.
 */
package soundprefs;

import android.content.Context;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class SoundSettings {

    private String soundName;
    private boolean soundEnabled;
    private float volume;
    private boolean vibration;
    private int vibrationLevel;

    /** The key-sound and vibration settings as the settings screens store them. */
    public static SoundSettings load(Context context) {
        SoundSettings s = new SoundSettings();
        s.soundName = PrefsUtil.getString(context, "KEY_SOUND_NAME", "default");
        s.soundEnabled = PrefsUtil.getBoolean(context, "KEY_SOUND_OPEN", false);
        // The stored volume is an integer percentage turned into a fraction: the default 50
        // becomes 0.5, and a stored 75 would become 0.75.
        s.volume = PrefsUtil.getInt(context, "KEY_SOUND_VOLUME", 50) / 100f;
        s.vibration = PrefsUtil.getBoolean(context, "KEY_VIBRATE_OPEN", false);
        // Unlike volume, the vibration level is kept as stored, defaulting to 20.
        s.vibrationLevel = PrefsUtil.getInt(context, "KEY_VIBRATE_LEVEL", 20);
        return s;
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
