/*
 * Signals failure through the callback's onFailure; with a null callback the call does nothing.
 */
package com.lorrelix.gifts

internal fun TaskAccountUtil.notifyReportActiveCallback(callback: TaskAccountUtil.TaskCallBack?) {
    callback?.onFailure()
}
