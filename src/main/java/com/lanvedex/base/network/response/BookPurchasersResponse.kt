/*
 * Reply of book/getPublicPurchasers: a page of the users who bought a book.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.FollowUserModel

data class BookPurchasersResponse(
    val profiles: List<FollowUserModel>?,
    override val message: String?
) : Messageable
