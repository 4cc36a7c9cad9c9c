/*
 * Reads and writes per-book playback state in PreferencesManager and formats book details for
 * display. Bookmarks live under the key "bookmark_<id>": storeBookPlaybackPositionToPreferences
 * writes them and getHasListened reads them back. The last selected book is kept as its JSON text
 * under "playingBook": setUserBook writes it and getPreviouslyPlayedBook parses it again.
 */
package com.lanvedex.base.utils

import android.content.Context
import com.lanvedex.androidapp.R
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.modules.LegacySingletons
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetTextDurationUseCase
import com.lanvedex.log.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Helper class for managing books
 */
@Singleton
class BookHelper @Inject constructor(
	@ApplicationContext private val context: Context,
	private val  preferencesManager: PreferencesManager,
	private val getTextDurationUseCase: GetTextDurationUseCase
) {

	/**
	 * Checks if user has previously listened to the book.
	 */
	fun getHasListened(book: Book): Boolean {
		// A purchased book always counts, bookmark or not; a free book counts once it has a
		// positive bookmark; any book counts when lastPlayed is positive.
		return (getBookmark(book) > 0 && book.isPurchased) || (getBookmark(book) > 0 && book.isFree) || book.lastPlayed > 0 || book.isPurchased
	}

	/**
	 * Fetches the bookmark from [PreferencesManager]
	 */
	fun getBookmark(book: Book): Int {
		return preferencesManager.getIntPreference("bookmark_${book.id}", 0)
	}

	/**
	 * Bookmark in seconds: for a logged-in user the larger of the stored bookmark and the server's
	 * lastPlayed, otherwise the stored bookmark (as [Book.getBookmarkSeconds]).
	 */
	fun getBookmarkInSeconds(book: Book): Int {
		val loggedIn = (context as? ApplicationInterface)?.isLoggedIn == true
		return if (loggedIn) maxOf(getBookmark(book), book.lastPlayed) else getBookmark(book)
	}

	/**
	 * Truncated percentage of the bookmark over the duration, 0 without a bookmark.
	 */
	fun getBookProgressPercentage(book: Book): Int {
		val bookmarkSeconds = getBookmarkInSeconds(book)
		if (bookmarkSeconds == 0) {
			return 0
		}
		return (bookmarkSeconds.toFloat() / book.durationInSeconds * 100).toInt()
	}

	/**
	 * Store book playback position
	 */
	fun storeBookPlaybackPositionToPreferences(bookId: Int, seconds: Int) {
		// Zero or negative positions and ids are ignored, so this never resets a stored bookmark
		// to 0.
		if (seconds > 0 && bookId > 0) {
			preferencesManager.setIntPreference("bookmark_$bookId", seconds)
		}
	}

	/**
	 * Returns a string representation of the runtime of the book
	 * If less than hour (ie: no hours) returns string either in mins or seconds
	 * If hours, just says the number of hours
	 */
	fun getBookDurationTextForAdapter(book: Book?): String {
		if (book == null) {
			return ""
		}

		// Example: 5400 seconds gives 1.5 hours, which roundToInt turns into 2 with the plural
		// label; 3000 seconds gives about 0.83, so the use case formats it instead.
		val durationInHours: Float = book.durationInSeconds / 60 / 60f

		return if (durationInHours < 1) {
			//use get duration use case here
			getTextDurationUseCase(book, context, true)
		} else {
			if (durationInHours.roundToInt() == 1)
				"${durationInHours.roundToInt()} ${context.resources.getString(R.string.hour_capital_h)}"
			else
				"${durationInHours.roundToInt()} ${context.resources.getString(R.string.hours_capital_h)}"
		}
	}

	fun isSampleHack(book: Book): Boolean {
		return !book.isFree && !book.isPurchased
	}

	/**
	 * Returns audiobooks count formatted with comma
	 * The count is hardcoded
	 */
	fun getAudiobooksCount(): String {
		return "450,000"
	}

	/**
	 * Returns podcasts count formatted with comma, for the podcast sign-up texts
	 * The count is hardcoded, as the audiobooks count
	 */
	fun getPodcastsCount(): String {
		return "750,000"
	}

	/**
	 * The book's length in words ("5 hours, 20 minutes"), as the book details page shows it
	 */
	fun getTextDuration(book: Book): String = getTextDurationUseCase(book, context, true)

	/**
	 * Sets the previously selected book. If no book is passed in, remove the previously selected book
	 * Stored as a String to preferences
	 */
	fun setUserBook(book: Book?) {
		if (book == null) {
			preferencesManager.removePreference("playingBook")
		} else {
			preferencesManager.setStringPreference("playingBook", book.json.toString())
		}
	}

	/**
	 * Fetches previously played book (that was set using `setUserBook`)
	 */
	fun getPreviouslyPlayedBook(): Book? {
		var book: Book? = null
		val bookJSON = preferencesManager.getStringPreference("playingBook")
		if (bookJSON != null) {
			try {
				// Malformed stored JSON is logged and yields null, the same result as when nothing
				// was stored.
				book = Book(JSONObject(bookJSON))
			} catch (exception: Exception) {
				Logger.e(exception, "Error parsing previously played book JSON.")
			}
		}
		return book
	}

	companion object {
		/** The app's BookHelper, for callers written against the older static BookHelper. */
		@JvmStatic
		fun getInstance(): BookHelper =
			LegacySingletons.get().bookHelper()
	}
}
