package com.lorrelix.customskin

/** A plain skin whose letter keys the keyboard draws each in its own colour, round the colour wheel ("key_colorful"). */
class ColorfulSkinCreator : PlainSkinCreator() {
    override val colorful = true
}
