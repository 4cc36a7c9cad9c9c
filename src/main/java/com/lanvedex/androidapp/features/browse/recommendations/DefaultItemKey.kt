/*
 * Function object that ignores its item and always returns null.
 */
package com.lanvedex.androidapp.features.browse.recommendations

private object DefaultItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
