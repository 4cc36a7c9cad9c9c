/*
 * Key function that ignores the item and always yields null.
 */
package com.lanvedex.androidapp.features.search

// Default item key: none.
object SuggestionItemsDefaultKey : (Any?) -> Void? {
    override fun invoke(it: Any?): Void? = null

}
