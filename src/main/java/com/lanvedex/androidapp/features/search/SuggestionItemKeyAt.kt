/*
 * Turns a per-item key function into an index-based one; an index outside items throws from the
 * list lookup.
 */
package com.lanvedex.androidapp.features.search

// Maps a list index to the key of the item at that index.
class SuggestionItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
