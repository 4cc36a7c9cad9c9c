/*
 * Turns a receiver into a String callback: each call casts the receiver to
 * UserBookListDetailsViewModel and forwards the text unchanged to onListDescriptionChanged.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnListDescriptionChanged(receiver: Any) : FunctionReferenceImpl(
	1,
	receiver,
	UserBookListDetailsViewModel::class.java,
	"onListDescriptionChanged",
	"onListDescriptionChanged(Ljava/lang/String;)V",
	0
), Function1<String, Unit> {
	override fun invoke(p0: String): Unit {
		(this.receiver as UserBookListDetailsViewModel).onListDescriptionChanged(p0)
		return Unit
	}
}
