package com.lorrelix.keyboard.config

import android.view.View
import com.lorrelix.baselibrary.utils.PrefsUtil

object ThemeConfig {
    fun applyTheme(view: View): Unit = TODO("GAP")

    fun isPortraitResized(): Boolean = PrefsUtil.getInt("CURRENT_KEYBOARD_HEIGHT_V1", 0) != 0

    fun isLandscapeResized(): Boolean = PrefsUtil.getInt("CURRENT_KEYBOARD_HEIGHT_V1_HOR", 0) != 0
}
