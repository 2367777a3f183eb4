/*
 * History reply: a code and items of skin, coins and Long time.
 */
package com.lorrelix.api.model

class ExchangeHistoryBean {
    var code: Int = -1
    var data: List<ItemBean>? = null

    class ItemBean {
        var skin: String? = null
        var coins: Int = 0
        var time: Long = 0
    }
}
