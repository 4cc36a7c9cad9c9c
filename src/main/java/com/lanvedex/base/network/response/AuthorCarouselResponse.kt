/*
 * Reply of an author carousel: the authors keyed by position.
 */
package com.lanvedex.base.network.response

data class AuthorCarouselResponse(
    val authors: Map<String, AuthorItem>?,
    override val message: String?
) : Messageable
