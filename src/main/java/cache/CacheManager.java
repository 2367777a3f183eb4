package cache;

public class CacheManager {

    public static void init(int version, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }
}
