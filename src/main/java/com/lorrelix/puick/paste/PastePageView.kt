/*
 * Fills the shared PuickPageAdapter by observing the paste DAO's observeAll once a keyboard is
 * attached, so inserts, edits and deletions made elsewhere redraw the list without a manual
 * reload. Deletions and lock changes are written through the DAO on this page's PuickScope with
 * roomExceptionHandler, and releaseResources cancels that scope. Taps and long presses on a hidden
 * row are intercepted and ask for the PIN. A correct PIN clears needLock for the whole board and
 * redraws every row.
 */
package com.lorrelix.puick.paste

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorrelix.data.AppDatabase
import com.lorrelix.data.roomExceptionHandler
import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.puick.PuickPageAdapter
import com.lorrelix.puick.PuickPageView
import com.lorrelix.puick.PuickScope
import com.lorrelix.puick.fromPaste
import com.lorrelix.puick.lock.PasteLockConfig
import com.lorrelix.puick.lock.PasteResetPwdPanel
import com.lorrelix.puick.lock.PasteSetPwdPanel
import com.lorrelix.puick.lock.QuickLock
import kotlinx.coroutines.launch

/** The paste board's page: the clipboard history, newest first. */
class PastePageView(context: Context) : PuickPageView(context) {
    private val dao = AppDatabase.getDatabase(context).pasteDao()
    private val scope = PuickScope()

    override val pageName: String
        get() = "PasteBoardNew"

    override val isEditable: Boolean
        get() = true

    override fun attachKeyboard(keyboard: LorrelixSoftKeyboard?) {
        super.attachKeyboard(keyboard)
        // Observed with this view as the lifecycle owner. QuickLayout.showPage builds a new page
        // each time and calls attachKeyboard on it once.
        dao.observeAll().observe(this) { list -> mAdapter.setNewData(list.map { fromPaste(it) }) }
    }

    override fun onDeleteTimeout(id: Int, timeEnd: Boolean) {
        super.onDeleteTimeout(id, timeEnd)
        // Only the database row is deleted here. The observer above then drops it from the
        // adapter.
        scope.launch(roomExceptionHandler) { dao.deleteById(id) }
    }

    /** Locking asks for a PIN when none is set yet. */
    override fun onLockChanged(id: Int, locked: Boolean) {
        // The trailing Unit makes the lambda a () -> Unit, the type that PasteSetPwdPanel's onSet
        // takes, instead of returning the launched Job.
        val save = { scope.launch(roomExceptionHandler) { dao.updateLock(id, locked) }; Unit }
        // With no PIN set, the lock flag is written through onSet only after a PIN is stored, so
        // cancelling the panel writes nothing. Unlocking never asks for a PIN.
        if (locked && PasteLockConfig.lockPwd.isEmpty()) {
            // The parent is the QuickLayout holding this page, so the panel appears over the
            // board.
            PasteSetPwdPanel(context, save).show(parent as ViewGroup)
        } else {
            save()
        }
    }

    /** The board closes and the paste opens in the edit screen. */
    override fun onEditClick(adapter: PuickPageAdapter, position: Int) {
        super.onEditClick(adapter, position)
        val bean = adapter.data[position]
        PasteEditActivity.launch(context, bean.id, bean.content)
    }

    /**
     * The range check ignores positions outside the current list, such as -1. The remaining test
     * is the same one the adapter uses to hide a row.
     */
    private fun isHidden(position: Int) =
        position in mAdapter.data.indices && mAdapter.data[position].isLocked && PasteLockConfig.needLock

    /** A hidden paste asks for the PIN; the right one unlocks the board. */
    private fun askPin() {
        PasteResetPwdPanel(context) { ok ->
            if (ok) {
                QuickLock.setLocked(false)
                // needLock is board-wide, so one correct PIN reveals every locked row, not only
                // the one tapped.
                mAdapter.notifyDataSetChanged()
            }
        }.show(parent as ViewGroup)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (isHidden(position)) askPin() else super.onItemClick(adapter, view, position)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        if (!isHidden(position)) return super.onItemLongClick(adapter, view, position)
        askPin()
        // Returning true consumes the long press, so the normal long-press action does not run on
        // a hidden row.
        return true
    }

    override fun releaseResources() {
        scope.cancelScope()
    }
}
