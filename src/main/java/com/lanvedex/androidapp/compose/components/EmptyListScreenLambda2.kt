/*
 * Stateless singleton taking no arguments; calling it has no effect.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreenLambda2 : () -> Unit {
    override fun invoke() {}
}
