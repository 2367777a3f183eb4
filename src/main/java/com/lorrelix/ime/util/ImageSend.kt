package com.lorrelix.ime.util

import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.pic.model.Gif

fun prepare() {
    TODO("GAP")
}

fun sendGif(gif: Gif, ime: LorrelixSoftKeyboard, fromGifBoard: Boolean) {
    TODO("GAP")
}

fun send(name: String?, extra: Any?) {
    TODO("GAP")
}
