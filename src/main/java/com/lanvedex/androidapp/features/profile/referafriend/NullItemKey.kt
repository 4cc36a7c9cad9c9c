/*
 * Maps any item to null, whatever the item is.
 */
package com.lanvedex.androidapp.features.profile.referafriend

private object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any) = null
}
