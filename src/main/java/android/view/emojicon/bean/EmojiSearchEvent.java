/*
 * Immutable message carrying whether emoji search is being opened or closed.
 */
package android.view.emojicon.bean;

public class EmojiSearchEvent {

    private final boolean open;

    public EmojiSearchEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
