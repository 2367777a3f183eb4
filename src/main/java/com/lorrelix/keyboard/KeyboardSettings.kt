package com.lorrelix.keyboard

object KeyboardSettings {
    var isPreviewEnabled = true

    fun getVoiceTypingCount(): Int = TODO("GAP")

    fun getPressDelay(): String = TODO("GAP")
}
