/*
 * Carries a search-suggestion reply; every field, map keys and values included, may be null.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.SearchItemModel

data class SearchSuggestionsResponse(
        val numSuggestions: Int?,
        val suggestions: HashMap<String?,SearchItemModel?>?,
        val signature: Boolean?,
        override val message: String?

): Messageable
