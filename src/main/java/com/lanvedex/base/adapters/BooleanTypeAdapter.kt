package com.lanvedex.base.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/**
 * TypeAdapter for handling booleans that can come as different types
 */
class BooleanTypeAdapter : JsonDeserializer<Boolean?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Boolean? {
        // Assumes a primitive. A JSON object or array throws ClassCastException here, not null.
        val primitive = json as JsonPrimitive
        
        // If it's already a boolean, return it directly
        if (primitive.isBoolean) {
            return primitive.asBoolean
        }
        
        // If it's a string, parse it
        if (primitive.isString) {
            val stringValue = primitive.asString
            return when {
                // Only "true" or "false", in any case, are accepted. Strings like "1" or "yes"
                // give null.
                stringValue.equals("true", ignoreCase = true) -> true
                stringValue.equals("false", ignoreCase = true) -> false
                else -> null
            }
        }
        
        // Otherwise read it as a number: 0 is false, 1 is true, anything else is null
        return when (primitive.asInt) {
            0 -> false
            1 -> true
            else -> null
        }
    }
}
