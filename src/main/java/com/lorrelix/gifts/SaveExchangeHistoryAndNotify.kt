/*
 * Hands the exchange history to handleExchangeHistory, then reports success to the callback if one
 * is given.
 */
package com.lorrelix.gifts

import com.lorrelix.api.model.ExchangeHistoryBean

internal fun TaskAccountUtil.saveExchangeHistoryAndNotify(
    data: ExchangeHistoryBean,
    callback: TaskAccountUtil.TaskCallBack?
) {
    handleExchangeHistory(data)
    callback?.onSuccess()
}
