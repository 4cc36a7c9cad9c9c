/*
 * Kinds of item that can be flagged, each carrying a fixed string value.
 */
package com.lanvedex.base.model

enum class FlagTarget(val value: String) {
    CUSTOMER("Customer"),
    REVIEW("Review"),
    PROFILE_IMAGE("ProfileImage"),
    BOOK_LIST("Booklist")
}
