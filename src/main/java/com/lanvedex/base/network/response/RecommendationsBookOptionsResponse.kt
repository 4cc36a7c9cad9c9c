/*
 * Holds welcome texts, a nullable remaining count, a button title and books keyed by string; only
 * books is declared non-null.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class RecommendationsBookOptionsResponse(
    val welcomeMessage: String?,

    val welcomeText: String?,

    val welcomeButtonTitle: String?,

    val booksRemaining: Int?,

    val buttonTitle: String?,

    val books: Map<String, Book>,

    override val message: String?

) : Messageable
