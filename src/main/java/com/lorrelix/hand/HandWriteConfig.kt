package com.lorrelix.hand

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
    private var pad: HandWriteView? = null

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

    /** The pad sits inside the keyboard frame, which already carries this padding. */
    fun setPadding(container: View?, left: Int, right: Int, bottom: Int) {
    }

    /** A new input view (or none) drops the pad that belonged to the old one. */
    fun reset(context: Context) {
        pad?.let { (it.parent as? ViewGroup)?.removeView(it) }
        pad = null
    }

    /** Strokes left when the window hides are not carried to the next field. */
    fun onWindowHidden(context: Context) {
        pad?.clear()
    }

    /** A keyboard whose handwriting is on shows the pad over its upper rows; any other hides it. */
    fun onKeyboardChanged(view: KeyboardView?, keyboard: Keyboard?, ime: LorrelixSoftKeyboard) {
        val frame = view?.parent as? ViewGroup ?: return
        val shown = pad
        if (keyboard == null || !keyboard.config.isHandwrite) {
            shown?.let { frame.removeView(it) }
            return
        }
        if (shown == null || shown.parent !== frame) {
            shown?.let { (it.parent as? ViewGroup)?.removeView(it) }
            pad = HandWriteView(frame.context, keyboard).also { frame.addView(it, FrameLayout.LayoutParams(-1, -1)) }
        } else {
            shown.keyboard = keyboard
            shown.clear()
        }
    }
}
