/*
 * A callback that takes a Boolean, ignores it and does nothing.
 */
package com.lanvedex.androidapp.compose.components

private object ProfileHeaderBlockLambda1 : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {

    }
}
