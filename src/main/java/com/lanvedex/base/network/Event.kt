/*
 * An analytics event: its name and its key/value properties, built with Event.Builder.
 */
package com.lanvedex.base.network

class Event(val name: String, val properties: Map<String, Any>) {

    class Builder(private val name: String = "") {
        private val properties = LinkedHashMap<String, Any>()

        /** A null value is left out. */
        fun addProperty(key: String, value: Any?): Builder {
            if (value != null) properties[key] = value
            return this
        }

        fun create(): Event = Event(name, LinkedHashMap(properties))
    }
}
