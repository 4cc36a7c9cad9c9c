/*
 * A function object that does nothing each time it is invoked.
 */
package com.lanvedex.androidapp.features.settings.privacy

private object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
