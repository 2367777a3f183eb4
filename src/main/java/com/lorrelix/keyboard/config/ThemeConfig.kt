package com.lorrelix.keyboard.config

import android.view.View
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager

object ThemeConfig {
    /** A panel over the keyboard takes the skin's panel background. */
    fun applyTheme(view: View) = KeyboardSkinManager.applyPanelBackground(view, true)

    fun isPortraitResized(): Boolean = PrefsUtil.getInt("CURRENT_KEYBOARD_HEIGHT_V1", 0) != 0

    fun isLandscapeResized(): Boolean = PrefsUtil.getInt("CURRENT_KEYBOARD_HEIGHT_V1_HOR", 0) != 0
}
