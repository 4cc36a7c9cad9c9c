/*
 * Carries a promotion claim prompt's texts and keyed books; every field, the map included, is
 * nullable.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class PromotionClaimResponse(
    val claimLabel: String?,

    val claimMessage: String?,

    val confirmLabel: String?,

    val cancelLabel: String?,

    val books: Map<String, Book>?,

    override val message: String?

) : Messageable
