/*
 * Backs a screen that lists the custom bookmarks of one book, taken from saved state, and lets the
 * user remove, edit or resume playback from them. UI state lives in one MutableStateFlow exposed
 * read-only, and one-shot navigation goes through a Channel. onInitialize asks the repository for
 * bookmarks, then fills the list by parsing a per-book JSON preference, either through
 * onFetchComplete or setOfflineData. Resuming from a bookmark first persists the position, then
 * either seeks the book already loaded in the player (cast or local service) or starts that book
 * with a play analytics event.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.androidapp.repository.BookmarksRepository
import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@HiltViewModel
class BookmarksViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val yourBookHelper: YourBookHelper,
    private val bookmarkHelper: BookmarkHelper,
    private val bookHelper: BookHelper,
    private val preferencesManager: PreferencesManager,
    private val castHelper: CastHelper,
    private val bookmarksRepository: BookmarksRepository,
    private val eventTracker: EventTracker,
    private val moshi: Moshi,
    private val logger: Logger,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val mediaPlayerController: MediaPlayerController
) : ViewModel() {

    /**
     * Nullable when the saved state has no "book" entry; every later use is guarded, and the
     * header URL and title fall back to empty strings.
     */
    private val book = savedStateHandle.get<Book>("book")
    private val _state = MutableStateFlow(
        BookmarksUiState(
            loadState = BookmarksLoadState.Loading,
            bookmarks = emptyList(),
            headerUrl = book?.coverUrl.orEmpty(),
            bookTitle = book?.title.orEmpty()
        )
    )

    val state: StateFlow<BookmarksUiState> = _state.asStateFlow()
    /**
     * Created with the default capacity, a rendezvous channel, so send suspends until a collector
     * receives; this is why each send runs in a launched coroutine.
     */
    val event = Channel<BookmarksNavigationEvent>()

    /**
     * Loading is set before the request, so calling this again shows loading again; the repository
     * result only picks which parser fills the list.
     */
    fun onInitialize() {
        _state.update {
            it.copy(loadState = BookmarksLoadState.Loading)
        }

        viewModelScope.launch {
            bookmarksRepository.getCustomBookmarks().apply {
                when {
                    isSuccess -> {
                        onFetchComplete()
                    }

                    else -> {
                        setOfflineData()
                    }
                }
            }
        }
    }

    fun onRemoveBookmark(item: CustomBookmarkItem) {
        viewModelScope.launch {
            // With no book the id sent is 0.
            val result = bookmarksRepository.deleteCustomBookmark(
                item.customBookmarkId,
                book?.id ?: 0
            )
            if (result.isSuccess) {
                onRemoveBookmarkSuccess(item)
            }
            // A Result holds an exception exactly when it failed, so this branch and the success
            // branch never both run; a failed delete clears the whole list and shows Error.
            if (result.exceptionOrNull() != null) {
                onError()
            }
        }
    }

    fun onError() {
        _state.update {
            it.copy(loadState = BookmarksLoadState.Error, bookmarks = emptyList())
        }
    }

    /**
     * Builds a new list rather than mutating the current one, so the state gets a fresh value;
     * remove drops only the first element equal to item, and a missing item leaves the contents as
     * they were.
     */
    fun onRemoveBookmarkSuccess(item: CustomBookmarkItem) {
        val existing = _state.value
        if (existing.bookmarks.isNotEmpty()) {
            val updated = ArrayList<CustomBookmarkItem>()
            updated.addAll(existing.bookmarks)
            updated.remove(item)
            _state.update {
                it.copy(bookmarks = updated)
            }
        }
    }

    /**
     * Nothing is sent when there is no book; index is passed through unchecked.
     */
    fun onEditBookmark(bookmark: CustomBookmarkItem, index: Int) {
        book?.let {
            viewModelScope.launch {
                event.send(
                    BookmarksNavigationEvent.Edit(
                        book = it,
                        bookmark = bookmark,
                        bookmarkIndex = index
                    )
                )
            }
        }
    }

    /**
     * The position is stored before the player branch runs; getMenuLocation is evaluated only when
     * a new book is started. Example: bookmarkSeconds 90 gives a seek to 90000 ms.
     */
    fun resumePlaybackFromBookmark(
        bookmark: CustomBookmarkItem,
        getMenuLocation: () -> String
    ) {
        book?.apply {
            updateMediaInformation(mediaUrl, downloadUrl, bookmark.bookmarkSeconds, false)
            storeAndUploadBookPlaybackPosition(this, bookmark.bookmarkSeconds)
        }

        // True only when the player's current book has the same id as this screen's book.
        if (MediaPlayerController.getPlayingBook() != null && MediaPlayerController.getPlayingBook()?.id == book?.id) {
            if (MediaPlayerService.isInPlayableState()) {
                val seekToMilliSeconds = bookmark.bookmarkSeconds * 1000
                // On cast, play is toggled only when cast is not already playing.
                if (castHelper.isGoogleCastConnected()) {
                    castHelper.seekTo(seekToMilliSeconds)
                    if (!castHelper.isCastPlaying)
                        mediaPlayerController.togglePlay(true)
                } else {
                    if (MediaPlayerService.isPlaying()) {
                        MediaPlayerService.seekTo(seekToMilliSeconds)
                    } else {
                        // Seek first, then resume playback
                        MediaPlayerService.seekTo(seekToMilliSeconds)
                        mediaPlayerController.togglePlay(true)
                    }
                }
            } else {
                // Not playable: playback is toggled without any seek issued here.
                mediaPlayerController.togglePlay(true)
            }
        } else {
            book?.apply {
                eventTracker.sendPlayBookEvent(
                    abridged = isAbridged,
                    author = author,
                    bookId = id,
                    duration = durationInSeconds,
                    title = title,
                    buttonTapped = "play",
                    isSample = bookHelper.isSampleHack(this),
                    menuLocation = getMenuLocation(),
                    source = "source"
                )
                mediaPlayerController.playBook(this)
            }
        }
    }

    /**
     * Writes the position to preferences, then, for a logged-in user, sets it through
     * bookmarkHelper; a false result writes to preferences a second time.
     */
    private fun storeAndUploadBookPlaybackPosition(book: Book, seconds: Int) {
        viewModelScope.launch {
            yourBookHelper.storeBookPlaybackPositionToPreferences(book, seconds)

            if (isLoggedInUseCase.invoke()) {
                val completed = book.let { bookmarkHelper.setBookmark(it.id, seconds) }

                if (!completed) {
                    yourBookHelper.storeBookPlaybackPositionToPreferences(book, seconds)
                }
            }
        }
    }

    /**
     * Expects an object whose "bookmarks" object maps keys to JSON strings, each decoded by Moshi
     * into an item, and entries that decode to null are skipped. With no book or no stored
     * preference, orEmpty gives an empty string, JSONObject throws JSONException, and the list
     * stays empty. A parse error partway through keeps the items already added.
     */
    private fun setOfflineData() {
        val bookmarks = ArrayList<CustomBookmarkItem>()
        val custombookmarksJson = book?.let {
            preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_JSON_OF_BOOKMARKS_FOR_A_BOOK + it.id)
        }
        try {
            JSONObject(custombookmarksJson.orEmpty()).getJSONObject("bookmarks").let { bookmarksJson ->
                bookmarksJson.keys().forEach { key ->
                    bookmarksJson.optString(key).let { json ->
                        moshi.adapter(CustomBookmarkItem::class.java).fromJson(json)?.let { item ->
                            bookmarks.add(item)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.e(e)
        } catch (e: JsonDataException) {
            Logger.e(e)
        } catch (e: IOException) {
            Logger.e(e)
        }

        when {
            // An empty result here means either nothing was stored or nothing parsed, and both
            // show Error.
            bookmarks.isEmpty() -> {
                onError()
            }

            else -> {
                _state.update {
                    it.copy(loadState = BookmarksLoadState.Loaded, bookmarks = bookmarks)
                }
            }
        }
    }

    /**
     * Same parse as setOfflineData, but the state always becomes Loaded, even with an empty list.
     * It always returns success(true), and onInitialize ignores the value.
     */
    fun onFetchComplete(): Result<Boolean> {
        val bookmarks: ArrayList<CustomBookmarkItem> = ArrayList()
        val custombookmarksJson = book?.let {
            preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_JSON_OF_BOOKMARKS_FOR_A_BOOK + it.id)
        }
        try {
            JSONObject(custombookmarksJson.orEmpty()).getJSONObject("bookmarks")
                .let { bookmarksJson ->
                    bookmarksJson.keys().forEach { key ->
                        bookmarksJson.optString(key).let { json ->
                            moshi.adapter(CustomBookmarkItem::class.java).fromJson(json)
                                ?.let { item ->
                                    bookmarks.add(item)
                                }
                        }
                    }
                }
        } catch (e: JSONException) {
            Logger.e(e)
        } catch (e: JsonDataException) {
            Logger.e(e)
        } catch (e: IOException) {
            Logger.e(e)
        }
        _state.update {
            it.copy(loadState = BookmarksLoadState.Loaded, bookmarks = bookmarks)
        }
        return Result.success(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Closing ends the collectors' iteration; a send after this would throw
        // ClosedSendChannelException.
        event.close()
    }
}
