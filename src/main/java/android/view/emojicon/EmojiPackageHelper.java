package android.view.emojicon;

public class EmojiPackageHelper {

    public static void setPackage(String packageName) {
        throw new UnsupportedOperationException("GAP");
    }
}
