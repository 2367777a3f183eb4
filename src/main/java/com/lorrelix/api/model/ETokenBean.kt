/*
 * Token reply: code -1, token and account id null until filled.
 */
package com.lorrelix.api.model

class ETokenBean {
    var code: Int = -1
    var etoken: String? = null
    var account_id: String? = null
}
