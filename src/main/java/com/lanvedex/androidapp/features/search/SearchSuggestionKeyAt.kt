package com.lanvedex.androidapp.features.search

/** Maps a list index to the key of the item at that index. */
class SearchSuggestionKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * Index must be within items; out of range throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
