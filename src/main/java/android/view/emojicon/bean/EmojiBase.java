/*
 * An empty class with no fields or methods of its own.
 */
package android.view.emojicon.bean;

public class EmojiBase {
}
