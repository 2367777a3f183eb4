/*
 * Wraps one emoji string, set by the constructor and read through getEmoji.
 */
package android.view.emojicon.emoji;

public class Emojicon {

    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
