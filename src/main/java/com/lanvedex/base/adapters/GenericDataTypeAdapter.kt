/*
 * Reads a list that the backend sends as a JSON array, as an object keyed by position
 * ({"0": {...}, "1": {...}}) or, when empty, as anything else (false, "", null): the elements are
 * read as the list's element type, in key order for an object, and anything else gives an empty list.
 */
package com.lanvedex.base.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class GenericDataTypeAdapter : JsonDeserializer<List<Any?>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<Any?> {
        val argument = (typeOfT as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
        val elementType: Type = (argument as? WildcardType)?.upperBounds?.first() ?: argument ?: Any::class.java
        val elements = when {
            json.isJsonArray -> json.asJsonArray.toList()
            json.isJsonObject -> json.asJsonObject.entrySet().sortedBy { it.key }.sortedBy { it.key.toLongOrNull() }.map { it.value }
            else -> emptyList()
        }
        return elements.map { context.deserialize<Any?>(it, elementType) }
    }
}
