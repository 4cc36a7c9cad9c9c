/*
 * Describes one entry of a menu tree, either a browsable category with sub-items or a playable
 * item. Its string id is derived from its numeric id and its type.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.model.Book
import org.json.JSONObject

data class AutoMenuItem(
    val type: Type,
    val actualID: Int,
    val autoID: String,
    val name: String,
    val iconURL: String? = null,
    var subItems: List<AutoMenuItem> = emptyList(),
    val book: Book? = null,
    val subCategoryJSON: JSONObject? = null,
) {
    enum class Type {
        Browsable, Playable
    }

    companion object {
        /**
         * Prefixes the id by type: actualID 42 gives "CAT_42" when Browsable and "BOOK_42" when
         * Playable.
         */
        fun getAutoIDString(actualID: Int, type: Type): String {
            return (if (type == Type.Browsable) "CAT_" else "BOOK_") + actualID.toString()
        }
    }
}
