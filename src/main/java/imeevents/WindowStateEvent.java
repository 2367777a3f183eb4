/*
 * Immutable; the no-argument constructor means the window is not shown.
 */
package imeevents;

public class WindowStateEvent {
    public final boolean shown;

    public WindowStateEvent() {
        this(false);
    }

    public WindowStateEvent(boolean shown) {
        this.shown = shown;
    }
}
