package spacing;

public class DoubleSpaceUtil {

    public static boolean isEnabled() {
        throw new UnsupportedOperationException("GAP");
    }
}
