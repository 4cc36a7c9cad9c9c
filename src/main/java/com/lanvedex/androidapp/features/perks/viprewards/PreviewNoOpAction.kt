/*
 * Another private do-nothing () -> Unit for any preview callback slot.
 */
package com.lanvedex.androidapp.features.perks.viprewards

private object PreviewNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
