/*
 * Reads a number the backend sends either as a JSON number or as a string ("12"); anything that is
 * not a number becomes null.
 */
package com.lanvedex.base.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class StringToIntTypeAdapter : JsonDeserializer<Int?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Int? {
        val primitive = json as? JsonPrimitive ?: return null
        return if (primitive.isNumber) primitive.asInt else primitive.asString.trim().toIntOrNull()
    }
}
