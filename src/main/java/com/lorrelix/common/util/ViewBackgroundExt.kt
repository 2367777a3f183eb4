/*
 * Kotlin extension that sends any View and a nullable drawable to ViewBackground.set.
 */
package com.lorrelix.common.util

import android.graphics.drawable.Drawable
import android.view.View

fun View.applyBackground(drawable: Drawable?) {
    ViewBackground.set(this, drawable)
}
