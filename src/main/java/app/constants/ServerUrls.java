/*
 * Holds static base addresses and endpoints for remote services. Most of them end with a slash,
 * but emojiApiUrl and commonListUrl do not.
 */
package app.constants;

/**
 * 服务器地址配置
 */

public class ServerUrls {
    public static final String turkeyImeUrl = "http://turkey.ime.appservice.example/";
    public static final String turkeyAppCenterUrl = "http://turkey.appcenter.appservice.example/";
    public static final String skinServerUrl = "https://ime-skin.appservice.example/";
    public static final String turkeyAppCenterHttpsUrl = "https://turkey-appcenter.appservice.example/";
    public static final String versionCheckUrl = "http://ver.appservice.example/api/app/get_version/";
    public static final String emojiApiUrl = "http://turkey.ime.appservice.example/api/emoji";
    /**
     * It is assigned in the static block rather than in its declaration, so it is not a
     * compile-time constant. It can't serve as a switch label or an annotation value, and reading
     * it first initializes this class.
     */
    public static final String commonListUrl;        //默认通用名单地址

    static {
        commonListUrl = "https://asia-commonlist.appservice.example";
    }

}
