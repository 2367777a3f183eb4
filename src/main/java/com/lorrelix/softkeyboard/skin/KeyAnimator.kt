package com.lorrelix.softkeyboard.skin

/** Key press animation of a custom skin. */
class KeyAnimator {
    var initColor = 0

    fun clearData() {
        TODO("GAP")
    }
}
