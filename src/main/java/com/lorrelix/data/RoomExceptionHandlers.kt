/*
 * Shared coroutine exception handler that reports uncaught coroutine failures to Bugly as caught
 * exceptions.
 */
package com.lorrelix.data

import com.tencent.bugly.crashreport.CrashReport
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

val roomExceptionHandler: CoroutineExceptionHandler = CrashReportExceptionHandler()

/**
 * It is keyed by CoroutineExceptionHandler, so adding it to a context replaces any handler already
 * there.
 */
private class CrashReportExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CrashReport.postCatchedException(exception)
    }
}
