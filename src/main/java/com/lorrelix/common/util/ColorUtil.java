package com.lorrelix.common.util;

/** ColorUtils under the name some callers use. */
public class ColorUtil {

    public static int withAlpha(int color, float alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }
}
