/*
 * Paths of the shareable web links of a book, a book list and a profile; a link is
 * baseDomain + path + id, and opens the same screen as a deep link (cf. "m-category/<id>").
 */
package com.lanvedex.base.model

enum class LinkData(val path: String) {
    BOOK("/m-book/"),
    BOOKLIST("/m-booklist/"),
    PROFILE("/m-profile/")
}
