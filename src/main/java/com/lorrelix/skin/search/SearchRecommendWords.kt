/*
 * Returns the search suggestion words from a string-array resource as a new list that the caller
 * may change.
 */
package com.lorrelix.skin.search

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.softkeyboard.turkey.R

fun getSearchRecommendWords(): MutableList<String> {
    return BaseApp.mContext.resources.getStringArray(R.array.search_recommend_words).toMutableList()
}
