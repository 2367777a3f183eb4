package com.lorrelix.hand

import android.content.Context
import android.view.View
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.keyboard.Keyboard
import com.lorrelix.keyboard.KeyboardView
import com.lorrelix.keyboard.config.KeyboardConfig

object HandWriteConfig {
    private const val MODE_KEY = "HAND_WRITE_MODE"
    var mode = 0
        private set
    private var previousConfigs: List<KeyboardConfig> = emptyList()

    fun init() {
        mode = PrefsUtil.getInt(MODE_KEY, 0)
    }

    /** The configs in use before a rebuild: their handwriting switches carry over in [applyTo]. */
    fun setKeyboardConfigs(configs: List<KeyboardConfig>) {
        previousConfigs = configs
    }

    fun applyTo(configs: MutableList<KeyboardConfig>) {
        for (config in configs) {
            previousConfigs.firstOrNull { it.name == config.name }?.let { config.isHandwrite = it.isHandwrite }
        }
    }

    fun setMode(mode: Int) {
        this.mode = mode
        PrefsUtil.putInt(MODE_KEY, mode)
    }

    /** No handwriting panel is open on these keyboards, so there is nothing to pad, reset or hide. */
    fun setPadding(container: View?, left: Int, right: Int, bottom: Int) {
    }

    fun reset(context: Context) {
    }

    fun onWindowHidden(context: Context) {
    }

    fun onKeyboardChanged(view: KeyboardView?, keyboard: Keyboard?, ime: LorrelixSoftKeyboard) {
    }
}
