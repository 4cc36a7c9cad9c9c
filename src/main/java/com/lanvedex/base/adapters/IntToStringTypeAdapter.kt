/*
 * Reads an id the backend sends either as a JSON number or as a string into a string (12 -> "12").
 */
package com.lanvedex.base.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class IntToStringTypeAdapter : JsonDeserializer<String?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): String? = (json as? JsonPrimitive)?.asString
}
