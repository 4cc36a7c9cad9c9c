/*
 * Turns a per-item content-type function into a lookup by index over a list of followed content.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowedContentModel

class FollowingContentRowContentTypeLookup(private val contentType: (kotlin.Any?) -> kotlin.Any?, private val items: List<FollowedContentModel?>) : Function1<Int, kotlin.Any?> {
    /**
     * An index outside items throws, and a null entry is passed to contentType unchanged.
     */
    override operator fun invoke(index: Int): kotlin.Any? = contentType(items[index])
}
