/*
 * Closed set of refer-a-friend states, so a when-expression can cover all of them; only
 * BookListLoaded and BookSelected carry books.
 */
package com.lanvedex.base.model

sealed class ReferAFriendState {

	object Loading : ReferAFriendState()

	object BookListEmpty : ReferAFriendState()

	data class BookListLoaded(val books: List<Book>) : ReferAFriendState()

	data class BookSelected(val book: Book) : ReferAFriendState()

	object ReferSuccess : ReferAFriendState()

}
