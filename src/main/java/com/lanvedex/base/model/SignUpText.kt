/*
 * Immutable holder of six nullable strings for sign-up text, including a currency code.
 */
package com.lanvedex.base.model

data class SignUpText (
    val heading: String?,
    val subheading: String?,
    val footer: String?,
    val navLabel: String?,
    val button: String?,
    val currencyCode: String?,
)
