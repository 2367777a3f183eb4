/*
 * Feed reply; Gson fills isSuccess from the JSON "success" key, and data is an untyped list.
 */
package com.lorrelix.api.model

import com.google.gson.annotations.SerializedName

class FeedResponse {
    @SerializedName("success")
    var isSuccess = false
    var t = 0L
    var data: List<Any>? = null
}
