/*
 * Function that ignores its argument and always returns null.
 */
package com.lanvedex.androidapp.features.player

internal object TrackListNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
