package com.lorrelix.gifts

/**
 * Never reports success; safe-call skips a null callback silently.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryCallback5(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
