package com.lorrelix.util

object SessionReset {
    fun reset() {
        TODO("GAP")
    }
}
