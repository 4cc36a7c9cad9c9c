/*
 * Resolves a clicked similar-title id back to its Book in the UI state's similarTitles and
 * forwards that book to onSimilarTitleClick.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class SimilarTitleClickAction(
    private val state: BookDetailsUIState,
    private val callbacks: BookDetailsUICallbacks
) : (Int) -> Unit {
    /**
     * If several books share the id, the first one wins; an id with no match does nothing.
     */
    public override fun invoke(id: Int) {
        val selected: Book? = state.similarTitles.firstOrNull(predicate = {
          return@firstOrNull it.id == id
        })

        if (selected != null) {
            // The matched book is passed as both arguments.
            callbacks.onSimilarTitleClick.invoke(selected, selected)
        }
    }
}
