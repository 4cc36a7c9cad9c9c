/*
 * Uncaught-exception handler that records only throwables whose cause chain passes through SDK
 * classes. It then passes every exception on to the default handler that was installed before it.
 */
package io.intercom.android.sdk.m5.errorReporter

class IntercomErrorHandler(private val onError: (Throwable) -> Unit) : Thread.UncaughtExceptionHandler {

    private var mainExceptionHandler: Thread.UncaughtExceptionHandler? = null

    fun enable() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Captures the previous default before enable() replaces it; skipping itself prevents this
     * handler from calling back into itself without end.
     */
    init {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        if (handler != null && handler != this) {
            mainExceptionHandler = handler
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (isIntercomError(throwable)) {
            onError(throwable)
        }
        // If no earlier handler was captured, the exception is only recorded and nothing else
        // runs.
        mainExceptionHandler?.let { handler ->
            handler.uncaughtException(thread, throwable)
            throwable.printStackTrace()
        }
    }

    /**
     * Checks every frame of each throwable in the cause chain, so an app exception caused by one
     * thrown inside io.intercom.android.sdk classes also matches.
     */
    private fun isIntercomError(throwable: Throwable): Boolean {
        var cause: Throwable? = throwable
        while (cause != null) {
            for (element in cause.stackTrace) {
                if (element.className.startsWith("io.intercom.android.sdk")) {
                    return true
                }
            }
            cause = cause.cause
        }

        return false
    }
}
