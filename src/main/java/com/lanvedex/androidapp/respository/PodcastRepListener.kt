/*
 * Callback pair through which repository requests deliver parsed results or an error message.
 */
package com.lanvedex.androidapp.respository

interface PodcastRepListener<T> {
    fun onDataReceived(data: T)
    fun onError(error: String)
}
