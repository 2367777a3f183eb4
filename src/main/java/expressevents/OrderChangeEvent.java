/*
 * Has no fields; receivers react only to its type being posted.
 */
package expressevents;

public class OrderChangeEvent {
}
