/*
 * A Gson deserializer that builds a Book by converting the JSON element back to text and passing
 * it to Book's constructor as an org.json JSONObject.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.model.Book
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import org.json.JSONObject

class BookTypeAdapter : JsonDeserializer<Book> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Book {
        return Book(JSONObject(json.toString()))
    }
}
