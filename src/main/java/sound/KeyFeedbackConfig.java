package sound;

import android.content.Context;

public class KeyFeedbackConfig {

    private boolean vibrateEnabled;
    private boolean keySoundEnabled;
    private String keySoundName;
    private int vibrateValue;
    private int keySoundValue;

    public static KeyFeedbackConfig getInstance(Context context) {
        throw new UnsupportedOperationException("GAP");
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
