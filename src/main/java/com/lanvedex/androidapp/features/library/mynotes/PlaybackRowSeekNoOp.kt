/*
 * A shared do-nothing seek callback that ignores the progress value passed in.
 */
package com.lanvedex.androidapp.features.library.mynotes

private object PlaybackRowSeekNoOp : (Float) -> Unit {
    override fun invoke(progress: Float) {}
}
