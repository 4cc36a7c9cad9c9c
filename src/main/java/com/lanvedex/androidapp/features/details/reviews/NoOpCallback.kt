/*
 * Shared do-nothing callback for any parameter typed () -> Unit.
 */
package com.lanvedex.androidapp.features.details.reviews

object NoOpCallback : () -> Unit { override fun invoke() {} }
