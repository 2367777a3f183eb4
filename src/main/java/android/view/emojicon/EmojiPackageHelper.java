package android.view.emojicon;

public class EmojiPackageHelper {

    /** The editor's app, for emoji that apps show differently. */
    private static String currentPackage;

    public static void setPackage(String packageName) {
        currentPackage = packageName;
    }
}
