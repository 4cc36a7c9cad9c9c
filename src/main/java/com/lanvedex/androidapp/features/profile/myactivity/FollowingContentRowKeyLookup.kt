/*
 * Turns a per-item key function into a lookup by index that returns a key for followed content.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowedContentModel

class FollowingContentRowKeyLookup(private val key: (kotlin.Any?) -> kotlin.Any, private val items: List<FollowedContentModel?>) : Function1<Int, kotlin.Any> {
    /**
     * The key function also receives null entries, and its result must not be null.
     */
    override operator fun invoke(index: Int): kotlin.Any = key(items[index])
}
