/*
 * Describes one toolbar button. In init, the constructor's type selects the view id, drawable and
 * localized label, and these overwrite any id, icon or name passed for a recognized type. An
 * unrecognized type keeps the passed values.
 */
package com.lorrelix.api.model

import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.softkeyboard.turkey.R

class ToolbarInfo(var type: Int, var id: Int = 0, var icon: Int = 0, var name: String = "", var enable: Boolean = true) {

    /**
     * Evaluated once at construction, so assigning type later changes neither fix nor the
     * resources, because applyIconRes runs only from init.
     */
    val fix: Boolean = type == TYPE_SETTING

    /**
     * Values 11 to 18 are the only types applyIconRes recognizes.
     */
    companion object {
        const val TYPE_COLLAPSE = 11 //收起按钮
        const val TYPE_SETTING = 12 //设置按钮
        const val TYPE_EMOJI = 13 //emoji按钮
        const val TYPE_GIF = 14 //gif按钮
        const val TYPE_TANS = 15 //转译按钮
        const val TYPE_PASTE = 16 //粘贴版按钮
        const val TYPE_FONT = 17 //美化按钮
        const val TYPE_CAL=18//计算器按钮
    }

    /**
     * Runs after fix is initialized, since property initializers and init blocks execute in
     * declaration order.
     */
    init {
        applyIconRes()
    }

    private fun applyIconRes() {
        // There is no else branch: for example, ToolbarInfo(99, id = 5) keeps id 5, icon 0 and an
        // empty name.
        when (type) {
            TYPE_COLLAPSE -> {
                id = R.id.collapse
                icon = R.drawable.ic_collapse
                name = ResourceUtils.getString(R.string.custom_collapse)
            }
            TYPE_SETTING -> {
                id = R.id.setting
                icon = R.drawable.ic_settings
                name = ResourceUtils.getString(R.string.custom_setting)
            }
            TYPE_EMOJI -> {
                id = R.id.emoji
                icon = R.drawable.ic_emoji
                name = ResourceUtils.getString(R.string.custom_emoji)
            }
            TYPE_GIF -> {
                id = R.id.gif
                icon = R.drawable.ic_gif
                name = ResourceUtils.getString(R.string.custom_gif)
            }
            TYPE_TANS -> {
                id = R.id.transliterate
                icon = R.drawable.transliterate
                name = ResourceUtils.getString(R.string.custom_trans)
            }
            TYPE_PASTE -> {
                id = R.id.candidate_paste
                icon = R.drawable.candidate_paste
                name = ResourceUtils.getString(R.string.custom_paste)
            }
            TYPE_FONT -> {
                id = R.id.font_helper_icon
                icon = R.drawable.ic_font_helper
                name = ResourceUtils.getString(R.string.custom_font)
            }
            TYPE_CAL -> {
                id = R.id.calculate
                icon = R.drawable.ic_cal
                name = ResourceUtils.getString(R.string.calculator)
            }
        }
    }
}
