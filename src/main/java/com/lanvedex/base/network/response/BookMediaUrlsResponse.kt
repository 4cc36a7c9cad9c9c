/*
 * Reply of book/mediaurls/{id}: where to stream and download a book, the server's resume point in
 * seconds, and whether it has a track list. issue "credits" means the book is no longer owned.
 */
package com.lanvedex.base.network.response

data class BookMediaUrlsResponse(
    val mediaUrl: String?,
    val downloadUrl: String?,
    val lastPlayed: Int?,
    val isActiveUnlimited: Int?,
    val hasTracklist: Int?,
    val issue: String?,
    override val message: String?
) : Messageable
