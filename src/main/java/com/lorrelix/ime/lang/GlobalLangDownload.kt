package com.lorrelix.ime.lang

import com.lorrelix.keyboard.config.KeyboardConfig

/** Downloads the dictionaries of the global languages. */
object GlobalLangDownload {

    fun start() {
        KeyboardManager.refreshDownloadState()
    }

    /** Refreshes whether the keyboard's dictionary files are on disk. */
    fun check(config: KeyboardConfig) {
        KeyboardManager.refreshDownloadState(config)
    }
}
