/*
 * Carries one closed flag, fixed when the event is constructed.
 */
package events;

public class KeyboardCloseEvent {

    public final boolean closed;

    public KeyboardCloseEvent(boolean closed) {
        this.closed = closed;
    }
}
