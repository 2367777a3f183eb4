package com.lorrelix.customskin

import android.content.Context
import android.graphics.Bitmap
import com.lorrelix.softkeyboard.skin.CustomSkin
import com.lorrelix.softkeyboard.skin.Skin

class ColorfulSkinCreator : SkinCreator {
    override fun create(context: Context, skin: Skin, customSkin: CustomSkin, preview: Bitmap): Skin {
        TODO("GAP")
    }
}
