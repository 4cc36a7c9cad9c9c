/*
 * Detaches a lifecycle event observer from its owner when a Compose DisposableEffect is disposed,
 * stopping further lifecycle callbacks.
 */
package io.intercom.android.sdk.m5.inbox.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Compose runs this when the effect's keys change or it leaves composition.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
