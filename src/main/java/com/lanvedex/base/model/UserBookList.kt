/*
 * A customer's book list as the community endpoints send it; the same thing as BookList.
 */
package com.lanvedex.base.model

typealias UserBookList = BookList
