/*
 * Carries a non-null map of string-keyed books plus the nullable Messageable message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class PreOrdersResponse(
    val books: Map<String, Book>,
    override val message: String?) : Messageable
