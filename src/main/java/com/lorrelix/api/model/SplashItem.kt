/*
 * Nested tree: data holds items, each with _ver, imgUrl, and top and bottom pairs of apk, url and
 * P strings.
 */
package com.lorrelix.api.model

import com.google.gson.annotations.SerializedName

class SplashItem {
    var data: DataBean? = null

    class DataBean {
        var items: List<ItemsBean>? = null

        class ItemsBean {
            /**
             * Gson reads the JSON key isOpen into the field isIsOpen.
             */
            @SerializedName("isOpen")
            var isIsOpen = false
            var _ver = 0
            var imgUrl: String? = null
            var topApk: String? = null
            var bottomApk: String? = null
            var topUrl: String? = null
            var bottomUrl: String? = null
            var topP: String? = null
            var bottomP: String? = null
        }
    }
}
