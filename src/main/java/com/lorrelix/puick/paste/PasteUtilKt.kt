/*
 * Helpers for the paste board. report sends an analytics event tagged with whether the paste-lock
 * preference is on. savePaste records copied text from a GlobalScope coroutine on a one-at-a-time
 * IO dispatcher, so its writes are not tied to any view and run in the order they were called.
 */
@file:JvmName("PasteUtilKt")

package com.lorrelix.puick.paste

import android.content.Context
import com.lorrelix.api.model.PasteInfo
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.data.AppDatabase
import com.lorrelix.data.roomExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A parallelism of one serialises the find-then-write steps of savePaste calls. Two quick copies
 * of the same text therefore cannot both miss findByContent and insert twice.
 */
private val pasteDispatcher = Dispatchers.IO.limitedParallelism(1)

fun report(eventName: String) {
    EventBuilder(BaseApp.instance).setEventName(eventName)
        .put("pasteLock", if (PrefsUtil.getBoolean("PASTE_LOCK_USED", false)) "on" else "off").submit()
}

/** Keeps a copied text in the history: a text already there only moves to the top. */
fun savePaste(context: Context, text: String) {
    val dao = AppDatabase.getDatabase(context).pasteDao()
    GlobalScope.launch(pasteDispatcher + roomExceptionHandler) {
        val old = dao.findByContent(text)
        if (old != null) {
            dao.updateTimeStamp(old.id, System.currentTimeMillis())
        } else {
            dao.insert(PasteInfo().apply { content = text; timeStamp = System.currentTimeMillis() })
        }
    }
}
