/*
 * Holds a result code and a data block with total, name, banner and ad lists of Skin, and two
 * category lists. Special and plain category entries have the same shape, each with id, name,
 * remark and a top_skins list of Skin. The data block and every list start null, so each read of
 * them has to allow for absence.
 */
package com.lorrelix.api.model

import com.lorrelix.softkeyboard.skin.Skin

class NewSkinListEntity {
    var result = 0
    var data: DataBean? = null

    class DataBean {
        var total = 0
        var name: String? = null
        var special_categories: List<SpecialCategoriesBean>? = null
        var categories: List<CategoriesBean>? = null
        var banners: List<Skin>? = null
        var ads: List<Skin>? = null

        class SpecialCategoriesBean {
            var id = 0
            var name: String? = null
            var remark: String? = null
            var top_skins: List<Skin>? = null
        }

        class CategoriesBean {
            var id = 0
            var name: String? = null
            var remark: String? = null
            var top_skins: List<Skin>? = null
        }
    }
}
