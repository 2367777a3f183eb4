/*
 * Unlike the paste page, loads quick texts with a one-shot query instead of observing. load reads
 * every row on Dispatchers.IO, maps them into beans and sets them into the adapter. It runs when
 * the keyboard attaches and again after each delete. Editing is handed to QuickTextSortActivity,
 * and changes made there appear the next time a page is built and attached.
 */
package com.lorrelix.puick.quick

import android.content.Context
import com.lorrelix.api.model.QuickInfo
import com.lorrelix.data.AppDatabase
import com.lorrelix.data.roomExceptionHandler
import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.puick.PuickPageAdapter
import com.lorrelix.puick.PuickPageView
import com.lorrelix.puick.PuickScope
import com.lorrelix.puick.fromQuick
import com.lorrelix.quicktext.QuickTextSortActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The quick-text board's page: the user's quick texts. */
class QuickPageView(context: Context) : PuickPageView(context) {
    private val dao = AppDatabase.getDatabase(context).quickInfoDao()
    private val scope = PuickScope()

    override val pageName: String
        get() = "QuickTextBoard"

    override fun attachKeyboard(keyboard: LorrelixSoftKeyboard?) {
        super.attachKeyboard(keyboard)
        load()
    }

    private fun load() {
        scope.launch(roomExceptionHandler) {
            // Only dao.getAll runs on the IO pool. The mapping and setNewData run after
            // withContext returns, back on the scope's own context.
            mAdapter.setNewData(withContext(Dispatchers.IO) { dao.getAll() }.map { fromQuick(it) })
        }
    }

    override fun onDeleteTimeout(id: Int, timeEnd: Boolean) {
        super.onDeleteTimeout(id, timeEnd)
        scope.launch(roomExceptionHandler) {
            // The reload follows the delete in the same coroutine, so the list is read again only
            // after the delete has returned.
            withContext(Dispatchers.IO) { dao.delete(QuickInfo().also { it.id = id }) }
            load()
        }
    }

    /** The board closes and the quick texts open in their edit screen. */
    override fun onEditClick(adapter: PuickPageAdapter, position: Int) {
        super.onEditClick(adapter, position)
        QuickTextSortActivity.launch(context)
    }

    override fun releaseResources() {
        scope.cancelScope()
    }
}
