package com.lorrelix.softkeyboard.skin

/** The custom skin being edited. */
class CustomSkin {
    val keyboardSkin = KeyboardSkin()
    val keySkin = KeySkin()
    val colorSkin = ColorSkin()

    class KeyboardSkin {
        var svgaConfig: SvgaConfig? = null
        var gifDir = ""
        var type = 0
        var isGif = false
        /** The keyboard background photo; empty for none. */
        var bkgPath = ""
    }

    class KeySkin {
        var isColorful = false
        var isTransparentBkg = false
        var color = 0
    }
}
