/*
 * Public change flags, all false until a sender sets them; a receiver acts on each one that is
 * true.
 */
package imeevents;

public class ChangeKeyboardEvent {
    /** -1: no new IME type. */
    public int imeType = -1;
    public boolean skinChanged;
    public boolean layoutChanged;
    public boolean fontChanged;
    public boolean sizeChanged;
    public boolean langChanged;
    public boolean numRowChanged;
    public boolean cursorRowChanged;
    public boolean cursorRowOpen;
    public boolean rowChanged;
}
