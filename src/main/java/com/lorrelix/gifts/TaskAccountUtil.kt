/*
 * Keeps a coin account against the task server: each public request launches in AppScope and goes
 * through signed, which finds the server host, obtains the account token once and signs the
 * request form. Results are stored under PrefsUtil keys (coins, task list, owned skins, order,
 * task config) that the getters read back, and coin or VIP changes are posted on EventBus.
 * Outcomes reach the caller through a TaskCallBack. The cached host and the token lock are shared
 * by all requests of the single instance.
 */
package com.lorrelix.gifts

import com.lorrelix.api.ApiClient
import com.lorrelix.api.ImeApiService
import com.lorrelix.api.model.AccountInfoUpdateEvent
import com.lorrelix.api.model.ExchangeHistoryBean
import com.lorrelix.api.model.TaskListBean
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.AppScope
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.GsonProvider
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.baselibrary.utils.StringUtils
import com.lorrelix.common.util.info.DeviceIdUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import model.VipStatusEvent
import org.greenrobot.eventbus.EventBus
import vip.VipManager

/** The coin account: tasks, coins, skin exchange and orders against the task server. */
class TaskAccountUtil private constructor() {
    val tag = "TaskAccountUtil"
    /**
     * Base URL of the task server, set by the first signed call that gets one and reused
     * afterwards; a failed fetch leaves it null, so the next call tries again.
     */
    private var host: String? = null
    /**
     * Serialises the token fetch, so requests that start together ask for a token only once.
     */
    private val session = Mutex()

    /**
     * Answer of every request; onSuccess gets the parsed data or nothing, and onFailure carries no
     * reason.
     */
    interface TaskCallBack {
        fun onSuccess(data: Any? = null)
        fun onFailure()
    }

    /** With no task name: signs in and loads the task config; else finishes that task (its bean goes to onSuccess). */
    fun requestTask(type: Int, callback: TaskCallBack?, taskName: String, extra: String) {
        AppScope.launch {
            // An empty task name selects the config request, which passes only the URL and the
            // form d to getTaskConfig.
            if (taskName.isEmpty()) {
                val config = signed(mapOf()) { url, _, _, _, d -> getTaskConfig(url + "config", d) }?.data
                if (config == null) {
                    callback?.onFailure()
                    return@launch
                }
                PrefsUtil.putString(BaseApp.instance, "task_config_share_list", config.share_list ?: "")
                PrefsUtil.putInt(BaseApp.instance, "task_config_share_interval", config.share_interval)
                PrefsUtil.putString(BaseApp.instance, "task_config_share_detail", GsonProvider.getGson().toJson(config.share_detail))
                // VIP state is read before vip_open is stored, so VipStatusEvent is posted only
                // when the new vip_open differs from it.
                val wasVip = VipManager.getInstance().isVip
                PrefsUtil.putBoolean(BaseApp.instance, "vip_open", config.vip_open)
                if (wasVip != config.vip_open) EventBus.getDefault().post(VipStatusEvent())
                callback?.onSuccess(config)
                return@launch
            }
            val bean = signed(mapOf("task" to taskName, "type" to type, "extra" to extra)) { url, e, s, ts, d -> finishTask(url + "finish", e, s, ts, d) }
            // A null bean also fails here, since null != 0; past this check bean is non-null.
            if (bean?.code != 0) {
                callback?.onFailure()
                return@launch
            }
            // The finish answer carries the new coin total, stored and announced before the
            // callback runs.
            saveCoins(bean.coins)
            callback?.onSuccess(bean.data)
        }
    }

    /**
     * Finishes a named task with type 1 and no extra.
     */
    fun requestTask(taskName: String, callback: TaskCallBack) {
        requestTask(1, callback, taskName, "")
    }

    /**
     * Refreshes the account without a callback; the result shows only through the stored coins and
     * AccountInfoUpdateEvent.
     */
    fun refreshUserInfo() {
        refreshAccount(null)
    }

