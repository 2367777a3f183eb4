package com.lorrelix.ime.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lorrelix.api.model.ToolbarInfo

/** Order and on/off state of the candidate-bar tools being edited. */
class ToolbarViewModel : ViewModel() {
    private var changed = false

    fun toolbarList(): MutableList<ToolbarInfo> = TODO("GAP")

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    fun hasChanged(): Boolean = changed

    fun canEnableMore(): Boolean = TODO("GAP")

    fun reset() {
        TODO("GAP")
    }

    fun save(): Boolean = TODO("GAP")

    fun shouldHideTranslate(): Boolean = TODO("GAP")

    fun shouldHideFontHelper(): Boolean = TODO("GAP")

    fun sortTipsEvent(): LiveData<Boolean> = TODO("GAP")
}
