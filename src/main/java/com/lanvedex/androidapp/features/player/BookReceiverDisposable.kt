/*
 * Unregisters the given receiver from the given context when Compose disposes the effect that
 * returned this result.
 */
package com.lanvedex.androidapp.features.player

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class BookReceiverDisposable(private val context: Context, private val bookBroadcastReceiver: BroadcastReceiver) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(bookBroadcastReceiver)
    }
}
