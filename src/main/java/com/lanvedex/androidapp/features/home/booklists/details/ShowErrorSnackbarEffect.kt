/*
 * A coroutine body that shows one snackbar for an error event, using the event's own message or,
 * when that message is empty, the fallback errorMessage. Calling invoke builds a fresh instance
 * through create, carrying the same host state, event and fallback, and then runs it. The event
 * must be a UserBookListDetailsEvent.Error, or the cast fails.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.material3.SnackbarHostState

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

internal class ShowErrorSnackbarEffect(
	private val snackbarHostState: SnackbarHostState,
	private val event: UserBookListDetailsEvent,
	private val errorMessage: String,
	continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {

	override suspend fun invokeSuspend(o: Any?): Any {
		snackbarHostState.showSnackbar(
			(event as UserBookListDetailsEvent.Error).message.ifEmpty { errorMessage }
		)
		return Unit
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		@Suppress("UNCHECKED_CAST")
		return ShowErrorSnackbarEffect(
			snackbarHostState,
			event,
			errorMessage,
			completion as Continuation<Any?>
		)
	}

	override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
		return (create(scope, continuation) as ShowErrorSnackbarEffect).invokeSuspend(Unit)
	}
}
