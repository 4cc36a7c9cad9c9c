/*
 * A player time (position or duration, in milliseconds) and the id of the book it belongs to, so a
 * time read for one book is not applied to another.
 */
package com.lanvedex.base.model

data class MediaPlayerTime(val time: Int, val bookId: Int)
