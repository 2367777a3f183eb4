package toolbarhandler

import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.view.common.ToolbarItem

object ToolbarClickHandler {
    fun handle(ime: LorrelixSoftKeyboard, item: ToolbarItem): Boolean = TODO("GAP")
}
