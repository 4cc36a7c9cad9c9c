/*
 * Holds the title, author and optional thumbnail address that the mini player shows.
 */
package com.lanvedex.androidapp.features.player

data class MiniPlayerData(val thumbnailURL: String?, val title: String?, val author: String?)
