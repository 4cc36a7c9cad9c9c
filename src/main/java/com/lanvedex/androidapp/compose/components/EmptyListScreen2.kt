/*
 * Singleton zero-argument function object; invoking it returns without any side effect.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreen2: () -> Unit {
    // No-op default callback
    override fun invoke() {
    }
}
