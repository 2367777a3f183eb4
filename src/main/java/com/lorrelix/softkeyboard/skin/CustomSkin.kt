package com.lorrelix.softkeyboard.skin

/** The custom skin being edited. */
class CustomSkin {
    val keyboardSkin = KeyboardSkin()
    val keySkin = KeySkin()

    class KeyboardSkin {
        var svgaConfig: SvgaConfig? = null
        var gifDir = ""
        var type = 0
        var isGif = false
    }

    class KeySkin {
        var isColorful = false
        var isTransparentBkg = false
        var color = 0
    }
}
