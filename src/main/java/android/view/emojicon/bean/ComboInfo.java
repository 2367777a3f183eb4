/*
 * One combo entry, holding only its emoji string in a public field.
 */
package android.view.emojicon.bean;

public class ComboInfo {

    public String emoji;
}
