/*
 * Keys and names around the first launch from the "beginnings" onboarding: the launch extra that
 * marks it, the global preference that records it, and its analytics event.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.base.network.Event
import com.lanvedex.base.network.EventTracker

object BeginningsConstants {
    const val KEY_FROM_BEGINNINGS = "KEY_FROM_BEGINNINGS"
}

object Preferences {
    // The key MainActivity also sets on every resume.
    const val PREFERENCE_KEY_FIRST_LAUNCH_DONE = "firstlaunchdone"
}

object EventConstants {
    const val EVENT_1ST_LAUNCH = "1st_launch"
    const val SOURCE_BEGINNINGS = "beginnings"
}

/**
 * The properties of one analytics event, set one at a time; a null value is left out.
 */
class EventProperties {
    private val builder = Event.Builder()

    fun setProperty(key: String, value: Any?) {
        builder.addProperty(key, value)
    }

    fun toEvent(): Event = builder.create()

    companion object {
        const val PROPERTY_SOURCE = "source"
    }
}

fun EventTracker.logEvent(eventName: String, properties: EventProperties) {
    logEvent(eventName, properties.toEvent())
}
