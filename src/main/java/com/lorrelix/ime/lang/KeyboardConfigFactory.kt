/*
 * Maps a numeric IME code to a fully populated KeyboardConfig, with one branch per language; an
 * unknown code yields a default-built config instead of an error. Besides the code, the only input
 * is isNumRow, which is fixed at construction and decides the layout. Most branches pick between
 * two XML layouts, while the Azerbaijani, German, Spanish and Italian branches keep one XML and
 * switch rowMode between 4 and 2 instead. KeyboardManager.reloadKeyboards builds a new factory and
 * calls createKeyboardConfig once per code it lists, so a changed isNumRow takes effect only
 * through a new factory.
 */
package com.lorrelix.ime.lang

import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.keyboard.config.KeyboardConfig
import com.lorrelix.keyboard.config.TranslationInfo
import com.lorrelix.softkeyboard.turkey.R

/**
 * 键盘配置工厂
 */
class KeyboardConfigFactory(private val isNumRow: Boolean) {

    /**
     * Every branch sets baseName "english", passes imeCode through unchanged, and uses "tr" as the
     * second TranslationInfo argument. Hint strings are fetched through ResourceUtils during this
     * call. Name and dictionary differ in places: code 32 is named "global_french" but uses
     * dictionary "french". KeyboardManager selects and persists by name, but isCurrentLocale and
     * disableKeyboards match by dictionary, so editing either string changes which lookups hit.
     */
    fun createKeyboardConfig(imeCode: Int): KeyboardConfig {
        // The when is an expression, so every branch, else included, must yield a KeyboardConfig.
        // A new language needs a branch here and a call in KeyboardManager.reloadKeyboards to
        // appear in keyboardList.
        val keyboardConfig =
            when (imeCode) {
                // 阿塞拜疆语
                38 -> KeyboardConfig.builder()
                    .name("global_azerbaijan")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("az")
                    .dictionary("global_azerbaijan")
                    .selectable(true)
                    .displayName("Azərbaycan")
                    .rowMode(if (isNumRow) 4 else 2)
                    .xml(R.xml.azerbaijan_keyboard)
                    .translationInfo(
                        TranslationInfo(
                            "az", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_azerbaijan)
                        )
                    )
                    .build()
                // Turkish is the only branch that sets hasExtraLetters, and its TranslationInfo
                // passes "tr" as both of its first two arguments.
                30 -> KeyboardConfig.builder()
                    .name("global_turkey")
                    .baseName("english")
                    .imeCode(imeCode)
                    .dictionary("global_turkey")
                    .language("tr")
                    .hasExtraLetters(true)
                    .selectable(true)
                    .displayName("Türkçe")
                    .translationInfo(
                        TranslationInfo(
                            "tr", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_turkey)
                        )
                    )
                    .xml(if (isNumRow) R.xml.turkey_keyboard_with_row else R.xml.turkey_keyboard)
                    .build()
                // This branch shares the "french" dictionary and both French XML layouts with case
                // 15. The two differ only in name and in that just this one carries translation
                // info, so a lookup by dictionary cannot tell them apart.
                32 -> KeyboardConfig.builder()
                    .name("global_french")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("fr")
                    .dictionary("french")
                    .selectable(true)
                    .displayName("Français")
                    .xml(
                        if (isNumRow) R.xml.keyboard_french_with_row else R.xml.keyboard_french
                    )
                    .translationInfo(
                        TranslationInfo(
                            "fr", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_french)
                        )
                    )
                    .build()
                // Arabic sets needDownload and supportPrediction together, as case 40 does. With
                // rtl(true) it is one of two right-to-left branches, the other being 33, and its
                // numeric-row layout is the _ar variant.
                31 -> KeyboardConfig.builder()
                    .name("global_arabic")
                    .baseName("english")
                    .imeCode(imeCode)
                    .dictionary("global_arabic")
                    .language("ar")
                    .selectable(true)
                    .displayName("العربية")
                    .needDownload(true)
                    .supportPrediction(true)
                    .rtl(true)
                    .xml(
                        if (isNumRow) R.xml.keyboard_arabic_with_row_ar else R.xml.keyboard_arabic
                    )
                    .translationInfo(
                        TranslationInfo(
                            "ar", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_arabic)
                        )
                    )
                    .build()
                // The German XML does not change with isNumRow; only rowMode carries the
                // difference. For example, isNumRow true gives rowMode 4 and false gives 2.
                37 -> KeyboardConfig.builder()
                    .name("global_german")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("de")
                    .dictionary("global_german")
                    .selectable(true)
                    .displayName("Deutsch")
                    .rowMode(if (isNumRow) 4 else 2)
                    .xml(R.xml.german_keyboard)
                    .translationInfo(
                        TranslationInfo(
                            "de", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_german)
                        )
                    )
                    .build()

                // Russian is the only branch that switches autoCapital off explicitly, and with
                // case 40 the only one that requests customCandidate.
                34 -> KeyboardConfig.builder()
                    .name("global_russian")
                    .baseName("english")
                    .imeCode(imeCode)
                    .autoCapital(false)
                    .customCandidate(true)
                    .language("ru")
                    .dictionary("global_russian")
                    .selectable(true)
                    .displayName("Русский")
                    .xml(if (isNumRow) R.xml.keyboard_russian_with_row else R.xml.keyboard_russian)
                    .translationInfo(
                        TranslationInfo(
                            "ru", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_russian)
                        )
                    )
                    .build()
                // Persian needs a download like Arabic but, unlike 31 and 40, does not set
                // supportPrediction. Its numeric-row layout is the _ar variant of the swift XML.
                33 -> KeyboardConfig.builder()
                    .name("global_persian")
                    .baseName("english")
                    .imeCode(imeCode)
                    .dictionary("global_persian")
                    .language("fa")
                    .selectable(true)
                    .needDownload(true)
                    .displayName("فارسی")
                    .rtl(true)
                    .xml(
                        if (isNumRow) R.xml.keyboard_persian_swift_with_row_ar else R.xml.keyboard_persian_swift
                    )
                    .translationInfo(
                        TranslationInfo(
                            "fa", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_persian)
                        )
                    )
                    .build()
                // Spanish follows the fixed-XML rowMode pattern, and
                // KeyboardManager.isSupportedCodePoint maps 35, 36 and 37 to the same European
                // Latin check.
                35 -> KeyboardConfig.builder()
                    .name("global_spanish")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("es")
                    .dictionary("global_spanish")
                    .selectable(true)
                    .displayName("Español")
                    .rowMode(if (isNumRow) 4 else 2)
                    .xml(R.xml.spanish_keyboard)
                    .translationInfo(
                        TranslationInfo(
                            "es", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_spanish)
                        )
                    )
                    .build()
                36 -> KeyboardConfig.builder()
                    .name("global_italy")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("it")
                    .dictionary("global_italy")
                    .selectable(true)
                    .displayName("Italiano")
                    .rowMode(if (isNumRow) 4 else 2)
                    .xml(R.xml.italy_keyboard)
                    .translationInfo(
                        TranslationInfo(
                            "it", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_italy)
                        )
                    )
                    .build()
                // French of the EN/FR chooser (toggleEnFrMode sets type 15).
                15 -> KeyboardConfig.builder()
                    .name("french")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("fr")
                    .dictionary("french")
                    .selectable(true)
                    .displayName("Français")
                    .xml(
                        if (isNumRow) R.xml.keyboard_french_with_row else R.xml.keyboard_french
                    )
                    .build()
                // KeyboardManager falls back to this entry: selectEnglishKeyboard looks for code
                // 2, and reloadKeyboards restores the name "english" when nothing was saved, so
                // this name and code must stay paired.
                2 -> KeyboardConfig.builder()
                    .name("english")
                    .baseName("english")
                    .imeCode(imeCode)
                    .language("en")
                    .dictionary("english")
                    .selectable(true)
                    .displayName("English")
                    .xml(
                        if (isNumRow) R.xml.keyboard_english_with_row else R.xml.keyboard_english
                    )
                    .translationInfo(
                        TranslationInfo(
                            "en", "tr",
                            ResourceUtils.getString(R.string.translate_hint_english)
                        )
                    )
                    .build()
                // 韩语
                39 -> KeyboardConfig.builder()
                    .name("global_korea")
                    .baseName("english")
                    .imeCode(imeCode)
                    .dictionary("global_korea")
                    .inputMode(1)
                    .language("ko")
                    .composing(true)
                    .selectable(true)
                    .displayName("한국어")
                    .xml(
                        if (isNumRow) R.xml.keyboard_korean_with_row else R.xml.keyboard_korean
                    )
                    .translationInfo(
                        TranslationInfo(
                            "ko", "tr",
                            ResourceUtils.getString(R.string.translate_hint_global_korea)
                        )
                    )
                    .build()
                // Korean and Chinese are the only branches with inputMode(1) and composing(true),
                // and Chinese alone turns autoCorrect off. KeyboardManager.refreshDownloadState
                // treats the dictionary name "global_chinese" specially and checks three .bin
                // files for it, so renaming it here changes which files are checked. The hint is a
                // literal string rather than a ResourceUtils lookup.
                40 -> KeyboardConfig.builder()
                    .name("global_chinese")
                    .baseName("english")
                    .imeCode(imeCode)
                    .dictionary("global_chinese")
                    .inputMode(1)
                    .language("zh")
                    .needDownload(true)
                    .supportPrediction(true)
                    .composing(true)
                    .selectable(true)
                    .autoCapital(true)
                    .customCandidate(true)
                    .autoCorrect(false)
                    .displayName("中文")
                    .xml(
                        if (isNumRow) R.xml.chinese_keyboard_with_row else R.xml.chinese_keyboard
                    )
                    .translationInfo(TranslationInfo("zh", "tr", "请在这输入中文"))
                    .build()
                else -> KeyboardConfig.builder().build()
            }
        // An unknown code arrives here as the default-built config from else, so callers always
        // get an object whose fields hold the builder's defaults rather than an exception.
        return keyboardConfig
    }
}
