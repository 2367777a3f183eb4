package com.lorrelix.baseapp

import android.view.View

object TouchEffect {
    var isBackEffect: Boolean = false

    /** A new input view starts without a touch effect until a skin loads one. */
    fun init() {
        isBackEffect = false
    }

    fun load(path: String, container: View) {
        TODO("GAP")
    }

    fun onTouch(x: Int, y: Int) {
        TODO("GAP")
    }

    fun setPosition(x: Int, y: Int) {
        TODO("GAP")
    }

    /** Nothing plays until a skin loads an effect. */
    fun pause() {
    }

    fun resume() {
    }
}
