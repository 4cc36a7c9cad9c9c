/*
 * Builds the My Notes list from stored preferences and the local book database, and turns item
 * taps into events. onRefresh reads a comma-separated list of book ids and keeps those whose book
 * is in the database. For each kept id it parses the stored bookmark JSON and publishes one row
 * per visible book through state. State starts as Loading with no rows. Taps send a ShowBookmarks
 * event through the channel, which is closed when the view model is cleared.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.model.MyNotesItem
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class MyNotesViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val databaseHandler: DatabaseHandler,
    private val logger: Logger,
    private val isLoggedInUseCase: IsLoggedInUseCase
): ViewModel() {
    // State
    private val _state: MutableStateFlow<MyNotesUiState> = MutableStateFlow(MyNotesUiState(emptyList(), MyNotesLoadState.Loading))
    val state: StateFlow<MyNotesUiState> = _state.asStateFlow()

    // Events
    val event = Channel<MyNotesEvent>()

    /**
     * Runs in viewModelScope; nothing here sets Loading again, so the old list stays visible until
     * the new one replaces it.
     */
    fun onRefresh() {
        viewModelScope.launch {
            val bookmarkList = preferencesManager.getStringPreference(
                PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS
            )
            // No stored id list means no notes: publish an empty Loaded state and stop.
            if (bookmarkList == null || bookmarkList.isEmpty()) {
                _state.update {
                    it.copy(myNotes = emptyList(), loadState = MyNotesLoadState.Loaded)
                }
                return@launch
            }

            // Empty pieces are dropped, so "12,,34," gives ids 12 and 34.
            val bookmarkListIds = bookmarkList.split(",").filter {
                it.isNotEmpty()
            }
            val myNotesList = mutableListOf<MyNotesItem>()
            // Read once and applied to every book in this refresh.
            val isLoggedIn = isLoggedInUseCase()

            bookmarkListIds.forEach { bookIdStr ->
                try {
                    if (databaseHandler.isBookInDB(bookIdStr.toInt())) {
                        val bookmarksForBookString = preferencesManager.getStringPreference(
                            PreferenceConstants.PREFERENCE_JSON_OF_BOOKMARKS_FOR_A_BOOK + bookIdStr
                        )
                        if (bookmarksForBookString != null) {
                            val bookmarksForBookJson = JSONObject(bookmarksForBookString)
                            // A book's bookmarks count when the JSON marks it free (isFreeBook 1)
                            // or the user is logged in; a missing flag counts as not free.
                            val isFreeBook = bookmarksForBookJson.optInt(
                                "isFreeBook", 0
                            ) == 1

                            val book = databaseHandler.getBook(bookIdStr.toInt())
                            if ((isFreeBook || isLoggedIn) && book != null) {
                                val bookmarksJson = bookmarksForBookJson
                                    .getJSONObject("bookmarks")
                                // The row's count is the number of keys in the bookmarks object.
                                myNotesList.add(MyNotesItem(
                                    bookId = bookIdStr.toInt(),
                                    bookmarksCount = bookmarksJson.length(),
                                    coverUrl = book.coverUrl,
                                    iconBackgroundColor = book.iconBackgroundColor,
                                    bookTitle = book.title
                                ))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A non-numeric id or malformed JSON only skips that book after logging; the
                    // loop moves on to the next id.
                    logger.e(e)
                    _state.update {
                        it.copy(myNotes = emptyList(), loadState = MyNotesLoadState.Loaded)
                    }
                }

            }

            // Publishes the collected rows in id-list order and marks loading done.
            _state.update {
                it.copy(myNotes = myNotesList, loadState = MyNotesLoadState.Loaded)
            }
        }
    }

    fun onItemClicked(item: MyNotesItem) {
        viewModelScope.launch {
            val book = databaseHandler.getBook(item.bookId)
            // If the book is no longer in the database, no event is sent.
            book?.let {
                event.send(MyNotesEvent.ShowBookmarks(it))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the event channel so its collectors stop when the view model goes away.
        event.close()
    }
}
