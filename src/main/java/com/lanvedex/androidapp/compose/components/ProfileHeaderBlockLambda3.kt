package com.lanvedex.androidapp.compose.components

/**
 * A no-argument callback that does nothing when it is invoked.
 */
private object ProfileHeaderBlockLambda3 : Function0<Unit> {
    override fun invoke() {
    }
}
