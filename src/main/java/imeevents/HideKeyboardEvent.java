/*
 * Has no fields; receivers react only to its type being posted.
 */
package imeevents;

public class HideKeyboardEvent {
}
