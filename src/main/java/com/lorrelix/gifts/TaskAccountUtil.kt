package com.lorrelix.gifts

import com.lorrelix.api.ApiClient
import com.lorrelix.api.model.ExchangeHistoryBean
import com.lorrelix.baselibrary.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The coin account: tasks, coins, skin exchange and orders against the task server. */
class TaskAccountUtil private constructor() {
    val tag = "TaskAccountUtil"

    interface TaskCallBack {
        fun onSuccess(data: Any? = null)
        fun onFailure()
    }

    fun requestTask(type: Int, callback: TaskCallBack?, taskName: String, extra: String) {
        withTaskHost(callback)
    }

    fun requestTask(taskName: String, callback: TaskCallBack) {
        TODO("GAP")
    }

    fun refreshUserInfo() {
        withTaskHost(null)
    }

    fun refreshTaskList() {
        withTaskHost(null)
    }

    /** Every task-server exchange starts by fetching the server's host config; no answer fails the callback. */
    private fun withTaskHost(callback: TaskCallBack?) {
        AppScope.launch {
            val host = try {
                withContext(Dispatchers.IO) { ApiClient.service().getTaskRequestHost() }
            } catch (e: Exception) {
                null
            }
            if (host == null) callback?.onFailure()
        }
    }

    fun refreshAccount(callback: TaskCallBack?) {
        TODO("GAP")
    }

    fun refreshOrder(orderId: String?, callback: TaskCallBack) {
        TODO("GAP")
    }

    fun handleDeepLink(link: String?, callback: TaskCallBack?) {
        TODO("GAP")
    }

    fun handleExchangeHistory(data: ExchangeHistoryBean) {
        TODO("GAP")
    }

    fun getAccountId(): String {
        TODO("GAP")
    }

    fun buildShareLink(shortLink: String): String {
        TODO("GAP")
    }

    fun getCoins(): Int {
        TODO("GAP")
    }

    fun isSkinOwned(skinName: String): Boolean {
        TODO("GAP")
    }

    fun exchange(skinName: String, type: Int, callback: TaskCallBack) {
        TODO("GAP")
    }

    fun onVipSkinDownload(skinName: String) {
        TODO("GAP")
    }

    companion object {
        private val instance = TaskAccountUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
