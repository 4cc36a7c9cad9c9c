/*
 * A Gson deserializer for Profile that logs any parse failure and returns null instead of
 * throwing.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.model.Profile
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ProfileTypeAdapter : JsonDeserializer<Profile> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Profile? {
        var profile: Profile? = null
        try {
            // A new default Gson is used instead of the context, so this adapter is not re-entered
            // and adapters registered on the outer Gson are not applied.
            val gson = Gson()
            profile = gson.fromJson(json.asJsonObject, Profile::class.java)
        } catch (e: Exception) {
            Logger.e(e)
        }
        return profile
    }
}
