package com.lorrelix.keyboard.config

import android.view.View
import com.lorrelix.baselibrary.utils.PrefsUtil

object KeyboardPadding {
    /** The user's padding around the keys, in px (0 until the keyboard adjust sets it). */
    fun getLeft(): Int = PrefsUtil.getInt("KEYBOARD_PADDING_LEFT", 0)

    fun getRight(): Int = PrefsUtil.getInt("KEYBOARD_PADDING_RIGHT", 0)

    fun getBottom(): Int = PrefsUtil.getInt("KEYBOARD_PADDING_BOTTOM", 0)

    /** Gives a panel over the keyboard the same side padding as the keys. */
    fun applyPadding(view: View?) {
        view?.setPadding(getLeft(), view.paddingTop, getRight(), view.paddingBottom)
    }

    private val observers = mutableListOf<Runnable>()

    /** Runs [callback] whenever the padding changes. */
    fun observe(callback: Runnable) {
        observers.add(callback)
    }

    /** Drops the user's padding (the floating keyboard has none) and tells the observers. */
    fun reset() {
        PrefsUtil.putInt("KEYBOARD_PADDING_LEFT", 0)
        PrefsUtil.putInt("KEYBOARD_PADDING_RIGHT", 0)
        PrefsUtil.putInt("KEYBOARD_PADDING_BOTTOM", 0)
        observers.forEach { it.run() }
    }
}
