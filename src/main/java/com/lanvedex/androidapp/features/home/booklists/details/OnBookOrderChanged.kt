/*
 * Turns a receiver into a two-int callback that casts it to UserBookListDetailsViewModel and
 * forwards both values, in their order, to onBookOrderChanged.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnBookOrderChanged(receiver: Any) : FunctionReferenceImpl(
	2,
	receiver,
	UserBookListDetailsViewModel::class.java,
	"onBookOrderChanged",
	"onBookOrderChanged(II)V",
	0
), Function2<Int, Int, Unit> {
	override fun invoke(p0: Int, p1: Int): Unit {
		(this.receiver as UserBookListDetailsViewModel).onBookOrderChanged(p0, p1)
		return Unit
	}
}
