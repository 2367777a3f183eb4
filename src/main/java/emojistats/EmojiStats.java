/*
 * Sends one "EmojiOpen" event, with where it was opened from under "from", through EventReporter.
 */
package emojistats;

import android.content.Context;

import com.lorrelix.baselibrary.utils.EventReporter;

public class EmojiStats {
    public static void reportOpen(Context context, String from) {
        new EventReporter(context).event("EmojiOpen").put("from", from).send();
    }
}
