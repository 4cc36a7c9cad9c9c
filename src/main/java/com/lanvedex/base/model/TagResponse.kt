/*
 * A tag of a book as the backend sends it (type, text, action, background colour).
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagResponse(
    val type: String?,
    val tag: String?,
    val action: String?,
    val background: String?
) {
    /** A missing background keeps Tag's default colour. */
    fun toDomainModel(): Tag =
        if (background == null) Tag(type, tag, action) else Tag(type, tag, action, background)
}
