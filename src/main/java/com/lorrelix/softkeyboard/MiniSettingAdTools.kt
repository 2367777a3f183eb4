package com.lorrelix.softkeyboard

import com.lorrelix.api.model.MiniSettingBean

/** Promo cells of the quick-settings panel, from the server's mini-setting list. */
class MiniSettingAdTools private constructor() {

    fun getAdItems(): List<MiniSettingBean.DataBean.MiniSettingDetailItem> {
        TODO("GAP")
    }

    fun isAdEnabled(): Boolean {
        TODO("GAP")
    }

    fun getInstalledIcon(item: MiniSettingBean.DataBean.MiniSettingDetailItem): String {
        TODO("GAP")
    }

    fun getNotInstalledIcon(item: MiniSettingBean.DataBean.MiniSettingDetailItem): String {
        TODO("GAP")
    }

    fun onMiniSettingShown() {
        TODO("GAP")
    }

    companion object {
        @JvmStatic
        val instance by lazy { MiniSettingAdTools() }
    }
}
