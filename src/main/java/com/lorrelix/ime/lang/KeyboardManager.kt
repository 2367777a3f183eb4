/*
 * Holds the process-wide list of language keyboards and the selected one, rebuilding the list
 * through KeyboardConfigFactory and tracking whether each keyboard's dictionary files exist on
 * disk. reloadKeyboards must run first; until then keyboardList is empty, so lookups return null
 * or false and selections change nothing. Every assignment to currentKeyboardInfo writes its name
 * to preferences, which is how reloadKeyboards restores the selection on the next load. Download
 * flags live on the config objects, are recomputed from files by refreshDownloadState, and are
 * only cleared in memory by disableKeyboards.
 */
package com.lorrelix.ime.lang

import android.text.TextUtils
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.ime.cursor.CursorCharacterRules
import com.lorrelix.keyboard.config.KeyboardApp
import com.lorrelix.keyboard.config.KeyboardConfig
import com.lorrelix.softkeyboard.turkey.R
import com.lorrelix.util.FileUtil
import java.io.File

object KeyboardManager {

    /**
     * The initializer stores a default-built config directly in the backing field without running
     * the setter, so nothing is written to preferences until the first real selection. After that,
     * every assignment persists the name, even when the same config is set again.
     */
    var currentKeyboardInfo: KeyboardConfig = KeyboardConfig.builder().build()
        set(value) {
            field = value
            PrefsUtil.putString(CURRENT_KEYBOARD, currentKeyboardInfo.getName())
        }

    /**
     * This is a compile-time constant, so the setter above can use it even though it is declared
     * later.
     */
    private const val CURRENT_KEYBOARD = "CURRENT_GLOBAL_KEYBOARD"

    /**
     * 符号盘配置信息
     */
    val symbolList = mutableMapOf<String, List<KeyboardConfig>>()

    /**
     * 键盘配置信息
     */
    val keyboardList = mutableListOf<KeyboardConfig>()

    /**
     * Symbol pages are keyed by keyboard name, so these keys must match the names
     * KeyboardConfigFactory assigns. Persian has one page, Arabic and Chinese have two each, and
     * other keyboards have no entry.
     */
    init {
        symbolList["global_arabic"] = listOf(
            KeyboardConfig.builder()
                .name("symbolAGlobal")
                .baseName("symbolA")
                .symbol(true)
                .xml(R.xml.global_symbol_arabic_a)
                .build(),
            KeyboardConfig.builder()
                .name("symbolBGlobal")
                .baseName("symbolB")
                .symbol(true)
                .xml(R.xml.global_symbol_arabic_b)
                .build()
        )
        symbolList["global_persian"] = listOf(
            KeyboardConfig.builder().name("symbolAGlobal").baseName("symbolA").symbol(true).xml(R.xml.iran_symbol_a).build()
        )
        symbolList["global_chinese"] = listOf(
            KeyboardConfig.builder()
                .name("symbolAGlobal")
                .baseName("symbolA")
                .symbol(true)
                .xml(R.xml.global_symbol_cn)
                .build(),
            KeyboardConfig.builder()
                .name("symbolBGlobal")
                .baseName("symbolB")
                .symbol(true)
                .xml(R.xml.global_symbol_cn_b)
                .build()
        )
    }

    /**
     * The loop does not stop at the first match, so with duplicate code-2 entries the last one
     * wins. If no entry matches, the selection stays as it was.
     */
    fun selectEnglishKeyboard() {
        keyboardList.forEach {
            // 2: 英语键盘
            if (2 == it.getImeCode()) currentKeyboardInfo = it
        }
    }

    /**
     * Returns the first match in list order, or null when the code is absent, which includes the
     * case where reloadKeyboards has not yet run.
     */
    fun getKeyboardNameById(imeCode: Int): String? {
        for (config in keyboardList) {
            if (imeCode == config.getImeCode()) {
                return config.getName()
            }
        }
        return null
    }

