/*
 * Contract between a local-skins view and its presenter: the presenter loads skins, and the view
 * shows them or an error.
 */
package com.lorrelix.customskin.me

import com.lorrelix.softkeyboard.skin.Skin

interface MySkinContract {
    interface MySkinView {
        fun showSkins(skins: List<Skin>)

        fun showError(msg: String)
    }

    interface Presenter {
        fun onDestroy()

        fun loadLocalSkins()
    }
}
