/*
 * Turns a receiver into a one-book callback: each call casts the receiver to
 * UserBookListDetailsViewModel and hands the book to onDeleteBookClick, so any other receiver type
 * throws on use.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnDeleteBookClick(receiver: Any) : FunctionReferenceImpl(
	1,
	receiver,
	UserBookListDetailsViewModel::class.java,
	"onDeleteBookClick",
	"onDeleteBookClick(Lcom/lanvedex/base/model/Book;)V",
	0
), Function1<Book, Unit> {
	override fun invoke(p0: Book): Unit {
		(this.receiver as UserBookListDetailsViewModel).onDeleteBookClick(p0)
		return Unit
	}
}
