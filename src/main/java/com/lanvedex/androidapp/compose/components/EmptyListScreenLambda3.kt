/*
 * Shared zero-argument function object; invoking it just returns Unit.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreenLambda3 : () -> Unit {
    override fun invoke() {}
}
