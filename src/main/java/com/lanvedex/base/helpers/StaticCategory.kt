/*
 * Fixed categories, each enum constant carrying its numeric category id.
 */
package com.lanvedex.base.helpers

enum class StaticCategory(val id: Int) {
    WISHLIST(100001),

    CURRENT_LISTENS(100002),

    RECOMMENDED_FOR_YOU(300000000),

    EROTICA(1200036),

    FREE_BOOKS(900118)
}
