/*
 * Sends error-level and higher log calls to Firebase Crashlytics, first as a logged breadcrumb and
 * then as a recorded non-fatal exception. Anything below error is filtered out by isLoggable
 * before log runs.
 */
package com.lanvedex.log

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

/**
 * A tree which logs important information for crash reporting in release mode.
 */
class ReleaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= Log.ERROR
    }

    /**
     * Write a log [message] to its destination. Also includes an optional exception [t] if one is
     * present.
     *
     * @param priority Log level. See [Log] for constants.
     * @param tag Explicit or inferred tag. May be `null`.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        FirebaseCrashlytics.getInstance().apply {
            log(message)
            when (t) {
                // Without a throwable, the message is wrapped in a new Exception so each error
                // still appears as its own report, with a stack trace that points into this
                // method.
                null -> recordException(Exception(message))
                else -> recordException(t)
            }
        }
    }
}
