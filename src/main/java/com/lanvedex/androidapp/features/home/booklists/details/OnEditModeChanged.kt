/*
 * Turns a receiver into a Boolean callback that casts it to UserBookListDetailsViewModel and
 * passes the new edit-mode flag to onEditModeChanged.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnEditModeChanged(receiver: Any) : FunctionReferenceImpl(
	1,
	receiver,
	UserBookListDetailsViewModel::class.java,
	"onEditModeChanged",
	"onEditModeChanged(Z)V",
	0
), Function1<Boolean, Unit> {
	override fun invoke(p0: Boolean): Unit {
		(this.receiver as UserBookListDetailsViewModel).onEditModeChanged(p0)
		return Unit
	}
}
