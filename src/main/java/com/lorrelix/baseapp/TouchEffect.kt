package com.lorrelix.baseapp

import android.view.View

object TouchEffect {
    var isBackEffect: Boolean = false

    fun init() {
        TODO("GAP")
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

    fun pause() {
        TODO("GAP")
    }

    fun resume() {
        TODO("GAP")
    }
}
