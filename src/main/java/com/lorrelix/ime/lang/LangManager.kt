package com.lorrelix.ime.lang

import com.lorrelix.baselibrary.utils.PrefsUtil

/** The global-language choice of the language key. */
object LangManager {

    /** The chosen global keyboard (null before one was ever stored) and its IME type. */
    fun getConfig(): Config {
        val name = PrefsUtil.getString("CURRENT_GLOBAL_KEYBOARD", "")
        return Config(if (name.isNullOrEmpty()) null else name, KeyboardManager.currentKeyboardInfo.getImeCode())
    }

    fun isGlobalIme(imeType: Int): Boolean = KeyboardManager.keyboardList.any { it.getImeCode() == imeType }

    class Config(val selectedLang: String?, val imeType: Int)
}
