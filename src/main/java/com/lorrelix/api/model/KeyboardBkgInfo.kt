package com.lorrelix.api.model

/** An animated keyboard background of the background list: its id, preview image and zip (frames in "animator", a first-frame snapshot). */
class KeyboardBkgInfo {
    var id: String? = null
    var url: String? = null
    var previewUrl: String? = null
}
