/*
 * Search entry whose fields may all be null.
 */
package com.lanvedex.base.model

data class SearchItemModel(
    val id: Int?,
    val type: String?,
    val title: String?,
    val link: String?,
    val icon: String?,
    val bookData: Book?
) {

    /**
     * Keeps only the query, as title.
     */
    constructor(query: String) : this(null, null, query, null, null, null)

}
