/*
 * Nested tree: data holds a list of MiniSettingDetailItem, each pairing a package_name with a
 * report_name, an open_url, and separate texts and icons for the installed and not-installed
 * cases.
 */
package com.lorrelix.api.model

class MiniSettingBean {
    var data: DataBean? = null

    class DataBean {
        var items: List<MiniSettingDetailItem>? = null

        class MiniSettingDetailItem {
            var package_name: String? = null
            var report_name: String? = null
            var open_url: String? = null
            var installed_text: String? = null
            var not_install_text: String? = null
            var installed_icon: String? = null
            var not_install_icon: String? = null
        }
    }
}
