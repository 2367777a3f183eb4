/*
 * Exposes AppScope through a getter; every read returns that same object.
 */
package com.lorrelix.baselibrary

import kotlinx.coroutines.CoroutineScope

object AppScopes {
    val appScope: CoroutineScope get() = AppScope
}
