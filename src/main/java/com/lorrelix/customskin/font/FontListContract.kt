/*
 * Contract for the font list: the presenter loads fonts and is told when its screen is destroyed,
 * and the view receives the list or an error message.
 */
package com.lorrelix.customskin.font

import model.FontBean

interface FontListContract {
    interface FontListView {
        fun showFontList(data: List<FontBean>)

        fun showError(msg: String)
    }

    interface Presenter {
        fun onDestroy()

        fun loadFonts()
    }
}
