/*
 * A shared no-op string callback that discards whatever text it receives.
 */
package com.lanvedex.androidapp.features.profile

internal object IgnoreStringAction : Function1<String, Unit> {
    override fun invoke(value: String) = Unit
}
