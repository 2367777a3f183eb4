/*
 * Models one entry of a mini settings panel: a name resource and a numeric type, from which an
 * icon, a red-dot flag and a fixed event label are derived. The constructor stores both values and
 * then runs applyIconRes. That method switches on type and, for toggle-like entries, reads live
 * state from preferences, the theme, the cursor helper, the layout, the floating keyboard and the
 * preview settings to pick an on or off icon. Because this state is read at call time, calling
 * applyIconRes again after a setting changes refreshes the icon. A type with no branch leaves
 * every derived field at its current value.
 */
package com.lorrelix.softkeyboard.model

import android.os.Build
import android.provider.Settings
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.AppUtils
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.baselibrary.utils.ThemeUtil
import com.lorrelix.ime.cursor.CursorHelper
import com.lorrelix.keyboard.config.CursorRowConfig
import com.lorrelix.keyboard.config.KeyboardApp
import com.lorrelix.keyboard.config.LayoutConfig
import com.lorrelix.keyboard.floating.FloatingKeyboardUtils
import com.lorrelix.softkeyboard.turkey.R

/**
 * nameRes and type are plain constructor parameters. The properties with the same names receive
 * them only through the init block.
 */
class MiniSettingItem(nameRes: Int, type: Int) {
    /**
     * Never written in this class, so it stays 0 unless a caller assigns it.
     */
    var id = 0
    var nameRes = 0
    var iconRes = 0

    /**
     * Most branches reset this to false, but types 1, 3, 26, 30 and 46 leave it untouched. Those
     * types keep false on the first call, or whatever a caller set before a later call.
     */
    var isShowRed = false

    var type = 0

    /**
     * Written only by applyIconRes. Type 24 never writes it, so for that type it stays empty on
     * the first call.
     */
    var eventType = ""
        private set

    private fun isSa(): Boolean {
        return false
    }

    private fun isTamam(): Boolean {
        return false
    }

