/*
 * A shared no-op callback for places that need a zero-argument handler but have nothing to do.
 */
package com.lanvedex.androidapp.features.profile

internal object EmptyProfileAction : Function0<Unit> {
    override fun invoke() = Unit
}
