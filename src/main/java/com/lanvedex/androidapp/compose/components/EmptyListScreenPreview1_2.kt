/*
 * Singleton zero-argument function object; invoking it returns without any side effect.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreenPreview1_2: () -> Unit {
    // No-op preview callback
    override fun invoke() {
    }
}
