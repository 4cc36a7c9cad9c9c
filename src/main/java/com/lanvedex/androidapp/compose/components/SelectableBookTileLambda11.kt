/*
 * Provides one shared callback that accepts a Boolean and does nothing.
 */
package com.lanvedex.androidapp.compose.components

internal object SelectableBookTileLambda11 : Function1<Boolean, Unit> {
    override operator fun invoke(it: Boolean): Unit = Unit
}
