@file:JvmName("PasteUtilKt")

package com.lorrelix.puick.paste

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.PrefsUtil

fun report(eventName: String) {
    EventBuilder(BaseApp.instance).setEventName(eventName)
        .put("pasteLock", if (PrefsUtil.getBoolean("PASTE_LOCK_USED", false)) "on" else "off").submit()
}
