/*
 * Keeps the last copied text in one shared instance, with a flag that tells whether it has been
 * taken yet. The system clipboard listener sets both, and markUsed or markShown clears the flag.
 */
package com.lorrelix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import imeevents.ClipChangeEvent;

public class ClipboardUtil {

    private static final ClipboardUtil INSTANCE = new ClipboardUtil();

    public static ClipboardUtil getInstance() {
        return INSTANCE;
    }

    private String text;
    private boolean fresh;
    /**
     * Only setSource writes this value.
     */
    private int source;

    /** Follows the clipboard: each new text is kept, marked new and posted as a ClipChangeEvent. */
    public static void init(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each init call adds another listener, so a single copy would then be saved and posted
        // once per call.
        cm.addPrimaryClipChangedListener(() -> {
            ClipData clip = cm.getPrimaryClip();
            // Only the first item counts; a clip whose first item carries no text changes nothing.
            CharSequence s = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
            if (s != null) {
                INSTANCE.text = s.toString();
                INSTANCE.fresh = true;
                com.lorrelix.puick.paste.PasteUtilKt.savePaste(context, INSTANCE.text);
                EventBus.getDefault().post(new ClipChangeEvent(INSTANCE.text));
            }
        });
    }

    public String getText() {
        return text;
    }

    public boolean isNew() {
        return fresh;
    }

    public void markUsed() {
        fresh = false;
    }

    public void markShown() {
        fresh = false;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
