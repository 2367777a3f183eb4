@file:JvmName("PasteUtilKt")

package com.lorrelix.puick.paste

fun report(eventName: String) {
    TODO("GAP")
}
