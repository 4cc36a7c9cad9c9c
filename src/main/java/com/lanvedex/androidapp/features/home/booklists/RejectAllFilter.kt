/*
 * Supplies one shared predicate instance that ignores its text and range arguments.
 */
package com.lanvedex.androidapp.features.home.booklists

/**
 * Filter that always returns false.
 */
object RejectAllFilter : (CharSequence, Int, Int) -> Boolean  {
    override fun invoke(search: CharSequence, start: Int, end: Int): Boolean {
        return false
    }

}
