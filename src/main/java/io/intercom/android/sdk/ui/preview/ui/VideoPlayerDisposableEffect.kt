/*
 * Returned from a Compose DisposableEffect; when the effect leaves composition, dispose detaches
 * the lifecycle observer and then releases the ExoPlayer.
 */
package io.intercom.android.sdk.ui.preview.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.exoplayer.ExoPlayer

class VideoPlayerDisposableEffect(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        // A released ExoPlayer cannot be used again, so a new effect needs a new player.
        player.release()
    }
}
