/*
 * A Gson deserializer that turns a JSON object whose values are cells into a list of Series and
 * Book items, choosing each item's type from the cell's cellType field; the object's keys are
 * ignored.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import com.lanvedex.log.Logger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import org.json.JSONObject

class MixedListItemTypeAdapter : JsonDeserializer<List<MixedListItem>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<MixedListItem> {
        return json.asJsonObject.asMap().mapNotNull { entry ->
            try {
                val jsonObject = JSONObject(entry.value.toString())
                // A cell without cellType makes getString throw, so that cell is logged and
                // dropped, not the whole list; any cellType other than series or book is dropped
                // silently.
                when (jsonObject.getString("cellType")) {
                    "series" -> Series.fromJson(jsonObject)
                    "book" -> Book(jsonObject)
                    else -> null
                }
            } catch (e: Exception) {
                Logger.e(e)
                null
            }
        }.toList()
    }
}
