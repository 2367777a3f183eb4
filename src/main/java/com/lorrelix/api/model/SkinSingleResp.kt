/*
 * Holds a result code and data whose skins list of Skin starts null.
 */
package com.lorrelix.api.model

import com.lorrelix.softkeyboard.skin.Skin

class SkinSingleResp {
    var result = 0
    var data: DataBean? = null

    class DataBean {
        var skins: List<Skin>? = null
    }
}
