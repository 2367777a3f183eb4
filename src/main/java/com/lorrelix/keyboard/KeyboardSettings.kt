/*
 * Keeps a key preview switch in memory and reads two stored integers through PrefsUtil, with their
 * defaults.
 */
package com.lorrelix.keyboard

import com.lorrelix.baselibrary.utils.PrefsUtil

object KeyboardSettings {
    var isPreviewEnabled = true

    fun getVoiceTypingCount(): Int = PrefsUtil.getInt("VOICE_TYPING_COUNT", 0)

    fun getPressDelay(): String = PrefsUtil.getInt("PRESS_DELAY", 400).toString()
}
