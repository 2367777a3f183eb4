package com.lorrelix.ime.tool

import android.content.res.Resources

object ToolbarLimits {
    /** As many tools as fit the screen width at 56 dp each. */
    val maxCount: Int
        get() = Resources.getSystem().displayMetrics.run { (widthPixels / density / 56).toInt() }
}
