/*
 * Contract for app-wide services that shared code calls without knowing the concrete app. It
 * covers media session and player control, library membership, and per-book position and length
 * caches. It also covers playback log storage, wishlist refresh, login and account flags, volume
 * boost, and app and device identifiers.
 */
package com.lanvedex.base.interfaces

import android.app.Activity
import android.widget.ImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Episode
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

    // ---- Members the older (G2) screens call on the app. The defaults serve apps without these
    // parts (the player's and repositories' test apps); AudiobooksApp answers them itself. ----

    /** True only in an instant-app build; an installed app is none. */
    val isInstantApp: Boolean get() = false

    /** Human-friendly name of the menu the drawer host shows, sent with events as the current page. */
    val currentMenu: String get() = ""

    /** Number of books in the customer's books; an app without a library holds none. */
    val bookCount: Int get() = 0

    fun hasBooks(): Boolean = bookCount > 0

    fun isInYourBooks(book: Book?): Boolean = ContextHolder.getYourBooksHelperInterface()?.isInYourBooks(book) == true

    fun isInListenHistory(book: Book?): Boolean = ContextHolder.getYourBooksHelperInterface()?.isInListenHistory(book) == true

    fun getFireBaseAnalyticsInstance(): FirebaseAnalytics = FirebaseAnalytics.getInstance(ContextHolder.getApplication())

    /** Set by refreshFeatured (e.g. after login) until a featured screen has reloaded and called refreshedFeatured. */
    val isFeaturedRefreshNeeded: Boolean get() = false
    fun refreshFeatured() {}
    fun refreshedFeatured() {}

    /** The podcast player is starting an episode (null: it only stopped the book player). */
    fun onPlayEpisode(episode: Episode?) {}
}
