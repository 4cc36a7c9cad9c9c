/*
 * Wraps a callback as a Continuation, so callers without suspend syntax can pass it to a suspend
 * function.
 */
package com.lanvedex.base.helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface CoroutineCallback<T> {
    fun onComplete(result: T?, error: Throwable?)

    companion object {
        @JvmOverloads
        fun <R> call(
            callback: CoroutineCallback<R>,
            dispatcher: CoroutineDispatcher = Dispatchers.Default,
        ): Continuation<R> {
            return object : Continuation<R> {
                override val context: CoroutineContext
                    get() = dispatcher

                /**
                 * Success gives a null error and failure gives a null result, so a null result on
                 * its own does not mean failure.
                 */
                override fun resumeWith(result: Result<R>) {
                    callback.onComplete(result.getOrNull(), result.exceptionOrNull())
                }
            }
        }
    }
}
