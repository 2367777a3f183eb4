/*
 * Sizes a view from a given width. A fifth of the width, clamped between two dimension resources,
 * becomes the view's height, and a twelfth of that value becomes its padding on every side.
 */
package com.lorrelix.pic.adapter

import android.view.View

import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.sound.R

/**
 * Both bounds are read once, when this file's top-level properties are initialized.
 */
private val maxPadding =
    ResourceUtils.getDimension(R.dimen.d_80)
private val minPadding =
    ResourceUtils.getDimension(R.dimen.d_50)


fun setScaledPadding(view: View, width: Int) {
    // A zero or negative width leaves the view unchanged.
    if (width <= 0) {
        return
    }
    val screenWidth = width.toFloat()
    var scaledPadding = screenWidth / 5
    if (scaledPadding > maxPadding) {
        scaledPadding = maxPadding
    }
    if (scaledPadding < minPadding) {
        scaledPadding = minPadding
    }
    // Padding and height are truncated toward zero when converted to Int.
    val padding = (scaledPadding / 12).toInt()
    view.setPadding(padding, padding, padding, padding)
    view.layoutParams.height = (scaledPadding).toInt()
}
