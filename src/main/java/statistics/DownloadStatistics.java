/*
 * Each outcome is one StickerDownload event whose key names the stage and holds the pack name.
 */
package statistics;

import android.content.Context;

import com.lorrelix.baselibrary.utils.EventBuilder;

/** Sticker-pack download outcomes as analytics events. */
public class DownloadStatistics {

    /**
     * Only the start event also records where the download came from and its group.
     */
    public static void start(Context context, String name, String from, String group) {
        new EventBuilder(context).setEventName("StickerDownload").put("start", name).put("from", from)
                .put("group", group).submit();
    }

    public static void success(Context context, String name) {
        new EventBuilder(context).setEventName("StickerDownload").put("success", name).submit();
    }

    public static void failure(Context context, String name) {
        new EventBuilder(context).setEventName("StickerDownload").put("failure", name).submit();
    }
}
