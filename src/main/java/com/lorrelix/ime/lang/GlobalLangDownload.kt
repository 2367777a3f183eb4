package com.lorrelix.ime.lang

import com.lorrelix.keyboard.config.KeyboardConfig

/** Downloads the dictionaries of the global languages. */
object GlobalLangDownload {

    fun start() {
        TODO("GAP")
    }

    fun check(config: KeyboardConfig) {
        TODO("GAP")
    }
}
