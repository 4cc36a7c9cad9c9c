/*
 * Static entry point over Timber, callable from Java through @JvmStatic and @JvmOverloads.
 * initialize plants only ReleaseTree, so until another tree is planted, debug messages are
 * filtered out and only e reaches Crashlytics.
 */
package com.lanvedex.log

import timber.log.Timber

/**
 * This class provides custom logging utils.
 */
object Logger {

    /**
     * Initializes logging by planting the release tree.
     */
    @JvmStatic
    fun initialize() {
        Timber.plant(ReleaseTree())
    }

    /**
     * Logs a debug message.
     * @param message The message to print
     */
    @JvmStatic
    fun log(message: String) {
        Timber.d(message)
    }

    @JvmStatic
    fun log(tag: LogTag, message: String) {
        // Enum constant names here are already upper case, so uppercase() leaves them unchanged.
        Timber.tag(tag.name.uppercase()).d(message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(throwable: Throwable? = null, message: String? = null) {
        Timber.e(throwable, message)
    }
}
