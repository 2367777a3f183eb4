/*
 * create copies the photo unless it already sits in the folder. It saves the preview, builds
 * info.json from the skin's own JSON with the key and text colours overridden, and returns the
 * skin read back from that file. Subclasses switch the colourful flag.
 */
package com.lorrelix.customskin

import android.content.Context
import android.graphics.Bitmap
import com.lorrelix.baselibrary.utils.DeviceUtil
import com.lorrelix.baselibrary.utils.GsonProvider
import com.lorrelix.softkeyboard.skin.CustomSkin
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager
import com.lorrelix.softkeyboard.skin.Skin
import com.lorrelix.softkeyboard.turkey.R
import java.io.File

/**
 * Writes the skin folder <custom skin dir>/<name>/: the photo as bkg_keyboard.png, the preview as
 * preview.png and info.json with the key colours. An edited skin keeps its name; a new one gets
 * "custom_<ms>".
 */
open class PlainSkinCreator : SkinCreator {
    /**
     * When true, info.json gets "key_colorful", which CustomSkinActivity reads by presence.
     */
    protected open val colorful = false

    override fun create(context: Context, skin: Skin, customSkin: CustomSkin, preview: Bitmap): Skin {
        val name = skin.name ?: "custom_" + System.currentTimeMillis()
        val dir = File(DeviceUtil.getCustomSkinDir(context), name)
        dir.mkdirs()
        val bkg = File(customSkin.keyboardSkin.bkgPath)
        // On re-saving an edited skin, the photo already lives at bkg_keyboard.png in this folder
        // and is left as is.
        if (bkg.isFile && bkg != File(dir, "bkg_keyboard.png")) {
            bkg.inputStream().use { DeviceUtil.saveStream(dir, "bkg_keyboard.png", it) }
        }
        DeviceUtil.saveBitmap(dir, "preview.png", preview)
        val text = customSkin.colorSkin.textColor
        // A transparent key background is written as colour 0, that is "#00000000".
        val key = if (customSkin.keySkin.isTransparentBkg) 0 else customSkin.keySkin.color
        // Starts from the skin's own serialized fields, so any existing keys are overwritten by
        // the values below.
        val info = GsonProvider.getGson().toJsonTree(skin).asJsonObject
        info.addProperty("name", name)
        info.addProperty("title", context.getString(R.string.skin_custom))
        info.addProperty("publish_time", System.currentTimeMillis())
        info.addProperty("customSkinPath", dir.absolutePath)
        info.addProperty("keyTextColor", text)
        info.addProperty("color_key_text", hex(text))
        info.addProperty("color_candidates_text", hex(text))
        info.addProperty("color_key_bkg", hex(key))
        info.addProperty("color_function_key_bkg", hex(key))
        // Keeps the text's RGB and masks the alpha with 0x55. Opaque white 0xFFFFFFFF becomes
        // 0x55FFFFFF, while alpha 0x80 gives 0x80 & 0x55 = 0, which is fully transparent.
        info.addProperty("color_key_pressed", hex(text and 0x55FFFFFF))
        info.addProperty("color_position", customSkin.colorSkin.currentPosition)
        if (colorful) info.addProperty("key_colorful", true)
        customSkin.colorSkin.fontName?.let { info.addProperty("font", it) }
        val file = File(dir, "info.json")
        file.writeText(info.toString())
        // The file is read back so the caller receives the skin exactly as it is stored. An
        // unreadable result throws.
        return KeyboardSkinManager.loadSkinInfo(context, file) ?: throw IllegalStateException("skin not written: $name")
    }

    /**
     * Eight upper-case hex digits in ARGB order, so 0 gives "#00000000".
     */
    private fun hex(color: Int) = String.format("#%08X", color)
}
