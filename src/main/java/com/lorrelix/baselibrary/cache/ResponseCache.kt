package com.lorrelix.baselibrary.cache

import android.content.Context
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** How one response is cached: for expiredTime seconds; useCached reads a fresh copy, saveCache keeps the answer. */
abstract class ResponseCache<T>(
    val context: Context,
    val expiredTime: Int,
    val useCached: Boolean,
    val saveCache: Boolean
) {
    /** The response type, from the subclass's type argument. */
    val type: Type
        get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
