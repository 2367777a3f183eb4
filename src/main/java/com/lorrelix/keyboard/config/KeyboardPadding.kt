package com.lorrelix.keyboard.config

import android.view.View

object KeyboardPadding {
    fun getLeft(): Int = TODO("GAP")

    fun getRight(): Int = TODO("GAP")

    fun getBottom(): Int = TODO("GAP")

    fun applyPadding(view: View?): Unit = TODO("GAP")

    fun observe(callback: Runnable): Unit = TODO("GAP")

    fun reset(): Unit = TODO("GAP")
}
