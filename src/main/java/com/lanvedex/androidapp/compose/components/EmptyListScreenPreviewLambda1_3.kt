/*
 * Singleton callable without arguments; calling it leaves all state untouched.
 */
package com.lanvedex.androidapp.compose.components

internal object EmptyListScreenPreviewLambda1_3 : () -> Unit {
    override fun invoke() {}
}
