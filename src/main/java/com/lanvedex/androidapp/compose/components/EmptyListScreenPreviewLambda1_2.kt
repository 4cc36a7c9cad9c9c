/*
 * One shared no-argument function object whose invocation changes nothing.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreenPreviewLambda1_2 : () -> Unit {
    override fun invoke() {}
}
