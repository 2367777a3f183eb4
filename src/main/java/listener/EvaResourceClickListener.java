/*
 * Declares no methods; it serves only as a marker type.
 */
package listener;

public interface EvaResourceClickListener {
}
