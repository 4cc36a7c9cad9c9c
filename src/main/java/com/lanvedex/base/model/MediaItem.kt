/*
 * Something the player can play and the cast receiver can show: a book, identified by its id.
 */
package com.lanvedex.base.model

interface MediaItem {
    val id: Int
    val title: String
    val author: String
    val coverUrl: String
    val mediaUrl: String
    val durationInSeconds: Int
    val bookmarkMilliseconds: Int
    val bookmarkSeconds: Int
    val hasListened: Boolean
}
