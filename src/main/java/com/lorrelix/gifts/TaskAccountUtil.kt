package com.lorrelix.gifts

import com.lorrelix.api.model.ExchangeHistoryBean

/** The coin account: tasks, coins, skin exchange and orders against the task server. */
class TaskAccountUtil private constructor() {
    val tag = "TaskAccountUtil"

    interface TaskCallBack {
        fun onSuccess(data: Any? = null)
        fun onFailure()
    }

    fun requestTask(type: Int, callback: TaskCallBack?, taskName: String, extra: String) {
        TODO("GAP")
    }

    fun requestTask(taskName: String, callback: TaskCallBack) {
        TODO("GAP")
    }

    fun refreshUserInfo() {
        TODO("GAP")
    }

    fun refreshTaskList() {
        TODO("GAP")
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
