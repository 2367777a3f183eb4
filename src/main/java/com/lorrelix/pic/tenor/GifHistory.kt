@file:JvmName("GifHistory")

package com.lorrelix.pic.tenor

import android.content.Context
import com.lorrelix.api.model.GifInfo
import com.lorrelix.data.AppDatabase
import kotlinx.coroutines.runBlocking

/** Online GIFs sent before, newest first, each once (call off the main thread). */
fun loadSent(context: Context): List<GifInfo> =
    AppDatabase.getDatabase(context).gifDao().getAllSync().distinctBy { it.tenorId }

/** Keeps a sent online GIF as the newest (call off the main thread). */
fun recordSent(context: Context, info: GifInfo) = runBlocking {
    info.id = 0
    info.timeStamp = System.currentTimeMillis()
    AppDatabase.getDatabase(context).gifDao().insert(info)
}
