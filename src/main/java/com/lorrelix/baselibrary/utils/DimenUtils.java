/*
 * Converts dp values to pixels, preferring the library's own d_N dimension resources and falling
 * back to the display density, and reads the screen size in pixels.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.util.TypedValue;

import com.lorrelix.baselibrary.R;

public class DimenUtils {

    public static float dpToPx(final Context context, float dpValue) {
        // Zero or negative input returns 0 without any lookup.
        if (dpValue <= 0) {
            return 0f;
        }
        try {
            // Rounds to the nearest whole dp, so 17.6 becomes d_18. An unknown name gives id 0,
            // whose lookup throws and sends control to the density fallback, as does an
            // uninitialised ResourceUtils.
            String dimenName = "d_" + (int) (dpValue + 0.5);
            int id = context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
            return ResourceUtils.getDimension(id);
        } catch (Exception e) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dpValue, context.getResources().getDisplayMetrics());
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDimenByDp(final Context context, int dp) {
        // Sizes 18 to 26 in steps of 2 use compiled resource ids directly; every other size goes
        // through the name lookup in dpToPx.
        switch (dp) {
            case 18:
                return ResourceUtils.getDimension(R.dimen.d_18);
            case 20:
                return ResourceUtils.getDimension(R.dimen.d_20);
            case 22:
                return ResourceUtils.getDimension(R.dimen.d_22);
            case 24:
                return ResourceUtils.getDimension(R.dimen.d_24);
            case 26:
                return ResourceUtils.getDimension(R.dimen.d_26);
            default:
                return dpToPx(context, dp);
        }
    }
}
