/*
 * Holds the editing state of a custom keyboard skin and writes the finished skin to storage.
 * loadEffectFromSkin reads the effect id of an existing skin into effectPath. saveSkin then reads
 * effectPath, keyAnimator and customSkinParticleState, builds a copy of the skin on the IO
 * dispatcher, and copies the animation and effect files into the new skin's directory. The result
 * is reported through saveSkinSuccess or saveSkinFailed, and the loading dialog is dismissed in
 * either case.
 */
package com.lorrelix.customskin

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrelix.baselibrary.utils.ColorUtil
import com.lorrelix.baselibrary.utils.DeviceUtil
import com.lorrelix.baselibrary.utils.LoadingDialog
import com.lorrelix.baselibrary.utils.SingleLiveData
import com.lorrelix.gleffect.GlEffectConfig
import com.lorrelix.keyboard.led.LedPlayer
import com.lorrelix.softkeyboard.skin.CustomSkin
import com.lorrelix.softkeyboard.skin.KeyAnimator
import com.lorrelix.softkeyboard.skin.Skin

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import volume.VolumeState

class CustomSkinVm : ViewModel() {
    /**
     * Set to true only after saveSkin has finished without an exception, just before
     * saveSkinSuccess is posted.
     */
    var finishBySave = false
    var isEffectChanged = false // 特效是否在编辑自定义皮肤时改变了

    var ledPlayer = LedPlayer()
    /**
     * saveSkin copies the "effect" folder under path and records effectId as a marker file; an
     * empty path skips all effect handling.
     */
    val effectPath = MutableLiveData<EffectResult>() // 当前皮肤使用的特效id
    var effectName = ""

    val saveSkinFailed = SingleLiveData<String>() // 保存皮肤时出现的异常信息
    val saveSkinSuccess = SingleLiveData<Skin>()

    // 胶囊特效的拓展
    val beforeEnterCustomSkinParticleState = GlEffectConfig.isParticleEnabled() // 进入皮肤编辑时的特效状态
    // 编辑皮肤时页面的当前开关状态，默认等于进入皮肤编辑时的状态
    var customSkinParticleState = MutableLiveData(beforeEnterCustomSkinParticleState)

    // 胶囊的音量
    val beforeEnterCustomSkinVolState = VolumeState()
    val customSkinVolSetting = VolumeState()

    // 动态图
    val keyAnimator = MutableLiveData<KeyAnimator>()

    /**
     * Leaves effectPath unchanged when the skin has no md5 folder, so any earlier value is kept.
     */
    fun loadEffectFromSkin(skin: Skin) {
        val customSkinPath = File(skin.customSkinPath)
        val md5Dir = File(skin.customSkinPath, "md5")
        if (md5Dir.exists()) {
            var fileName = ""
            for (file in md5Dir.listFiles()) {
                if (file.name.contains(".effect")) {
                    // The last matching file wins, and every ".effect" occurrence is removed, so
                    // "abc.effect" yields the id "abc".
                    fileName = file.name.replace(".effect", "")
                }
            }
            // If no file matched, the id is empty, and saveSkin then copies the effect folder but
            // writes no marker.
            effectPath.setValue(EffectResult(customSkinPath.absolutePath, fileName, true))
        }
    }


    fun saveSkin(context: Context, skin: Skin, customSkin: CustomSkin, preview: Bitmap, tempDir: File) {
        LoadingDialog.getInstance().show(context)
        viewModelScope.launch {
            try {
                val keyboardSkin = customSkin.keyboardSkin
                val copy = withContext(Dispatchers.IO) {
                    // The animator and svga config are set on the passed skin before the creator
                    // runs, so the copy is built from them.
                    skin.keyAnimator = keyAnimator.value
                    skin.svga = keyboardSkin.svgaConfig
                    // The gif directory is kept in path for the asset copy below, while it is
                    // blanked on keyboardSkin before the creator reads it.
                    val path = keyboardSkin.gifDir
                    keyboardSkin.gifDir = ""
                    val skinCreator: SkinCreator = if (customSkin.keySkin.isColorful) {
                        ColorfulSkinCreator()
                    } else {
                        skin.keyAnimator?.apply {
                            initColor =
                                    ColorUtil.convertColor(if (customSkin.keySkin.isTransparentBkg) 0 else customSkin.keySkin.color)
                            clearData()
                        }
                        PlainSkinCreator()
                    }
                    val copy = skinCreator.create(context, skin, customSkin, preview)


                    // The target folder is the custom skin directory plus the name that the
                    // creator gave the copy.
                    val skinDir = File(DeviceUtil.getCustomSkinDir(context) + copy.name)
                    try {
                        DeviceUtil.deleteFile(tempDir)
                    } catch (ignore: Exception) {
                    }
                    // Only type 3 gif skins get animation assets; an "animator" folder is
                    // preferred, otherwise the svga file is looked up first under "svga" and then
                    // in path itself.
                    if (keyboardSkin.type == 3 && keyboardSkin.isGif) {
                        val gifRoot = File(path + File.separator + "animator")
                        if (gifRoot.exists()) {
                            DeviceUtil.copyDir(File(skinDir, "animator"), gifRoot, false)
                        } else {
                            if (skin.svga != null) {
                                var file =
                                        File(path + File.separator + "svga" + File.separator + skin.svga!!.fileName)
                                if (!file.exists()) {
                                    file = File(path + File.separator + skin.svga!!.fileName)
                                }
                                DeviceUtil.copyFile(file, File(skinDir, skin.svga!!.fileName))
                            }
                        }
                        val snapshot =
                                File(path, "372d8723316a3bc2d99e974c826790cd.png")
                        if (snapshot.exists()) {
                            DeviceUtil.copyFile(snapshot, File(skinDir, snapshot.name))
                        }
                    }

                    // Failures while copying the effect are swallowed, so the save still counts as
                    // successful.
                    try {
                        val result = effectPath.value
                        if (result != null && result.path.isNotEmpty()) {
                            DeviceUtil.copyDirInto(skinDir, File(result.path, "effect"), false)
                            if (result.effectId.isNotEmpty()) {
                                val md5Dir = File(skinDir, "md5")
                                if(!md5Dir.exists()){
                                    md5Dir.mkdir()
                                }
                                File(md5Dir, result.effectId + ".effect").createNewFile()
                            }
                            // The global particle setting is written only when an effect path
                            // exists and the toggle differs from its state on entry.
                            customSkinParticleState.value?.let {
                                if (it != beforeEnterCustomSkinParticleState) {
                                    GlEffectConfig.setParticleEnabled(it)
                                }
                            }
                        }
                    } catch (ignore: Exception) {
                    }
                    copy
                }
                // Runs on the main thread again after withContext, so LiveData can be set
                // directly.
                LoadingDialog.getInstance().dismiss()
                finishBySave = true
                saveSkinSuccess.setValue(copy)
            } catch (e: Exception) {
                LoadingDialog.getInstance().dismiss()
                // The failure message may be null if the exception carries no message.
                saveSkinFailed.setValue(e.message)
            }
        }
    }
}
