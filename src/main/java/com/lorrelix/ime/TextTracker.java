package com.lorrelix.ime;

/** Text around the cursor of the current editor. */
public class TextTracker {
    public CharSequence getTextBefore(int length) {
        throw new UnsupportedOperationException("GAP");
    }
}
