/*
 * Reads the double-space setting from preferences, on unless stored off.
 */
package spacing;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class DoubleSpaceUtil {

    public static boolean isEnabled() {
        return PrefsUtil.getBoolean("SETTING_DOUBLE_SPACE", true);
    }
}
