package com.lorrelix.api.model

class EffectBean {
    var noneEffect = false
    var previewUrl: String? = null
    var isSelected = false
    var showProgressBar = false
}
