/*
 * Holds code, -1 by default, and data with order_id, product and expire_time, which is 0 until
 * set.
 */
package com.lorrelix.api.model

class OrderInfoBean {
    var code: Int = -1
    var data: DataBean? = null

    class DataBean {
        var order_id: String? = null
        var product: String? = null
        var expire_time: Long = 0
    }
}