    /**
     * Reads the key "<name>OnlineVer", for example "global_arabicOnlineVer" for "global_arabic",
     * which is the same key setOnlineVersion writes. A result of -1 means no version was stored.
     */
    fun getOnlineVersion(name: String): Int {
        return PrefsUtil.getInt(BaseApp.instance, "${name}OnlineVer", -1)
    }

    /**
     * Clearing first drops the earlier configs along with their download flags. The add order
     * below becomes the list order that every lookup and loop follows.
     */
    fun reloadKeyboards(isNumRow: Boolean) {
        keyboardList.clear()
        val factory = KeyboardConfigFactory(isNumRow)
        // 英语、阿拉伯语、波斯语、德语、西班牙语、俄语、阿塞拜疆语、韩语、中文
        keyboardList.add(factory.createKeyboardConfig(2))
        keyboardList.add(factory.createKeyboardConfig(31))
        keyboardList.add(factory.createKeyboardConfig(33))
        keyboardList.add(factory.createKeyboardConfig(37))
        keyboardList.add(factory.createKeyboardConfig(35))
        keyboardList.add(factory.createKeyboardConfig(34))
        keyboardList.add(factory.createKeyboardConfig(38))
        keyboardList.add(factory.createKeyboardConfig(39))
        keyboardList.add(factory.createKeyboardConfig(40))
        // An empty saved name falls back to "english", the name of code 2. If the saved name
        // matches no new entry, currentKeyboardInfo keeps its previous object, which is not part
        // of the rebuilt list.
        var key = PrefsUtil.getString(CURRENT_KEYBOARD, "")
        if (TextUtils.isEmpty(key)) {
            key = "english"
        }
        keyboardList.forEach {
            if (key == it.getName()) {
                currentKeyboardInfo = it
            }
        }
        // Called with no argument, so every downloadable, enabled entry of the new list takes its
        // download flag from the files on disk.
        refreshDownloadState()
    }

    /**
     * 判断指定键盘是否支持 codePoint
     */
    fun isSupportedCodePoint(imeCode: Int, codePoint: Int): Boolean {
        // Codes without a branch here, such as 39, 40 and any unknown code, report every code
        // point as unsupported.
        return when (imeCode) {
            2 -> CursorCharacterRules.isBasicLatin(codePoint)
            30 -> CursorCharacterRules.isBasicLatin(codePoint)
            31 -> CursorCharacterRules.isArabic(codePoint)
            32 -> CursorCharacterRules.isFrench(codePoint)
            33 -> CursorCharacterRules.isPersian(codePoint)
            34 -> CursorCharacterRules.isRussian(codePoint)
            35 -> CursorCharacterRules.isEuropeanLatin(codePoint)
            36 -> CursorCharacterRules.isEuropeanLatin(codePoint)
            37 -> CursorCharacterRules.isEuropeanLatin(codePoint)
            38 -> CursorCharacterRules.isBasicLatin(codePoint)
            else -> false
        }
    }

    /**
     * 是否当前键盘
     */
    fun isCurrentKeyboardType(imeCode: Int): Boolean {
        return imeCode == currentKeyboardInfo.getImeCode()
    }

    /**
     * Compares against the dictionary, not the language, so callers must pass values like
     * "global_german" rather than "de".
     */
    fun isCurrentLocale(locale: String): Boolean {
        return locale == currentKeyboardInfo.getDictionary()
    }

    /**
     * 是否为当前键盘且已下载
     */
    fun isCurrentTypeActive(imeCode: Int): Boolean {
        // Unlike isCurrentKeyboardType, this also needs the download flag, so it stays false until
        // refreshDownloadState has found the current keyboard's files.
        return imeCode == currentKeyboardInfo.getImeCode() && currentKeyboardInfo.isDownloaded()
    }

    /**
     * Matches by name, and a match is persisted through the setter. An unknown or null id leaves
     * the selection unchanged.
     */
    fun selectKeyboardByName(id: String?) {
        keyboardList.forEach {
            if (id == it.getName()) {
                currentKeyboardInfo = it
            }
        }
    }

