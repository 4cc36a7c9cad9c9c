/*
 * Which user book lists a list screen shows: the customer's own, their favourites, the discover
 * lists, a search, another customer's lists, or the lists that hold a book.
 */
package com.lanvedex.base.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class BookListsType : Parcelable {
    @Parcelize
    data object MY_LIST : BookListsType()

    @Parcelize
    data object FAVOURITE : BookListsType()

    @Parcelize
    data object DISCOVER_LIST : BookListsType()

    @Parcelize
    data class SEARCH(val term: String) : BookListsType()

    @Parcelize
    data class CUSTOMER_LIST(val customerId: Int) : BookListsType()

    @Parcelize
    data class LISTS_WITH_BOOK(val bookId: Int) : BookListsType()
}
