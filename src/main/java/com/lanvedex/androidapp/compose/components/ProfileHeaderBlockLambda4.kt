package com.lanvedex.androidapp.compose.components

/**
 * An empty no-argument callback; invoking it has no effect at all.
 */
private object ProfileHeaderBlockLambda4 : Function0<Unit> {
    override fun invoke() {
    }
}
