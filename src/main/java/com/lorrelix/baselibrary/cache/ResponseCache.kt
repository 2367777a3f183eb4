package com.lorrelix.baselibrary.cache

import android.content.Context

abstract class ResponseCache<T>(
    val context: Context,
    val expiredTime: Int,
    val useCached: Boolean,
    val saveCache: Boolean
)
