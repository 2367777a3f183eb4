package android.view.emojicon;

import android.content.Context;
import android.view.emojicon.emoji.Emojicon;

public class EmojiconRecentsManager {

    private static EmojiconRecentsManager instance;

    public static synchronized EmojiconRecentsManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiconRecentsManager();
        }
        return instance;
    }

    public void addRecentFromCandidate(Emojicon emojicon) {
        throw new UnsupportedOperationException("GAP");
    }
}
