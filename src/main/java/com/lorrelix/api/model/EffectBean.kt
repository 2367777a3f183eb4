package com.lorrelix.api.model

/** A key effect from the effect list: its id, preview image and zip (holding an "effect" folder). */
class EffectBean {
    var id: String? = null
    var url: String? = null
    var noneEffect = false
    var previewUrl: String? = null
    var isSelected = false
    var showProgressBar = false
}
