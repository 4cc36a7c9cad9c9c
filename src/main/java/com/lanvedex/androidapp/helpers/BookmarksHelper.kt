/*
 * Keeps the user's custom bookmarks in sync between the server and local preferences. Create, edit
 * and delete each send a request and then refetch the full list through getCustomBookmarks. That
 * refetch rewrites the per-book bookmark JSON and the comma-separated list of book ids, and pulls
 * missing book data into the local database. Delete also clears the entry of a book left without
 * bookmarks, since the refetch never removes old entries.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.getNumericallySortedIterator
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.log.Logger
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookmarksHelper @Inject constructor(private val preferencesManager: PreferencesManager) {

  /**
   * Creates a bookmark at the given second of the book; isPublic and anon are sent only for public
   * bookmarks, and on success the cached bookmark list is refetched. Request errors end silently.
   */
  fun setCustomBookmark(bookId: Int, seconds: Int, comment: String, isPublic: Boolean, isAnon: Boolean) {
    val parameters = arrayListOf<Pair<String, String>>()
    parameters.add(Pair("bookmarkSeconds", seconds.toString()))
    parameters.add(Pair("comment", comment))

    if (isPublic) {
      parameters.add(Pair("isPublic", "1"))
      parameters.add(Pair("anon", if (isAnon) "1" else "0"))
    }

    APIRequest.connect(APIRequests.V2_SETCUSTOMBOOKMARK)
      .addToUri("/$bookId")
      .withPostParameters(parameters.convertToOldOptions())
      .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
      .fire(object : APIWaiter() {
        override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
          customBookmarks
        }

        override fun executionError(requestType: String, errorCode: Int) {
        }
      })
  }

  /**
   * Reading this property returns no data; it starts getCustomBookmarks with no-op callbacks,
   * which is how the other methods trigger a refresh.
   */
  val customBookmarks: Unit
    get() = getCustomBookmarks({}, {})

  /**
   * Fetches all bookmarks and rewrites the preference cache: one JSON entry per book under
   * custombookmarks_<bookId> and a comma-joined id list under custombookmarks_booklist.
   * onFetchCompleted runs on every server response, including a non-success status or bad JSON;
   * onError runs only on request failure and leaves preferences untouched.
   */
  fun getCustomBookmarks(onFetchCompleted: () -> Unit, onError: () -> Unit) {
    APIRequest.connect(APIRequests.V2_GETCUSTOMBOOKMARKS)
      .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
      .fire(object : APIWaiter() {
        override fun executionError(requestType: String, errorCode: Int) {
          onError()
        }

        override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
          try {
            if (result.getString("status") == "success") {
              val dataObject = result.optJSONObject("data")

              // A success without a data object clears the book list.
              if (dataObject == null) {
                preferencesManager.setStringPreference("custombookmarks_booklist", "")
                onFetchCompleted()
                return
              }
              // Keys are bookmark ids visited in numeric order, so a book with several bookmarks
              // ends up with the last one in its preference, and its id appears in the list only
              // once.
              val customBookmarks = dataObject.keys().getNumericallySortedIterator()
              var bookIds = ""

              while (customBookmarks.hasNext()) {
                val customBookmarkId = customBookmarks.next() as String
                val customBookmarkData = dataObject.getJSONObject(customBookmarkId)
                val bookId = customBookmarkData.getInt("bookId")

                //Check if book is in DB and fetch bookData if it isn't
                if (!DatabaseHandler.getInstance().isBookInDB(bookId)) {
                  APIRequest.connect(APIRequests.V2_EMPTY_GET)
                    .setDisableMessages(true)
                    .addToUri("book/data/" + bookId)
                    .fire(object : APIWaiter() {
                      override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        try {
                          if (result.getString("status") == "success") {
                            val bookData = result.getJSONObject("data")
                            val book = Book(bookData, isCached)

                            //Only add book to DB if user is logged in
                            if (AudiobooksApp.getInstance().getCustomerId() != null) {
                              DatabaseHandler.getInstance().addBook(book, true)
                            }
                          }
                        } catch (e: JSONException) {
                          Logger.e(e)
                        }
                      }

                      override fun executionError(requestType: String, errorCode: Int) {}
                    })
                }

                // Builds the list without a leading comma; for example, ids 12 then 40 give
                // "12,40".
                if(bookIds.isEmpty()) {
                  bookIds += bookId
                } else if (!bookIds.split(',').contains(bookId.toString())) {
                  bookIds += ",$bookId"
                }

                //save current customBookmark
                preferencesManager.setStringPreference("custombookmarks_" + bookId, customBookmarkData.toString())
              }

              preferencesManager.setStringPreference("custombookmarks_booklist", bookIds)
            } else {
              //Error handling, no data set
              preferencesManager.setStringPreference("custombookmarks_booklist", "")
            }
            onFetchCompleted()
          } catch (e: JSONException) {
            // Malformed JSON empties the list but still reports completion, so callers proceed as
            // they would after a fetch.
            preferencesManager.setStringPreference("custombookmarks_booklist", "")
            Logger.e(e)
            onFetchCompleted()
          }
        }
      })
  }

  /**
   * Updates a bookmark's comment and visibility. On success it starts a refresh and calls
   * onEditCompleted at once, without waiting for the refresh; on request error onEditCompleted is
   * never called.
   */
  fun editCustomBookmark(customBookmarkId: Int, comment: String, isPublic: Boolean, isAnon: Boolean, onEditCompleted: () -> Unit) {
    val parameters = arrayListOf<Pair<String, String>>()
    parameters.add(Pair("comment", comment))

    if (isPublic) {
      parameters.add(Pair("isPublic", "1"))
      parameters.add(Pair("anon", if (isAnon) "1" else "0"))
    }

    APIRequest.connect(APIRequests.V2_EDITCUSTOMBOOKMARK)
      .addToUri("/$customBookmarkId")
      .withPostParameters(parameters.convertToOldOptions())
      .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
      .fire(object : APIWaiter() {
        override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
          customBookmarks
          onEditCompleted()
        }

        override fun executionError(requestType: String, errorCode: Int) {
        }
      })
  }

  /**
   * Deletes by bookmark id in the POST body; bookId is used only afterwards, to clear that book's
   * cached entry.
   */
  fun deleteCustomBookmark(customBookmarkId: Int, bookId: Int, onSuccess: () -> Unit, onError: () -> Unit) {
    val parameters = arrayListOf<Pair<String, String>>()
    parameters.add(Pair("customBookmarkId", customBookmarkId.toString()))

    APIRequest.connect(APIRequests.V2_DELETECUSTOMBOOKMARK)
      .withPostParameters(parameters.convertToOldOptions())
      .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
      .fire(object : APIWaiter() {
        override fun executionError(requestType: String, errorCode: Int) {
          onError()
        }

        override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
          // The refetch writes entries only for books that still have bookmarks, so the removed
          // book's entry is cleared here once its id has left the list. For example, if the list
          // goes from "12,40" to "12" after deleting book 40's only bookmark, custombookmarks_40
          // is cleared.
          getCustomBookmarks({
            val bookIds = preferencesManager.getStringPreference("custombookmarks_booklist")?:""
            // Dropping empty pieces keeps an empty list string from yielding a bogus id.
            val bookIdList = bookIds.split(',').filter{ it.isNotEmpty() }

            if (!bookIdList.contains(bookId.toString())){
              preferencesManager.setStringPreference("custombookmarks_$bookId", "")
            }
            onSuccess()
          }, onError)
        }
      })
  }
}
