package android.view.emojicon.emoji;

public class Emojicon {

    private String emoji;

    public String getEmoji() {
        return emoji;
    }
}
