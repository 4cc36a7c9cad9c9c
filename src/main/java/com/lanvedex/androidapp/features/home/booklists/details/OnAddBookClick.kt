/*
 * Turns a receiver into a no-argument callback that casts it to UserBookListDetailsViewModel and
 * calls onAddBookClick; a receiver of another type fails the cast.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnAddBookClick(receiver: Any) : FunctionReferenceImpl(
	0,
	receiver,
	UserBookListDetailsViewModel::class.java,
	"onAddBookClick",
	"onAddBookClick()V",
	0
), Function0<Unit> {
	override fun invoke(): Unit {
		(this.receiver as UserBookListDetailsViewModel).onAddBookClick()
		return Unit
	}
}
