package com.lanvedex.androidapp.features.profile.referafriend

/**
 * Maps a list index to a content type by applying contentType to that item, which may yield null.
 */
private class ItemContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
