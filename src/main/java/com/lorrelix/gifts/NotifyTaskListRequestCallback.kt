/*
 * Passes failure to the callback's onFailure; a null callback means nothing happens.
 */
package com.lorrelix.gifts

internal fun TaskAccountUtil.notifyTaskListRequestCallback(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
