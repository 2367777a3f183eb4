/*
 * One public mutable imeType, which is 0 unless set.
 */
package imeevents;

public class ChangeImeEvent {
    public int imeType;
}
