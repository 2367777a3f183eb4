/*
 * Holds result and data with has_new and ver_info; unlike the other beans, both nested objects
 * start constructed instead of null.
 */
package com.lorrelix.api.model

class UpdateRsp {
    var result = 0
    var data = DataBean()

    class DataBean {
        var has_new = false
        var ver_info = VerInfo()
    }

    class VerInfo {
        var new_vername: String? = null
        var pkg_size: String? = null
        var down_url: String? = null
        var change_log: String? = null
    }
}
