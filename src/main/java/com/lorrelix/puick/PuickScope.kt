/*
 * Coroutine scope bound to the main dispatcher; cancelScope cancels every coroutine launched
 * through it.
 */
package com.lorrelix.puick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class PuickScope:CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun cancelScope(){
        cancel()
    }
}
