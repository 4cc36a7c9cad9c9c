/*
 * Orders in which user book lists can be fetched; sort is sent lowercased as "sortOrder".
 */
package com.lanvedex.base.model

enum class BookListsSort(val sort: String) {
    POPULARITY("Popularity"),
    NEWEST("Newest")
}
