package com.lorrelix.hand

import android.content.Context
import android.view.View
import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.keyboard.Keyboard
import com.lorrelix.keyboard.KeyboardView
import com.lorrelix.keyboard.config.KeyboardConfig

object HandWriteConfig {
    fun init(): Unit = TODO("GAP")

    fun setKeyboardConfigs(configs: List<KeyboardConfig>): Unit = TODO("GAP")

    fun applyTo(configs: MutableList<KeyboardConfig>): Unit = TODO("GAP")

    fun setMode(mode: Int): Unit = TODO("GAP")

    fun setPadding(container: View?, left: Int, right: Int, bottom: Int): Unit = TODO("GAP")

    fun reset(context: Context): Unit = TODO("GAP")

    fun onWindowHidden(context: Context): Unit = TODO("GAP")

    fun onKeyboardChanged(view: KeyboardView?, keyboard: Keyboard?, ime: LorrelixSoftKeyboard): Unit = TODO("GAP")
}
