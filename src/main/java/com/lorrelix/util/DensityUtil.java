/*
 * Converts dp to pixels through ScreenUtils, without rounding.
 */
package com.lorrelix.util;

import android.content.Context;

public class DensityUtil {

    public static float dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
