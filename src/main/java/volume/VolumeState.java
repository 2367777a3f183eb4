package volume;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.sound.SoundManager;

/** The key-sound switch: read from the settings when made, written back by {@link #apply()}. */
public class VolumeState {
    private static final String SOUND_OPEN = "KEY_SOUND_OPEN";
    public boolean soundEnabled = PrefsUtil.getBoolean(BaseApp.instance, SOUND_OPEN, false);

    public void apply() {
        PrefsUtil.putBoolean(BaseApp.instance, SOUND_OPEN, soundEnabled);
        SoundManager.getInstance().setSoundEnabled(soundEnabled);
    }
}
