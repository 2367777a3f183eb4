/*
 * Nested tree: data holds items, each with ad_id, image_url, package_name, installAction,
 * open_type and open_url; every field starts null, false or 0.
 */
package com.lorrelix.api.model

class InputPreviewAdBean {
    var data: DataBean? = null

    class DataBean {
        var items: List<ItemsBean>? = null

        class ItemsBean {
            var ad_id: String? = null
            var image_url: String? = null
            var package_name: String? = null
            var installAction = false
            var open_type = 0
            var open_url: String? = null
        }
    }
}
