/*
 * Account reply: code stays -1 and data null until filled.
 */
package com.lorrelix.api.model

class AccountInfoBean {
    var code: Int = -1
    var data: DataBean? = null

    class DataBean {
        var account_id: String? = null
        var coins: Int = 0
    }
}
