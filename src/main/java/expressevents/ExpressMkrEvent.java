/*
 * Public mutable name and index, defaulting to null and 0.
 */
package expressevents;

public class ExpressMkrEvent {
    public String name;
    public int index;
}
