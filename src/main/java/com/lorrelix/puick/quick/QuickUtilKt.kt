@file:JvmName("QuickUtilKt")

package com.lorrelix.puick.quick

import com.lorrelix.ime.SoftKeyboard

fun attach(softKeyboard: SoftKeyboard?) {
    TODO("GAP")
}

fun init() {
    TODO("GAP")
}
