@file:JvmName("QuickUtilKt")

package com.lorrelix.puick.quick

import com.lorrelix.ime.SoftKeyboard

/** The keyboard that quick texts are committed through; null while the service does not run. */
var keyboard: SoftKeyboard? = null
    private set

fun attach(softKeyboard: SoftKeyboard?) {
    keyboard = softKeyboard
}

/** Nothing is loaded ahead: the quick-text board reads its texts when it opens. */
fun init() {
}
