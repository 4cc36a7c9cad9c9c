/*
 * Contract for app-wide services that shared code calls without knowing the concrete app. It
 * covers media session and player control, library membership, and per-book position and length
 * caches. It also covers playback log storage, wishlist refresh, login and account flags, volume
 * boost, and app and device identifiers.
 */
package com.lanvedex.base.interfaces

import android.app.Activity
import android.widget.ImageView
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.PlayBackLog
import java.util.concurrent.CopyOnWriteArrayList

interface ApplicationInterface {
    fun displayBackground(imageURL: String?, backgroundImageView: ImageView?, activity: Activity?)
    val notificationLaunchActivity : Class<*>
    fun initMediaSession()
    fun hidePlayer()
    fun addToLibrary(b : Book) : Boolean
    /**
     * Positions are cached against a Book but read back by integer id, so writers and readers must
     * agree on the book's id.
     */
    fun cacheCurrentBookPosition(book : Book, position : Int)
    fun cacheBookLength(book : Book)
    fun getCachedBookPosition(bookId : Int) : Int
    fun getCachedBookLength(bookId : Int) : Int

    fun addPlaybackLog(playBackLog : PlayBackLog)
    /**
     * The returned CopyOnWriteArrayList can be iterated while other threads modify it without a
     * ConcurrentModificationException.
     */
    fun getPlaybackLogsBefore(currentTime: Long) : CopyOnWriteArrayList<PlayBackLog>
    fun removePlaybackLogsBefore(currentTime: Long)

    fun refreshWishlists(sync: Boolean)
    val isWishlistsRefreshNeeded: Boolean
    val isLoggedIn: Boolean
    val isUnlimitedCustomerOldABC: Boolean
    fun setVolumeBoost(amplification: Float)

    val appVersion: String
    val deviceId_2: String

    fun loadReviewInfoFromJSON(data: String)
    fun shouldTalkbackForSpotlights() : Boolean
}
