/*
 * Holds the package names of common social apps, plus one global auto-correct flag key.
 */
package app.constants;

/**
 * 社交应用包名
 */

public class SocialAppPackages {
    public static final String facebookPackage = "com.facebook.katana";
    public static final String messengerPackage = "com.facebook.orca";
    public static final String whatsappPackage = "com.whatsapp";
    public static final String instagramPackage = "com.instagram.android";
    public static final String vkPackage = "com.vkontakte.android";
    public static final String telegramPackage = "org.telegram.messenger";

    //自动纠错开关标志位
    public static final String autoCorrectCommitOpenFlag = "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL";

}
