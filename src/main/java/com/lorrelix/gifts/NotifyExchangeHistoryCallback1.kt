package com.lorrelix.gifts

/**
 * Only ever calls onFailure; nothing happens when callback is null.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryCallback1(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
