/*
 * Replaces a colour's top byte with alpha truncated to int: withAlpha(0xFF00FF00, 128f) gives
 * 0x8000FF00.
 */
package com.lorrelix.common.util;

public class ColorUtils {

    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | ((int) alpha << 24);
    }
}
