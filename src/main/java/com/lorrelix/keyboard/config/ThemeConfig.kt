package com.lorrelix.keyboard.config

import android.view.View

object ThemeConfig {
    fun applyTheme(view: View): Unit = TODO("GAP")

    fun isPortraitResized(): Boolean = TODO("GAP")

    fun isLandscapeResized(): Boolean = TODO("GAP")
}
