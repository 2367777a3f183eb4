/*
 * Opens the custom-skin screens and submits a "customSkin" analytics event before each launch.
 * openCustomSkin opens the saved-skin list when the custom skin directory has any entry, and
 * otherwise opens the editor directly. The list path records the source under "list_from", and the
 * editor path records it under "from". openSavedSkinList always opens the list with the
 * pullUpExtraKey extra set to true. With a null context the event is still submitted, but no
 * activity is started.
 */
package com.lorrelix.customskin.me

import android.content.Context
import android.content.Intent
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.DeviceUtil
import com.lorrelix.customskin.CustomSkinActivity
import java.io.File

fun openCustomSkin(context: Context?, from: String) {
    val customSkinDir = File(DeviceUtil.getCustomSkinDir(BaseApp.instance))
    // hasSavedSkins is true when the directory exists and has at least one entry. A null from
    // listFiles counts as empty.
    val hasSavedSkins: Boolean
    if (customSkinDir.exists()) {
        val list = customSkinDir.listFiles()
        hasSavedSkins = list != null && list.isNotEmpty()
    } else hasSavedSkins = false
    // 目录下已有自定义皮肤时打开皮肤列表，否则直接进入自定义皮肤页面
    if (hasSavedSkins) {
        EventBuilder(context)
                .setEventName("customSkin")
                .put("list_from", from)
                .submit()
        context?.startActivity(Intent(context, MyCustomSkinActivity::class.java))
    } else {
        EventBuilder(context)
                .setEventName("customSkin")
                .put("from", from)
                .submit()
        context?.startActivity(Intent(context, CustomSkinActivity::class.java))
    }
}

fun openSavedSkinList(context: Context?) {
    EventBuilder(context)
            .setEventName("customSkin")
            .put("list_from", "custom_save")
            .submit()
    context?.startActivity(Intent(context, MyCustomSkinActivity::class.java).putExtra(pullUpExtraKey, true));
}

/**
 * Extra key under which openSavedSkinList passes true to the list screen.
 */
val pullUpExtraKey = "sdfas"
