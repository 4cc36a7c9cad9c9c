/*
 * Renders one row of a paged list of user book lists inside a lazy list. It looks up the model at
 * the given index and, when one is present, draws a UserBookListTile wired to new open and like
 * actions. Whether the body runs or is skipped depends on the $changed bit flags and on the
 * composer's skipping state. When tracing is active, trace start and end markers bracket the body.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

private class BookListItemContent(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (Int, Boolean) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    public override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$changed`: Int = `$changed`
        // Record whether the index changed since the last composition
        `$changed` = if (`$changed` and 112 == 0) {
                // With $changed of 0, the mask test is true, so the result becomes 32 if the
                // composer reports a changed index and 16 if not.
                `$changed` or if (`$composer`.changed(index))
                    32
                else
                    16
            } else `$changed`
        // For example, 16 and 721 is 16, not 144, so the body runs; skipping happens only when the
        // masked bits equal 144 and the composer allows it.
        if (`$changed` and 721 == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress())
                traceEventStart(1391504746,
                        `$changed`, -1,
                        "com.lanvedex.androidapp.features.details.BookListsBlock.<anonymous>.<anonymous>.<anonymous> (BookDetailsScreen.kt:1597)")
            // A null entry at this index draws nothing for the row.
            val model: BookListAdapterModel? = bookLists.get(index)
            if (model != null) {
                // New action objects are built on every run of this body, each bound to this row's
                // model.
                UserBookListTile(model, onClick =
                        BookListOpenAction(onBookListClick, model), onLike =
                        BookListLikeAction(onBookListLike, model), canLike = canLike)
            }
            // The end marker pairs with the start marker above and is emitted under the same
            // tracing check.
            if (isTraceInProgress())
                traceEventEnd()
        }
    }
}
