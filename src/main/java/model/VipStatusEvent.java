/*
 * Has no fields; receivers react only to its type being posted.
 */
package model;

public class VipStatusEvent {
}
