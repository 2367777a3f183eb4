/*
 * Checks the keyboard configurations in KeyboardManager and throws IllegalArgumentException at the
 * first problem. validateAll compares each local keyboard with every other local one, and with
 * each non-hidden remote config, requiring distinct imeCode, id and locale. It then checks that
 * any symbol keyboards a config declares are present in KeyboardManager.symbolList.
 */
package com.lorrelix.ime.lang

import com.lorrelix.keyboard.config.KeyboardApp
import com.lorrelix.keyboard.config.KeyboardConfig

class KeyboardConfigValidator {

    private fun checkUnique(config: KeyboardConfig, other: KeyboardConfig) {
        // An equal pair is skipped; this is how the nested loop avoids comparing a keyboard with
        // itself.
        if (config == other) {
            return
        }
        // Fields are checked in this order, so the message names the first one that clashes.
        if (config.imeCode == other.imeCode) {
            throw IllegalArgumentException("imeCode 重复")
        }
        if (config.id == other.id) {
            throw IllegalArgumentException("id 重复")
        }
        if (config.locale == other.locale) {
            throw IllegalArgumentException("locale 重复")
        }
    }

    private fun checkSymbolKeyboards(config: KeyboardConfig) {
        if (config.hasSymbolA || config.hasSymbolB) {
            // The lookup is by the config's id; a missing entry throws even if only one symbol
            // keyboard is declared.
            val list = KeyboardManager.symbolList[config.id]
                ?: throw IllegalArgumentException("未找到对应符号键盘")
            if (config.hasSymbolA) {
                var has = false
                for (c in list) {
                    // The symbol A keyboard is recognised only by the fixed id "symbolAGlobal"
                    // within that list.
                    if (c.id == "symbolAGlobal") {
                        has = true
                        break
                    }
                }
                if (!has) {
                    throw IllegalArgumentException("未找到对应符号A键盘")
                }
            }
            if (config.hasSymbolB) {
                var has = false
                for (c in list) {
                    if (c.id == "symbolBGlobal") {
                        has = true
                        break
                    }
                }
                if (!has) {
                    throw IllegalArgumentException("未找到对应符号B键盘")
                }
            }
        }
    }

    fun validateAll() {
        val keyboardConfigProvider = KeyboardApp.getKeyboardConfigProvider()
        // With no provider, remoteKeyboards is null and the remote checks are skipped.
        val remoteKeyboards = keyboardConfigProvider?.configs
        for (config in KeyboardManager.keyboardList) {
            // Every pair is visited in both orders, so a duplicate throws on its first encounter.
            for (other in KeyboardManager.keyboardList) {
                checkUnique(config, other)
            }
            remoteKeyboards?.forEach {
                // Hidden remote configs are exempt from the uniqueness checks.
                if (!it.isHidden) {
                    checkUnique(config, it)
                }
            }
            checkSymbolKeyboards(config)
        }
    }
}
