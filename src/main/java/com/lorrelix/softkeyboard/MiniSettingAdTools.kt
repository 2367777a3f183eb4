/*
 * Holds the quick-settings panel's promo cells as a lazily created singleton. onMiniSettingShown
 * fetches the list in the background for non-VIP users, one request at a time, and stores it for
 * getAdItems. The icon getters turn a null icon into an empty string.
 */
package com.lorrelix.softkeyboard

import app.constants.ServerUrls
import com.lorrelix.api.ApiClient
import com.lorrelix.api.model.MiniSettingBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import vip.VipManager
import java.net.URLEncoder

/** Promo cells of the quick-settings panel, from the server's mini-setting list. */
class MiniSettingAdTools private constructor() {
    private var adItems: List<MiniSettingBean.DataBean.MiniSettingDetailItem> = emptyList()
    /**
     * Blocks a second fetch while one is running; success and error both clear it.
     */
    private var loading = false

    fun getAdItems(): List<MiniSettingBean.DataBean.MiniSettingDetailItem> = adItems

    /** Paying users see no promo cell. */
    fun isAdEnabled(): Boolean = !VipManager.getInstance().isVipUser

    fun getInstalledIcon(item: MiniSettingBean.DataBean.MiniSettingDetailItem): String = item.installed_icon.orEmpty()

    fun getNotInstalledIcon(item: MiniSettingBean.DataBean.MiniSettingDetailItem): String = item.not_install_icon.orEmpty()

    /** Fetches the promo list once the panel has shown, for the panel's next opening. */
    fun onMiniSettingShown() {
        if (loading || !isAdEnabled()) return
        loading = true
        // The area filter is sent as URL-encoded JSON in the where parameter.
        val where = URLEncoder.encode("{\"area\":\"${ApiClient.getArea()}\"}", "UTF-8")
        ApiClient.getApi().getMiniSettings("${ServerUrls.commonListUrl}/api/list/get/?topic=$TOPIC&offset=0&limit=10&where=$where")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                loading = false
                // A null bean, data or item list gives an empty list; a failed request keeps the
                // previous list.
                adItems = bean?.data?.items.orEmpty()
            }, { loading = false })
    }

    companion object {
        const val TOPIC = "asia_ime_mini_setting"

        @JvmStatic
        val instance by lazy { MiniSettingAdTools() }
    }
}
