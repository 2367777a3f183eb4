package com.lorrelix.keyboard.led

/** The LED light of LED skins; the skins in use have none, so there is nothing to light or free. */
object LedEffect {
    fun setArea(width: Float, height: Float) {
    }

    fun onTouch(x: Float, y: Float) {
    }

    fun reset() {
    }

    fun release() {
    }
}
