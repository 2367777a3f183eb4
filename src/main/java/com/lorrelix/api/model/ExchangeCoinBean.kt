/*
 * Exchange reply with a code, -1 by default, and a coin count.
 */
package com.lorrelix.api.model

class ExchangeCoinBean {
    var code: Int = -1
    var coins: Int = 0
}
