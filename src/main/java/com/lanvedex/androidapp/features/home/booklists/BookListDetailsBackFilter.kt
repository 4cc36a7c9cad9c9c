/*
 * Used as a predicate over text and a range, it reports that nothing matched but may navigate back
 * as a side effect.
 */
package com.lanvedex.androidapp.features.home.booklists

/**
 * Triggers back navigation of the fragment's activity when [start] is zero; always returns false.
 */
class BookListDetailsBackFilter(private val fragment: BookListDetailsFragment) : (CharSequence, Int, Int) -> Boolean  {
    override fun invoke(search: CharSequence, start: Int, end: Int): Boolean {
        if (start == 0) {
            // When the fragment is detached its activity is null, so nothing happens.
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
        return false
    }

}
