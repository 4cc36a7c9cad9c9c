package com.lanvedex.androidapp.features.search

/** Maps a list index to the content type of the item at that index. */
class SearchSuggestionContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * Index must be within items; out of range throws; the result depends only on that item.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
