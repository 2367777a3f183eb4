/*
 * App-wide main-thread scope; SupervisorJob lets one child fail without cancelling the scope or
 * its siblings.
 */
package com.lorrelix.baselibrary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}
