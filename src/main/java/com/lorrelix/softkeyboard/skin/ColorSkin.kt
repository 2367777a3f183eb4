package com.lorrelix.softkeyboard.skin

/** Colour and font choice of a custom skin. */
class ColorSkin {
    var currentPosition = 0
    var isColorFul = false
    var fontName: String? = null
    var textColor = -1
}
