package com.lorrelix.baseapp

import android.graphics.Point
import android.view.View

object TouchEffect {
    var isBackEffect: Boolean = false

    /** A new input view starts without a touch effect until a skin loads one. */
    fun init() {
        isBackEffect = false
    }

    /** The effect's folder; the renderer is a plain stand-in, so only where it would draw is kept. */
    var path: String = ""
    val position = Point()
    val lastTouch = Point()

    fun load(path: String, container: View) {
        this.path = path
    }

    fun onTouch(x: Int, y: Int) {
        lastTouch.set(x, y)
    }

    fun setPosition(x: Int, y: Int) {
        position.set(x, y)
    }

    /** Nothing plays until a skin loads an effect. */
    fun pause() {
    }

    fun resume() {
    }
}
