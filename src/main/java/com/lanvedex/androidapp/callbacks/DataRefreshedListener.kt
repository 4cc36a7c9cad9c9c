/*
 * Contract for components that reload their displayed data when asked.
 */
package com.lanvedex.androidapp.callbacks

/**
 * Listener für Datenaktualisierungen.
 */
interface DataRefreshedListener {
    fun refreshData()
}
