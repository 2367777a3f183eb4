/*
 * Holds the given text unchanged and immutable; it may be null.
 */
package imeevents;

public class ClipChangeEvent {
    private final String text;

    public ClipChangeEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
