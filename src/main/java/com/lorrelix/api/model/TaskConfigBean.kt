/*
 * Holds code, -1 by default, and data with share_list, share_interval (172800 unless set),
 * share_detail and vip_open (false unless set).
 */
package com.lorrelix.api.model

class TaskConfigBean {
    var code: Int = -1
    var data: DataBean? = null

    class DataBean {
        var share_list: String? = null
        var share_interval: Int = 172800
        var share_detail: TaskConfig.ShareDetailBean? = null
        var vip_open: Boolean = false
    }
}
