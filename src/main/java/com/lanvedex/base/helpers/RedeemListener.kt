/*
 * Callbacks fired when a book is redeemed or bought with in-app credit through an endpoint.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.model.Book

interface RedeemListener {
    fun onBookRedeemed(book: Book?)
    fun onIAPCreditPurchase(book: Book?, endpoint: String)
}
