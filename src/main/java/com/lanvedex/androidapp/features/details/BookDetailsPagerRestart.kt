/*
 * Captures the pager section's arguments, including a fixed changed value, and forwards them with
 * each call's composer and changedFlags to restartBookDetailsPager.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.base.model.Book

// Recomposes the pager section with the arguments it was first composed with.
class BookDetailsPagerRestart(
    val book: Book,
    val index: Int,
    val books: LazyPagingItems<Book>,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val pagerState: PagerState,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Arguments go by position, and the three Strings and two lambdas share types, so swapping
        // any pair still compiles but passes the wrong values.
        restartBookDetailsPager(
            book, index, books, firstText, secondText, thirdText, pagerState, firstAction, secondAction,
            changed, composer, changedFlags
        )
    }
}
