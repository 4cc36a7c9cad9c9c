/*
 * Turns an item-to-key function into an index-based one by reading items[index] first.
 */
package com.lanvedex.androidapp.features.browse.recommendations

internal class ItemKeyLookup(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
