/*
 * One-method callback fired when a data load completes, carrying no result.
 */
package com.lanvedex.base.interfaces

interface DataLoadedListener {
    fun onDataLoaded()
}
