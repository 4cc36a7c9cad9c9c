/*
 * Turns a receiver into a no-argument callback that casts it to UserBookListDetailsViewModel and
 * calls updateLikeStatus each time it runs.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class UpdateLikeStatus(receiver: Any) : FunctionReferenceImpl(
	0,
	receiver,
	UserBookListDetailsViewModel::class.java,
	"updateLikeStatus",
	"updateLikeStatus()V",
	0
), Function0<Unit> {
	override fun invoke(): Unit {
		(this.receiver as UserBookListDetailsViewModel).updateLikeStatus()
		return Unit
	}
}
