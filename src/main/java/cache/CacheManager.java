package cache;

/** Response-cache settings: cached answers are kept per cache version and package. */
public class CacheManager {
    public static int version;
    public static String packageName;

    public static void init(int version, String packageName) {
        CacheManager.version = version;
        CacheManager.packageName = packageName;
    }
}
