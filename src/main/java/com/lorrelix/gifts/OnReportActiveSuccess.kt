/*
 * Records the successful active report in preferences by setting the upload flag and clearing the
 * stored inviter account id, then notifies and logs.
 */
package com.lorrelix.gifts

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.util.LogUtil

internal fun TaskAccountUtil.onReportActiveSuccess(callback: TaskAccountUtil.TaskCallBack?) {
    PrefsUtil.putBoolean(BaseApp.instance, "isUpload_invite", true)
    PrefsUtil.putString(BaseApp.instance, "inviter_accountId", "")
    // Both preference writes finish before onSuccess runs; a null callback still gets the writes
    // and the log line.
    callback?.onSuccess()
    LogUtil.log(tag, "reportActive success")
}
