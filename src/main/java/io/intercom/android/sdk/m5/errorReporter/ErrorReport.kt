/*
 * Serializable record of one caught throwable, its metadata tags, and the time it was captured.
 */
package io.intercom.android.sdk.m5.errorReporter

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

data class ErrorReport(val throwable: Throwable,
                       val metadata: Map<String, String>,
                       val timestamp: Date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time) : Serializable
