/*
 * Contract notified when a displayed list turns out to have no entries.
 */
package com.lanvedex.androidapp.callbacks

/**
 * Listener für leere Listenzustände.
 */
interface ListIsEmptyListener {
    fun listIsEmpty()
}
