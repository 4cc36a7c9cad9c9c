package com.lanvedex.base.model

/**
 * Every field except the title may be null, so one type covers plain query suggestions.
 */
data class Suggestion(
    val id: Int?,
    val type: String?,
    val title: String?,
    val link: String?,
    val icon: String?,
    val bookData: Book?) {

    // Suggestion built from a plain search query
    constructor(query: String) : this(null, null, query, null, null, null)
}
