package com.lorrelix.gifts

/**
 * Always signals failure; with a null callback nothing is reported.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryCallback3(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
