package com.lorrelix.ime.lang

/** The global-language choice of the language key. */
object LangManager {

    fun getConfig(): Config = TODO("GAP")

    fun isGlobalIme(imeType: Int): Boolean = TODO("GAP")

    class Config(val selectedLang: String?, val imeType: Int)
}
