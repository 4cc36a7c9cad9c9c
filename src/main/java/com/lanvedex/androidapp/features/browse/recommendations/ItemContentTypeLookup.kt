/*
 * Turns an item-to-content-type function into an index-based one by reading items[index] first.
 */
package com.lanvedex.androidapp.features.browse.recommendations

internal class ItemContentTypeLookup(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
