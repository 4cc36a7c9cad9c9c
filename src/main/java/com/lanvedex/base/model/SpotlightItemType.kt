/*
 * Gson converts this enum with EnumByStringIdAdapter, and each constant supplies its id through
 * StringIdentifiable.
 */
package com.lanvedex.base.model

import com.lanvedex.base.adapters.EnumByStringIdAdapter
import com.lanvedex.base.interfaces.StringIdentifiable
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(EnumByStringIdAdapter::class)
enum class SpotlightItemType(override val id: String) : StringIdentifiable {
    /**
     * Ids differ from constant names only in case, e.g. Book has id "book".
     */
    Book("book"),
    Category("category"),
    Internal("internal")
}
