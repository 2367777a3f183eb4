package com.lorrelix.gifts

/**
 * Failure is the only outcome; a null callback is skipped.
 */
internal fun TaskAccountUtil.notifyExchangeHistoryCallback4(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
