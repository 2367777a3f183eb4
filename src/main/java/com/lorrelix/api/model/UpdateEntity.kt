/*
 * Nested tree: data holds ver_info with new_vercode, change_log and down_url; each of these starts
 * at 0 or null.
 */
package com.lorrelix.api.model

class UpdateEntity {
    var data: DataBean? = null

    class DataBean {
        var ver_info: VerInfoBean? = null

        class VerInfoBean {
            var new_vercode = 0
            var change_log: String? = null
            var down_url: String? = null
        }
    }
}
