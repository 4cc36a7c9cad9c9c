package com.lanvedex.androidapp.features.profile.referafriend

/**
 * Maps a list index to a key by applying the key function to the item there.
 */
private class ItemKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
