package toolbarhandler

import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.softkeyboard.turkey.R
import com.lorrelix.view.common.ToolbarItem

object ToolbarClickHandler {
    /** A second tap on a tool whose panel is open closes the panel. */
    fun handle(ime: LorrelixSoftKeyboard, item: ToolbarItem): Boolean {
        val panel = when (item.id) {
            R.id.calculate -> R.id.cal_root
            R.id.emoji -> R.id.expression_board
            else -> return false
        }
        if (ime.keyboardContainer?.findViewById<android.view.View>(panel) == null) {
            return false
        }
        ime.hidePanels()
        return true
    }
}
