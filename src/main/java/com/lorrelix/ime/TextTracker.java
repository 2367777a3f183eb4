package com.lorrelix.ime;

/** Text around the cursor of the current editor. */
public class TextTracker {
    private final SoftKeyboardBase ime;

    public TextTracker(SoftKeyboardBase ime) {
        this.ime = ime;
    }

    /** Up to length characters before the cursor as plain text, or null without an editor. */
    public CharSequence getTextBefore(int length) {
        CharSequence text = ime.getTextBeforeCursor(length, 0);
        return text == null ? null : text.toString();
    }
}
