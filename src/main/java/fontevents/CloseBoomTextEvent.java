/*
 * Has no fields; receivers react only to its type being posted.
 */
package fontevents;

public class CloseBoomTextEvent {
}
