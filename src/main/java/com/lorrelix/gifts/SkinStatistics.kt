/*
 * Each call sends one analytics event through EventBuilder, with the app instance as context, one
 * event name and one key. Share channels and copied links both go under vip_share; a copied link
 * is sent as channel copy_link.
 */
package com.lorrelix.gifts

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.EventBuilder

/** Analytics events of the skin store and the share-to-earn screen. */
object SkinStatistics {
    fun reportPage(page: String) {
        EventBuilder(BaseApp.instance).setEventName("vip_page").put("page", page).submit()
    }

    fun reportInstall(skinName: String) {
        EventBuilder(BaseApp.instance).setEventName("skin_install").put("skin", skinName).submit()
    }

    fun reportShareChannel(channel: String) {
        EventBuilder(BaseApp.instance).setEventName("vip_share").put("channel", channel).submit()
    }

    fun reportCopyLink() {
        EventBuilder(BaseApp.instance).setEventName("vip_share").put("channel", "copy_link").submit()
    }
}
