/*
 * Tags each item of a heterogeneous list with a row type, so a list can tell header, book and
 * series rows apart; listTypeItem holds one of the TYPE constants.
 */
package com.lanvedex.base.model

/**
 * An item that may appear in an arbitrary collection of objects.
 */
interface MixedListItem {

    companion object {
        /** For header rows */
        const val TYPE_HEADER = 0
        /** For book rows */
        const val TYPE_BOOK = 1
        /** For series rows */
        const val TYPE_SERIES = 2
    }

    val listTypeItem : Int
}
