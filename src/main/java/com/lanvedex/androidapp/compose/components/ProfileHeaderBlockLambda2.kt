package com.lanvedex.androidapp.compose.components

/**
 * A no-argument callback that does nothing, used where an action must be supplied.
 */
private object ProfileHeaderBlockLambda2 : Function0<Unit> {
    override fun invoke() {
    }
}