    /** Saves the task list (read back by getTasks) and hands it to the callback. */
    @JvmOverloads
    fun refreshTaskList(callback: TaskCallBack? = null) {
        AppScope.launch {
            val bean = signed(mapOf()) { url, e, s, ts, d -> getTaskList(url + "list", e, s, ts, d) }
            // An answer without tasks is handled as a failure, so the stored list is not replaced
            // by an empty one.
            if (bean?.code != 0 || bean.data?.tasks == null) {
                notifyTaskListRequestCallback(callback)
                return@launch
            }
            PrefsUtil.putString(BaseApp.instance, "task_list", GsonProvider.getGson().toJson(bean.data))
            callback?.onSuccess(bean.data!!.tasks)
        }
    }

    /**
     * Empty when no list has been stored yet.
     */
    fun getTasks(): List<TaskListBean.DataBean.TasksBean> =
        PrefsUtil.getObject("task_list", TaskListBean.DataBean::class.java)?.tasks ?: emptyList()

    fun refreshAccount(callback: TaskCallBack?) {
        AppScope.launch {
            val info = signed(mapOf()) { url, e, s, ts, d -> getAccountInfo(url + "account", e, s, ts, d) }?.data
            if (info == null) {
                callback?.onFailure()
                return@launch
            }
            saveCoins(info.coins)
            callback?.onSuccess(info)
        }
    }

    /** The current subscription order: kept in "subsc_order_info" (empty when none); a VIP change posts VipStatusEvent. */
    fun refreshOrder(orderId: String?, callback: TaskCallBack) {
        AppScope.launch {
            val bean = signed(mapOf("order_id" to orderId)) { url, e, s, ts, d -> getOrderInfo(url + "order", e, s, ts, d) }
            if (bean?.code != 0) {
                callback.onFailure()
                return@launch
            }
            // isVipUser is read before and after the order is stored, so the event is posted only
            // when storing it changed that answer; an order without data is stored as an empty
            // string.
            val wasVip = VipManager.getInstance().isVipUser
            PrefsUtil.putString(BaseApp.instance, "subsc_order_info", bean.data?.let { GsonProvider.getGson().toJson(it) } ?: "")
            if (wasVip != VipManager.getInstance().isVipUser) EventBus.getDefault().post(VipStatusEvent())
            callback.onSuccess(bean.data)
        }
    }

    /** Has the server check a purchase of the billing client and record its order. */
    fun verifyPurchase(product: String, token: String, callback: TaskCallBack) {
        AppScope.launch {
            val bean = signed(mapOf("product" to product, "token" to token)) { url, e, s, ts, d -> verifyInAppPurchase(url + "purchase", e, s, ts, d) }
            if (bean?.code == 0) callback.onSuccess() else callback.onFailure()
        }
    }

    /** Reports the app active with the inviter of an invite link, once ("isUpload_invite"). */
    fun handleDeepLink(link: String?, callback: TaskCallBack?) {
        // The flag is checked before launching, so once it is set no request goes out.
        if (PrefsUtil.getBoolean(BaseApp.instance, "isUpload_invite", false)) return
        AppScope.launch {
            val bean = signed(mapOf("inviter" to link)) { url, e, s, ts, d -> reportActive(url + "active", e, s, ts, d) }
            if (bean?.code == 0) onReportActiveSuccess(callback) else notifyReportActiveCallback(callback)
        }
    }

    fun handleExchangeHistory(data: ExchangeHistoryBean) {
        // Owned skins are kept as one comma-joined string of names, a null name leaving an empty
        // entry; isSkinOwned splits it back.
        PrefsUtil.putString(BaseApp.instance, "task_owned_skins", data.data.orEmpty().joinToString(",") { it.skin ?: "" })
    }

    /**
     * Empty until signed has stored an account id from a successful token answer.
     */
    fun getAccountId(): String = PrefsUtil.getString(BaseApp.instance, "task_account_id", "")

    /** The short link with this account as inviter, so a link opened in the app names who shared it. */
    fun buildShareLink(shortLink: String): String =
        android.net.Uri.parse(shortLink).buildUpon().appendQueryParameter("invitedby", getAccountId()).build().toString()

    fun getCoins(): Int = PrefsUtil.getInt(BaseApp.instance, "task_coins", 0)

