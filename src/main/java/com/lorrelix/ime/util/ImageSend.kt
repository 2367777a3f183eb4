package com.lorrelix.ime.util

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.ime.LorrelixSoftKeyboard
import java.io.File
import com.lorrelix.pic.model.Gif

/** Clears images copied out for sending on earlier runs. */
fun prepare() {
    File(BaseApp.instance.cacheDir, "send").deleteRecursively()
}

fun sendGif(gif: Gif, ime: LorrelixSoftKeyboard, fromGifBoard: Boolean) {
    TODO("GAP")
}

fun send(name: String?, extra: Any?) {
    TODO("GAP")
}
