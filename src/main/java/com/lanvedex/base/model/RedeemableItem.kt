/*
 * Something the customer can get with a credit or through a club (a book), as the redeem checks
 * take it.
 */
package com.lanvedex.base.model

interface RedeemableItem {
    companion object {
        /** 1 for a book, 2 for a club product, 0 for anything else (as the older redeem checks number them). */
        @JvmStatic
        fun getItemType(item: RedeemableItem?): Int = when (item) {
            is Book -> 1
            is UnlimitedProductInfo -> 2
            else -> 0
        }
    }
}
