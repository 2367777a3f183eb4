package com.lorrelix.keyboard.led

object LedEffect {
    fun setArea(width: Float, height: Float): Unit = TODO("GAP")

    fun onTouch(x: Float, y: Float): Unit = TODO("GAP")

    fun reset(): Unit = TODO("GAP")

    fun release(): Unit = TODO("GAP")
}
