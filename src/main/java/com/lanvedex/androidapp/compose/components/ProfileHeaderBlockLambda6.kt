package com.lanvedex.androidapp.compose.components

/**
 * A no-argument callback whose invoke does nothing when it is called.
 */
private object ProfileHeaderBlockLambda6 : Function0<Unit> {
    override fun invoke() {
    }
}