    // Sets the icon, red dot state and event label according to the item type
    fun applyIconRes() {
        // Types without a branch, such as 7, 11 or 13, change nothing. Toggle icons come from
        // state read now, so repeating the call after a setting changes picks up the new state.
        when (type) {
            0 -> {
                iconRes = R.drawable.to_height_setting_img
                isShowRed = false
                eventType = "键盘高度"
            }
            1 -> {
                iconRes = R.drawable.to_skin
                eventType = "皮肤"
            }
            2 -> {
                iconRes = R.drawable.to_sound
                isShowRed = false
                eventType = "键盘音乐"
            }
            3 -> {
                iconRes = R.drawable.to_share
                eventType = "分享"
            }
            4 -> {
                iconRes = R.drawable.to_font
                isShowRed = false
                eventType = "字体"
            }
            5 -> {
                // The icon follows ThemeUtil's night-mode state at the moment of the call.
                iconRes = if (ThemeUtil.isNightMode()) {
                    R.drawable.night_mode_on
                } else {
                    R.drawable.night_mode_off
                }
                isShowRed = false
                eventType = "夜间模式"
            }
            6 -> {
                eventType = "粘贴板"
                iconRes = R.drawable.to_paste
                isShowRed = false
            }
            8 -> {
                eventType = "文字大小"
                iconRes = R.drawable.text_size_setting
                isShowRed = false
            }
            9 -> {
                eventType = "反馈"
                iconRes = R.drawable.to_feedback
                // This is the only branch that can turn the red dot on. It uses the stored
                // FEED_MINISETTING_RED flag, which is false when absent.
                isShowRed = PrefsUtil.getBoolean("FEED_MINISETTING_RED", false)
            }
            10 -> {
                eventType = "光标工具"
                iconRes = R.drawable.to_cursor
                isShowRed = false
            }
            12 -> {
                eventType = "设置"
                iconRes = R.drawable.to_setting
                isShowRed = false
            }
            14 -> {
                eventType = "快捷短语"
                iconRes = R.drawable.to_quick_text
                isShowRed = false
            }
            15 -> {
                eventType = "候选词联想"
                iconRes = R.drawable.to_engine_setting
                isShowRed = false
            }
            16 -> {
                eventType = "拉丁注音"
                // IS_KZ_HELP defaults to true, so with no stored value this entry shows the
                // selected icon.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_KZ_HELP", true)) {
                    R.drawable.kz_help_selected
                } else {
                    R.drawable.kz_help_normal
                }
                isShowRed = false
            }
            17 -> {
                eventType = "首字母自动大写"
                // Reads the auto-caps state from the CursorHelper singleton each time this runs.
                iconRes = if (CursorHelper.getInstance().isAutoCapsEnabled) {
                    R.drawable.caps_on
                } else {
                    R.drawable.caps_off
                }
                isShowRed = false
            }
            18 -> {
                eventType = "数字次键"
                // The number row is treated as off when no preference is stored.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_NUMBER_ROW", false)) {
                    R.drawable.number_row_on
                } else {
                    R.drawable.number_row_off
                }
                isShowRed = false
            }
            19 -> {
                eventType = "位置"
                iconRes = R.drawable.to_location
                isShowRed = false
            }
            20 -> {
                eventType = "工具栏"
                // The open icon appears only once IS_QUICK_TOOL_OPEN_V1 has been stored as true;
                // it defaults to false.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_QUICK_TOOL_OPEN_V1", false)) {
                    R.drawable.tool_open
                } else {
                    R.drawable.tool_normal
                }
                isShowRed = false
            }
            21 -> {
                eventType = "键盘设置"
                iconRes = R.drawable.keyboard_setting
                isShowRed = false
            }
            22 -> {
                eventType = "Facebook"
                iconRes = R.drawable.to_facebook
                isShowRed = false
            }
            23 -> {
                eventType = "帮助页面"
                iconRes = R.drawable.to_kz_help_page
                isShowRed = false
            }
            24 -> {
                iconRes = R.drawable.to_kz_latin_row
                isShowRed = false
            }
            25 -> {
                eventType = "气泡开关"
                // The icon tracks the key preview setting held in KeyboardApp.settings.
                iconRes = if (KeyboardApp.settings.isPreviewEnabled) {
                    R.drawable.to_preview_open
                } else {
                    R.drawable.to_preview_close
                }
                isShowRed = false
            }
            26 -> {
                eventType = "行数调整"
                // The icon reflects IS_FONT_HELPER_OPEN, giving the normal icon when the value is
                // unset.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_FONT_HELPER_OPEN", false)) {
                    R.drawable.kz_help_selected
                } else {
                    R.drawable.kz_help_normal
                }
            }
            27 -> {
                eventType = "复制翻译"
                // The selected icon needs IS_TAP_TRANSLATE_ENABLE and, from M (API 23) on, overlay
                // permission from Settings.canDrawOverlays. Below M the preference alone decides.
                // Example: with the preference true on API 30 and no overlay permission, the
                // result is the normal icon.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_TAP_TRANSLATE_ENABLE", false)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(BaseApp.mContext)) {
                            R.drawable.copy_translate_selected
                        } else {
                            R.drawable.copy_translate_normal
                        }
                    } else {
                        R.drawable.copy_translate_selected
                    }
                } else {
                    R.drawable.copy_translate_normal
                }
                isShowRed = false
            }
            28 -> {
                iconRes = R.drawable.to_score
                isShowRed = false
                eventType = "SCORE"
            }
            29 -> {
                eventType = "帮助中心"
                iconRes = R.drawable.to_kz_help_page
                isShowRed = false
            }
            30 -> {
                eventType = "GOOGLE翻译"
                // The selected icon needs IS_TRANSLATE_OPEN_V10 stored as true; it defaults to
                // false.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_TRANSLATE_OPEN_V10", false)) {
                    R.drawable.mini_translate_selected
                } else {
                    R.drawable.mini_translate
                }
            }
            31 -> {
                eventType = "滑行输入"
                iconRes = R.drawable.slide_changer_icon
                isShowRed = false
            }
            40 -> {
                eventType = "单手模式"
                // One-handed state comes from the LayoutConfig singleton.
                iconRes = if (LayoutConfig.getInstance().isOneHandMode) {
                    R.drawable.one_hand_selected
                } else {
                    R.drawable.one_hand_normal
                }
                isShowRed = false
            }
            41 -> {
                eventType = "悬浮模式"
                // Floating and game modes use the same two icons, so only nameRes and eventType
                // tell types 41 and 42 apart.
                iconRes = if (FloatingKeyboardUtils.isFloatingMode()) {
                    R.drawable.floating_selected
                } else {
                    R.drawable.floating_nor
                }
                isShowRed = false
            }
            42 -> {
                eventType = "游戏模式"
                iconRes = if (FloatingKeyboardUtils.isGameMode()) {
                    R.drawable.floating_selected
                } else {
                    R.drawable.floating_nor
                }
                isShowRed = false
            }
            43 -> {
                eventType = "英法键盘"
                iconRes = R.drawable.en_fr
                isShowRed = false
            }
            45 -> {
                eventType = "sawa"
                // iconRes changes only when isTamam or isSa returns true, and each then checks
                // whether a particular app package is installed. Otherwise iconRes keeps its
                // current value, which is 0 on the call made from init.
                if (isTamam()) {
                    iconRes = if (AppUtils.isAppInstalled(BaseApp.mContext, "com.badambiz.pk.arab")) {
                        R.drawable.type_sawa
                    } else {
                        R.drawable.type_sawa_not_install
                    }
                } else if (isSa()) {
                    iconRes = if (AppUtils.isAppInstalled(BaseApp.mContext, "com.badambiz.pk.saudi")) {
                        R.drawable.type_sawa_saudi
                    } else {
                        R.drawable.type_sawa_saudi_not_install
                    }
                }
                isShowRed = false
            }
            46 -> {
                iconRes = R.drawable.calculator
                eventType = "计算机"
            }
            47 -> {
                eventType = "自定义工具栏"
                iconRes = R.drawable.to_custom_toolbar
                isShowRed = false
            }
            48 -> {
                eventType = "花样字体"
                // The selected icon needs IS_FONT_HELPER_OPEN stored as true; it defaults to
                // false.
                iconRes = if (PrefsUtil.getBoolean(BaseApp.mContext, "IS_FONT_HELPER_OPEN", false)) {
                    R.drawable.mini_fonthelp_sel
                } else {
                    R.drawable.mini_fonthelp
                }
                isShowRed = false
            }
            49 -> {
                eventType = "光标行"
                // The icon follows the enabled flag of the CursorRowConfig instance.
                iconRes = if (CursorRowConfig.instance.isEnabled) {
                    R.drawable.cursor_row_sel
                } else {
                    R.drawable.cursor_row_nor
                }
                isShowRed = false
            }
        }
    }

    /**
     * This block sits after the property declarations, so their default initializers run first and
     * cannot overwrite the constructor values. Calling applyIconRes last means the derived fields
     * are computed from the real type rather than the default 0.
     */
    init {
        this.nameRes = nameRes
        this.type = type
        applyIconRes()
    }
}
