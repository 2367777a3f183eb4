package emojistats;

import android.content.Context;

public class EmojiStats {
    public static void reportOpen(Context context, String from) {
        throw new UnsupportedOperationException("GAP");
    }
}
