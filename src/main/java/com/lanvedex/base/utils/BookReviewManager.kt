/*
 * Keeps one mutable HashMap from book id to ReviewInfo, shared app-wide through the singleton
 * instance and held only in memory.
 */
package com.lanvedex.base.utils

import com.lanvedex.base.model.ReviewInfo
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Storage mechanism for star and text review that was left on a book, keyed by book id
 */
@Singleton
class BookReviewManager @Inject constructor(
) {

	val reviewsInfo: HashMap<Int, ReviewInfo> = HashMap<Int, ReviewInfo>()
}
