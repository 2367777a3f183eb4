/*
 * Builds a new skin-list response cache on every call, with its expiry and cache reading set per
 * call.
 */
package com.lorrelix.skin.home

import com.lorrelix.api.model.NewSkinListEntity
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.cache.ResponseCache
import app.prefs.PreferenceKeys

class SkinListCacheProvider {

    fun getSkinListCache(refresh: Boolean): ResponseCache<NewSkinListEntity> {
        return object : ResponseCache<NewSkinListEntity>(BaseApp.mContext,
                expiredTime = if (PreferenceKeys.isDebugCacheTime) 60 else 2 * 60 * 60,
                useCached = !refresh,
                saveCache = true) {}
    }

}
