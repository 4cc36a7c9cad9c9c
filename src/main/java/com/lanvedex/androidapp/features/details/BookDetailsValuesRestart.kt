/*
 * Captures the value section's four Doubles, flag, callbacks and changed value, and forwards them
 * with each call's composer and changedFlags to restartBookDetailsValues.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.runtime.Composer

// Recomposes the value section with the arguments it was first composed with.
class BookDetailsValuesRestart(
    val firstValue: Double,
    val secondValue: Double,
    val thirdValue: Double,
    val fourthValue: Double,
    val flag: Boolean,
    val firstCallback: (Float) -> Unit,
    val secondCallback: (Float) -> Unit,
    val action: () -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The four Doubles and the two (Float) callbacks are positional and same-typed, so their
        // order here must match the callee's parameters exactly.
        restartBookDetailsValues(
            firstValue, secondValue, thirdValue, fourthValue, flag, firstCallback, secondCallback, action,
            changed, composer, changedFlags
        )
    }
}
