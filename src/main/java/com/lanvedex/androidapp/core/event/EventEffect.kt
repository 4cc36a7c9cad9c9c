package com.lanvedex.androidapp.core.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Collects the given [eventFlow] with lifecycle awareness in a [Composable].
 * Collection runs while the [owner]'s lifecycle is at least [state], and each
 * event is passed to [onEvent] on the immediate main dispatcher.
 */
@Composable
fun <E : Event> EventEffect(
    eventFlow: Flow<E>,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    onEvent: (E) -> Unit
) {
    // Keyed on the flow and lifecycle, so supplying a new flow or owner cancels the old collection
    // and starts another.
    LaunchedEffect(eventFlow, owner.lifecycle) {
        // Collection stops when the lifecycle drops below state and restarts from scratch on
        // return.
        owner.repeatOnLifecycle(state) {
            // Immediate dispatch delivers events without an extra main-queue hop when already on
            // main.
            withContext(Dispatchers.Main.immediate) {
                eventFlow.collect {
                    onEvent(it)
                }
            }
        }
    }
}