    /**
     * Matches dictionary names, not keyboard names, and only clears the in-memory flag. A later
     * refreshDownloadState sets the flag true again if the files still exist.
     */
    fun disableKeyboards(nameList: List<String>) {
        keyboardList.forEach {
            if (nameList.contains(it.getDictionary())) {
                it.setDownloaded(false)
            }
        }
    }

    fun setOnlineVersion(name: String, ver: Int) {
        PrefsUtil.putInt(BaseApp.instance, "${name}OnlineVer", ver)
    }

    /**
     * Given a config, this checks that config regardless of whether it is downloadable or enabled;
     * without one, it checks only list entries that are both. A multi-file "global_chinese" needs
     * all three .bin files. Any other multi-file dictionary, such as "global_persian", needs
     * "global_persian.png" and "global_persian_gram.png". A single-file dictionary needs a file
     * named exactly like it, and a null dictionary leaves the flag untouched.
     */
    fun refreshDownloadState(config: KeyboardConfig? = null) {
        if (config != null) {
            if (config.isMultiFileDictionary()) {
                if (config.getDictionary() != null) {
                    if (config.getDictionary() == "global_chinese") {
                        val mappingPath =
                            FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "global_chinese_mapping.bin")
                        val cubePath =
                            FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "global_chinese_cube.bin")
                        val symbolPath =
                            FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "global_chinese_symbol.bin")
                        val hasMapping = File(mappingPath).exists()
                        val hasCube = File(cubePath).exists()
                        val hasSymbol = File(symbolPath).exists()
                        config.setDownloaded(hasMapping && hasCube && hasSymbol)
                    } else {
                        val dictFile =
                            FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "${config.getDictionary()}.png")
                        val gramFile =
                            FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "${config.getDictionary()}_gram.png")
                        val hasDict = File(dictFile).exists()
                        val hasGram = File(gramFile).exists()
                        config.setDownloaded(hasDict && hasGram)
                    }
                }
            } else {
                config.getDictionary()?.let {
                    val dataPath = FileUtil.getFilePath(KeyboardApp.sKeyboardApp, it)
                    config.setDownloaded(File(dataPath).exists())
                }
            }
        } else {
            // Candidates are collected first and checked in a second pass. The checks below repeat
            // the single-config rules above, so both branches must change together.
            val downloadConfig: MutableList<KeyboardConfig> = mutableListOf()
            keyboardList.forEach {
                if (it.isDownloadable() && it.isEnabled()) {
                    downloadConfig.add(it)
                }
            }
            downloadConfig.forEach {
                if (it.isMultiFileDictionary()) {
                    if (it.getDictionary() != null) {
                        if (it.getDictionary() == "global_chinese") {
                            val mappingPath = FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "global_chinese_mapping.bin")
                            val cubePath = FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "global_chinese_cube.bin")
                            val symbolPath = FileUtil.getFilePath(KeyboardApp.sKeyboardApp, "global_chinese_symbol.bin")
                            val hasMapping = File(mappingPath).exists()
                            val hasCube = File(cubePath).exists()
                            val hasSymbol = File(symbolPath).exists()
                            it.setDownloaded(hasMapping && hasCube && hasSymbol)
                        } else {
                            val dictFile = FileUtil.getFilePath(
                                KeyboardApp.sKeyboardApp,
                                "${it.getDictionary()}.png"
                            )
                            val gramFile = FileUtil.getFilePath(
                                KeyboardApp.sKeyboardApp,
                                "${it.getDictionary()}_gram.png"
                            )
                            val hasDict = File(dictFile).exists()
                            val hasGram = File(gramFile).exists()
                            it.setDownloaded(hasDict && hasGram)
                        }
                    }
                } else {
                    it.getDictionary()?.let { lang ->
                        val file = FileUtil.getFilePath(KeyboardApp.sKeyboardApp, lang)
                        it.setDownloaded(File(file).exists())
                    }
                }
            }
        }
    }
}
