/*
 * Sends replayed error reports to Sentry through its own Hub. Each report becomes a SentryEvent
 * that keeps the original capture time, carries the metadata as tags and adds the device model,
 * brand and locale.
 */
package io.intercom.android.sdk.m5.errorReporter

import android.content.Context
import io.sentry.Hub
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.protocol.Device
import java.util.Locale

class SentryErrorReporter(context: Context) : ErrorReporter (context) {

    /**
     * lazy builds the hub once, on first access, whether that comes from the init block below or
     * from reportError called by the superclass's startup coroutine.
     */
    private val sentryHub: Hub by lazy {
        Hub(SentryOptions().apply {
            dsn = "https://PUBLIC_KEY_PLACEHOLDER@o0.ingest.sentry.io/PROJECT_ID_PLACEHOLDER"
            release = "15.9.0"
            cacheDirPath = cacheDir.absolutePath
            environment = "release"
        })
    }

    init {
        sentryHub.startSession()
    }

    override fun reportError(errorReport: ErrorReport) {
        val sentryEvent = SentryEvent(errorReport.throwable)
        // Keeps the time the crash was saved rather than the later time it is sent.
        sentryEvent.timestamp = errorReport.timestamp
        errorReport.metadata.forEach { (key, value) ->
            sentryEvent.setTag(key, value)
        }
        sentryEvent.setTag("device", android.os.Build.MODEL)
        sentryEvent.setTag("os", "Android ${android.os.Build.VERSION.RELEASE}")

        val contexts = sentryEvent.contexts
        val device = Device()
        device.model = android.os.Build.MODEL
        device.brand = android.os.Build.BRAND
        device.language = Locale.getDefault().language
        device.locale = Locale.getDefault().toString()
        contexts.device = device
        sentryHub.captureEvent(sentryEvent)
    }
}
