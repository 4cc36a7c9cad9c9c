/*
 * Fetches the user's libraries from the splash library endpoint and keeps the last successful
 * result in memory for synchronous reads. getLibraries fires an asynchronous request whose waiter
 * parses the data with Gson, replaces libraries and reports the outcome through the optional
 * callback. getLibrary and getLibraryMyLibrary read only from that in-memory list, so they return
 * an empty list or null until a load has succeeded.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Library
import com.lanvedex.base.modules.LegacySingletons
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.response.LibraryShelf
import com.lanvedex.base.network.response.LibraryResponse
import com.lanvedex.log.Logger
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONException
import org.json.JSONObject

@Singleton
class LibraryManager @Inject constructor(
    private val gson: Gson,
) {
    /**
     * Cache lifetime passed to each request through setTTL.
     */
    private var mTTL: Int = 2629746

    var libraries: List<LibraryShelf> = listOf()

    /**
     * The same shelves read into the older Library model (name, type, active flag, books), which
     * the middle generation's My Books screens query.
     */
    private var librariesArray: List<Library> = listOf()

    /** Set by a failure status and reset by a later success status. */
    private var allLibrariesAreEmpty = false

    fun getLibraries(libraryLoadedInterface: LibraryLoadedInterface?, cacheBehaviour: APIRequest.CacheBehaviour)
    {
        APIRequest.connect(APIRequests.V2_GET_LIBRARY_SPLASH)
            .setTag(TAG)
            .setCacheBehaviour(cacheBehaviour)
            .setTTL(mTTL)
            .setWaiter(object : APIWaiter() {
                override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String) {
                    try {
                        val statusString = response.getString("status")
                        // A missing status or data field throws a JSONException, which is caught
                        // below, logged and reported to the callback as a failure.
                        val requestData = response.getJSONObject("data")
                        if (statusString == "success") {
                            // success response has been received
                            val libraryResponse = gson.fromJson(requestData.toString(), LibraryResponse::class.java)

                            libraries = libraryResponse.libraries
                            allLibrariesAreEmpty = false
                            val shelves = requestData.getJSONArray("libraries")
                            librariesArray = (0 until shelves.length()).map { Library(shelves.getJSONObject(it)) }
                            libraryLoadedInterface?.onComplete(true)
                        }
                        // A status other than success or failure calls neither branch, so the
                        // callback is not invoked.
                        if (statusString == "failure") {
                            allLibrariesAreEmpty = true
                            libraryLoadedInterface?.onComplete(false)
                        }
                    } catch (e: JSONException) {
                        Logger.e(e)
                        libraryLoadedInterface?.onComplete(false)
                    }
                }

                // Network errors report failure and leave the previously loaded libraries
                // untouched.
                override fun executionError(requestType: String, errorCode: Int) {
                    libraryLoadedInterface?.onComplete(false)
                }
            }).fire()
    }

    fun getLibrary(): List<Book>
    {
        // toSortedMap orders the books by their map keys, and a null anywhere along the chain
        // yields an empty list.
        return getLibraryMyLibrary()?.libraryBooks?.books?.toSortedMap()?.values?.toList() ?: listOf()
    }

    fun getLibraryMyLibrary(): LibraryShelf? {
        // Picks the first library whose type equals library, ignoring case.
        return libraries.firstOrNull { it.libraryDetails.libraryType.equals("library", ignoreCase = true) }
    }

    fun areAllLibrariesEmpty(): Boolean = allLibrariesAreEmpty

    /** The user's own books shelf, picked as getLibraryMyLibrary picks it. */
    fun getMyBooksLibrary(): Library? = librariesArray.firstOrNull { it.libraryType.equals("library", ignoreCase = true) }

    fun getMyBooks(): ArrayList<Book> = ArrayList(getMyBooksLibrary()?.booksArray ?: listOf())

    /** Club (unlimited) libraries: every shelf but the user's own books and the wishlist. */
    private fun clubLibraries(): List<Library> = librariesArray.filter {
        !it.libraryType.equals("library", ignoreCase = true) && !it.libraryType.equals("wishlist", ignoreCase = true)
    }

    /** The first club library whose active flag is 1, or null. */
    fun getActiveUnlimitedLibrary(): Library? = clubLibraries().firstOrNull { it.listActive == 1 }

    fun hasActiveLibrary(): Boolean = getActiveUnlimitedLibrary() != null

    /** Club libraries whose active flag is exactly 0. */
    fun getExpiredUnlimitedLibraries(): ArrayList<Library> = ArrayList(clubLibraries().filter { it.listActive == 0 })

    interface LibraryLoadedInterface
    {
        fun onComplete(success: Boolean)
    }

    companion object {
        const val TAG = "LibraryManager"

        /** The app's LibraryManager, for callers written against the older static LibraryManager. */
        @JvmStatic
        fun getInstance(): LibraryManager = LegacySingletons.get().libraryManager()
    }
}
