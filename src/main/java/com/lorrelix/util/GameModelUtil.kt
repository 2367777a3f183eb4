/*
 * Keeps the floating keyboard's list of game package names current. It fetches the list from a
 * common-list endpoint at most once per week, in a background coroutine. lastFetchTime is held
 * only in memory and starts at 0, so the first call in a process always fetches.
 */
package com.lorrelix.util

import com.lorrelix.api.ApiClient
import com.lorrelix.keyboard.floating.FloatingKeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.await

object GameModelUtil {
    private var lastFetchTime: Long = 0

    fun setGamePkg() {
        // Refresh the game package list at most once a week
        if (System.currentTimeMillis() - lastFetchTime > 7 * 24 * 3600 * 1000L) {
            // The timestamp is set before the request is made, so a failed fetch still waits a
            // full week before it is tried again.
            lastFetchTime = System.currentTimeMillis()
            val topic = "gamepkg_turkey"
            val url =
                "https://commonlist.vendor.example/api/list/get/?topic=$topic&limit=200&offset=0"
            GlobalScope.launch(Dispatchers.IO) {
                val commonListBean = try {
                    ApiClient.service().getCommonList(url).await()
                } catch (e: Exception) {
                    // A failed request ends this run without calling setGamePkgs, so the
                    // previously set list stays as it is.
                    return@launch
                }
                try {
                    // Each item contributes its pkg field, and item order is preserved.
                    val pkgs = commonListBean.data.items.map { it.pkg }
                    FloatingKeyboardUtils.setGamePkgs(pkgs)
                } catch (e: Exception) {
                }
            }
        }
    }
}
