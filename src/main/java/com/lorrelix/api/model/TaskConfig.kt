/*
 * An empty outer class nesting ShareDetailBean, which holds eight nullable strings, one per name
 * from whatsapp to system.
 */
package com.lorrelix.api.model

class TaskConfig {
    class ShareDetailBean {
        var whatsapp: String? = null
        var snapchat: String? = null
        var messenger: String? = null
        var instagram: String? = null
        var facebook: String? = null
        var telegram: String? = null
        var tiktok: String? = null
        var system: String? = null
    }
}