    /**
     * Ownership is an exact match against one of the comma-separated names.
     */
    fun isSkinOwned(skinName: String): Boolean =
        PrefsUtil.getString(BaseApp.instance, "task_owned_skins", "").split(",").contains(skinName)

    /** Spends coins on a skin, then reloads the exchange history that tells owned skins. */
    fun exchange(skinName: String, type: Int, callback: TaskCallBack) {
        AppScope.launch {
            val bean = signed(mapOf("skin" to skinName, "type" to type)) { url, e, s, ts, d -> exchangeCoin(url + "exchange", e, s, ts, d) }
            if (bean?.code != 0) {
                notifyExchangeFailed(callback)
                return@launch
            }
            // Coins are stored as soon as the exchange succeeds, even if the history reload below
            // fails.
            saveCoins(bean.coins)
            val history = signed(mapOf()) { url, e, s, ts, d -> getExchangeHistory(url + "history", e, s, ts, d) }
            if (history?.code == 0) saveExchangeHistoryAndNotify(history, callback) else notifyExchangeHistoryFailed(callback)
        }
    }

    fun onVipSkinDownload(skinName: String) {
        // Submits a vip_skin_download event naming the skin.
        EventBuilder(BaseApp.instance).setEventName("vip_skin_download").put("skin", skinName).submit()
    }

    /**
     * The event is posted after the new total is stored, so listeners reading getCoins see it.
     */
    private fun saveCoins(coins: Int) {
        PrefsUtil.putInt(BaseApp.instance, "task_coins", coins)
        EventBus.getDefault().post(AccountInfoUpdateEvent())
    }

    /**
     * One task-server request: the host config and the account's token are fetched first when missing; the form
     * field d is the JSON of the params with the account id, signed with the token and time. Null on any failure.
     */
    private suspend fun <T> signed(params: Map<String, Any?>,
                                   request: suspend ImeApiService.(String, String, String, Int, String) -> T?): T? = try {
        withContext(Dispatchers.IO) {
            val api = ApiClient.service()
            // The host is fetched only while the field is null, and cached once a fetch returns
            // one.
            val url = host ?: api.getTaskRequestHost()?.host?.also { host = it }
            if (url != null) session.withLock {
                // Checked inside the lock: a coroutine that waited while another fetched the token
                // finds the account id and skips a second fetch.
                if (getAccountId().isNotEmpty()) return@withLock
                val token = api.getEToken(url + "etoken", GsonProvider.getGson().toJson(mapOf("device_id" to DeviceIdUtil.getDeviceId(BaseApp.instance))))
                // A token answer with a non-zero code stores nothing, leaving the account id
                // empty, so this request returns null.
                if (token?.code == 0) {
                    PrefsUtil.putString(BaseApp.instance, "task_etoken", token.etoken)
                    PrefsUtil.putString(BaseApp.instance, "task_account_id", token.account_id)
                }
            }
            if (url == null || getAccountId().isEmpty()) return@withContext null
            val etoken = PrefsUtil.getString(BaseApp.instance, "task_etoken", "")
            // The account id is added to every form; if params already held an account_id key,
            // this value replaces it, since the right-hand map's entries win.
            val d = GsonProvider.getGson().toJson(params + ("account_id" to getAccountId()))
            // Seconds since the epoch as an Int, the same value that goes into the signature.
            val ts = (System.currentTimeMillis() / 1000).toInt()
            // The signature is the MD5 of token, time and form concatenated in that order; for
            // example token "abc", ts 100 and d "{}" sign the string "abc100{}".
            api.request(url, etoken, StringUtils.md5(etoken + ts + d), ts, d)
        }
    } catch (e: Exception) {
        null
    }

    companion object {
        /**
         * Created with the companion, so every getInstance call shares the same host, lock and
         * stored state.
         */
        private val instance = TaskAccountUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}

/**
 * Failure path of exchange when the exchange request itself fails; the callback may be null.
 */
internal fun TaskAccountUtil.notifyExchangeFailed(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}

/**
 * Failure path of exchange when the coins were spent but the history reload failed.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryFailed(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}

/**
 * Calls onFailure on the callback when one is given.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryCallback4(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}

/**
 * Calls onFailure on the callback when one is given.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryCallback5(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
