/*
 * Loads the tool list once, when the view model is built, and keeps in saved the types that were
 * enabled at that moment. Edits change items in place. save writes the list back as "type:flag"
 * pairs. The shouldHide checks compare saved with the edited list to find a tool that was on and
 * is now off.
 */
package com.lorrelix.ime.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrelix.api.model.ToolbarInfo
import com.lorrelix.baselibrary.utils.PrefsUtil

/** Order and on/off state of the candidate-bar tools being edited. */
class ToolbarViewModel : ViewModel() {
    private var changed = false
    private val items = load()
    /**
     * Declared after items so that it reads the loaded list. It is a snapshot, so later edits and
     * reset do not change it.
     */
    private val saved = items.filter { it.enable }.map { it.type }

    fun toolbarList(): MutableList<ToolbarInfo> = items

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    fun hasChanged(): Boolean = changed

    /**
     * maxCount is 6 on a 360 dp wide screen (360 / 56 = 6.4), so a seventh tool cannot be enabled.
     */
    fun canEnableMore(): Boolean = items.count { it.enable } < ToolbarLimits.maxCount

    fun reset() {
        items.clear()
        // reset leaves the changed flag untouched.
        items.addAll(defaults())
    }

    fun save(): Boolean {
        // Type 3 on and type 5 off give "3:1,5:0". The result is always true.
        PrefsUtil.putString(KEY, items.joinToString(",") { "${it.type}:${if (it.enable) 1 else 0}" })
        return true
    }

    fun shouldHideTranslate(): Boolean = ToolbarInfo.TYPE_TANS in saved && items.none { it.enable && it.type == ToolbarInfo.TYPE_TANS }

    fun shouldHideFontHelper(): Boolean = ToolbarInfo.TYPE_FONT in saved && items.none { it.enable && it.type == ToolbarInfo.TYPE_FONT }

    /** True once, the first time the screen opens, to tell that rows can be dragged. */
    fun sortTipsEvent(): LiveData<Boolean> {
        // The key is written on every call, so every later call returns false.
        val first = !PrefsUtil.getBoolean(TIPS_KEY, false)
        PrefsUtil.putBoolean(TIPS_KEY, true)
        return MutableLiveData(first)
    }

    companion object {
        private const val KEY = "TOOLBAR_ITEMS"
        private const val TIPS_KEY = "TOOLBAR_SORT_TIPS_SHOWN"

        /**
         * Covers every type from TYPE_COLLAPSE to TYPE_CAL in order, and only the first maxCount
         * of them start enabled.
         */
        private fun defaults() = (ToolbarInfo.TYPE_COLLAPSE..ToolbarInfo.TYPE_CAL).mapIndexed { i, type ->
            ToolbarInfo(type, enable = i < ToolbarLimits.maxCount)
        }

        /** The tools in the saved order ("type:enabled,..."), or the default order. */
        @JvmStatic
        fun load(): MutableList<ToolbarInfo> {
            val saved = PrefsUtil.getString(KEY, null) ?: return defaults().toMutableList()
            // Each entry splits at ':', and only "1" counts as enabled, so "4:0" means type 4 off.
            return saved.split(",").map { val (type, on) = it.split(":"); ToolbarInfo(type.toInt(), enable = on == "1") }
                .toMutableList()
        }
    }
}
