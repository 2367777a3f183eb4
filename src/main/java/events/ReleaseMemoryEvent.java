/*
 * Has no fields; receivers react only to its type being posted.
 */
package events;

public class ReleaseMemoryEvent {
}
