/*
 * A Gson deserializer that maps a JSON string to the enum constant whose id matches it, ignoring
 * case; an unknown string gives null.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.interfaces.StringIdentifiable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class EnumByStringIdAdapter<T : Enum<T>> : JsonDeserializer<T> where T : StringIdentifiable {

    /**
     * Built on the first call from the target enum's constants and keyed by lowercased id; later
     * calls reuse it, and a duplicate id keeps the last constant.
     */
    private var values: Map<String, T>? = null

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        if (values == null) {
            values = (type as Class<out T>).enumConstants?.associateBy { it.id.lowercase() }
        }

        return values?.get(json.asString.lowercase())
    }
}
