/*
 * Billing periods with ISO 8601 codes; IsoDurationConverter.durationToMonths turns P1Y into 12 and
 * P1M into 1.
 */
package com.lanvedex.iap

enum class SubBillingPeriod(val iso: String) {
    Monthly("P1M"), Annual("P1Y")
}
