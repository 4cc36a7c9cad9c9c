/*
 * Stateless zero-argument singleton; each call returns Unit with no effect.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreenPreviewLambda1_1 : () -> Unit {
    override fun invoke() {}
}
