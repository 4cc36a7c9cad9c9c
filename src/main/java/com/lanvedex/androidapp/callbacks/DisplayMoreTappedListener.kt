/*
 * Contract notified when the user taps a control to show more content.
 */
package com.lanvedex.androidapp.callbacks

/**
 * Listener für "Mehr anzeigen"-Interaktionen.
 */
interface DisplayMoreTappedListener {
    fun onDisplayMoreTapped()
}
