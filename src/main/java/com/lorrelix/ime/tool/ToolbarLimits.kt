package com.lorrelix.ime.tool

object ToolbarLimits {
    val maxCount: Int
        get() = TODO("GAP")
}
