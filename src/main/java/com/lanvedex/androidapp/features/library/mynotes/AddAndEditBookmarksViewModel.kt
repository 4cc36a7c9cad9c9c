/*
 * Backs a screen that either creates a bookmark at a position in seconds within a book or edits an
 * existing bookmark's text and public and anonymous flags. The init block reads navigation
 * arguments from SavedStateHandle once and builds the whole UI state. UI callbacks then change
 * that state. onSaveBookmark and onUnsavedChangesClicked send the state to BookmarksRepository and
 * report results through the event channel or a callback. hasUnsavedChanges compares the live
 * state with a snapshot taken in edit mode, and onUnsavedChangesDialogShown and a failed dialog
 * save turn that signal off and back on.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.androidapp.repository.BookmarksRepository
import com.lanvedex.base.model.Book
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.TimeConstants
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddAndEditBookmarksViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val bookmarksRepository: BookmarksRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The first five are SavedStateHandle argument keys. SAVE_CHANGES and DISMISS_CHANGES are the
     * option positions that onUnsavedChangesClicked accepts.
     */
    companion object {
        private const val BOOK = "book"
        private const val BOOKMARK_SECONDS = "bookmarkSeconds"
        private const val EDIT_MODE = "editMode"
        private const val TOTAL_DURATION = "totalDuration"
        private const val BOOKMARK_ITEM = "bookmarkItem"
        private const val SAVE_CHANGES = 0
        private const val DISMISS_CHANGES = 1
    }

    /**
     * Becomes true once the unsaved-changes dialog has been shown, which hides hasUnsavedChanges.
     * It goes back to false when saving from that dialog fails.
     */
    private val hasOriginalDataBeenChecked = MutableStateFlow(false)

    /**
     * Placeholder values only; the init block replaces the whole state before any caller can read
     * it.
     */
    private val _state = MutableStateFlow(
        AddAndEditBookmarksUiState(
            bookmarkTime = "",
            seekBarCurrentProgress = 0f,
            bookmarkText = "",
            isInEditMode = false,
            coverUrl = "",
            isPublic = false,
            isAnonymous = false,
            reviewerAlias = null,
            bookTitle = "",
            isLoading = false,
        )
    )
    val state: StateFlow<AddAndEditBookmarksUiState> = _state.asStateFlow()

    /**
     * A default Channel() is a rendezvous channel, so each send suspends until a collector
     * receives the event.
     */
    val event = Channel<AddAndEditBookmarksEvent>()

    // True only when an existing bookmark was edited and the unsaved-changes dialog hasn't been shown yet
    val hasUnsavedChanges: Flow<Boolean> = combine(
        state.map {
            // originalData is read when a value is emitted, not when this property is built, so
            // the snapshot set in init is the one used. In create mode originalData is null, so
            // these checks are true, but the final check in combine still yields false.
            originalData?.bookmarkText != it.bookmarkText ||
                    originalData?.isPublic != it.isPublic ||
                    originalData?.isAnonymous != it.isAnonymous
        },
        hasOriginalDataBeenChecked
    ) { hasChangedInUiState, hasBeenChecked ->
        hasChangedInUiState && !hasBeenChecked && originalData != null
    }

    /**
     * The non-null assertion throws if the book argument is missing.
     */
    private val book: Book = savedStateHandle[BOOK]!!
    private var bookmarkItem: CustomBookmarkItem? = null
    /**
     * The bookmark's position in seconds. In create mode it comes from BOOKMARK_SECONDS; in edit
     * mode it comes from the stored bookmark.
     */
    private var bookmarkPosition = 0
    private var originalData: OriginalData? = null

    init {
        val isInEditMode = savedStateHandle.get<Boolean>(EDIT_MODE) ?: false
        val totalDuration = savedStateHandle.get<Int>(TOTAL_DURATION) ?: 0
        var bookmarkText = ""
        var isPublic = false
        var isAnonymous = false
        if (isInEditMode) {
            bookmarkItem = savedStateHandle[BOOKMARK_ITEM]
            // If edit mode has no bookmark item, the fields keep their defaults and originalData
            // stays null, so hasUnsavedChanges never becomes true.
            bookmarkItem?.let { bookmark ->
                bookmarkText = bookmark.comment ?: ""
                bookmarkPosition = bookmark.bookmarkSeconds
                isPublic = bookmark.isPublic
                isAnonymous = bookmark.isAnon
                originalData = OriginalData(
                    bookmarkText = bookmark.comment ?: "",
                    isPublic = isPublic,
                    isAnonymous = isAnonymous
                )
            }
        } else {
            bookmarkPosition = savedStateHandle.get<Int>(BOOKMARK_SECONDS) ?: 0
        }
        // Fraction of the total duration, for example 30 seconds of 120 gives 0.25.
        val sliderPosition = bookmarkPosition.toFloat() / totalDuration

        _state.update {
            AddAndEditBookmarksUiState(
                bookmarkTime = TimeConstants.secondsToHMS(bookmarkPosition, true),
                seekBarCurrentProgress = sliderPosition,
                bookmarkText = bookmarkText,
                isInEditMode = isInEditMode,
                coverUrl = book.coverUrl,
                isPublic = isPublic,
                isAnonymous = isAnonymous,
                reviewerAlias = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_REVIEWER_ALIAS),
                bookTitle = book.title,
                isLoading = false,
            )
        }
    }

    fun onBookmarkTextChanged(newText: String) {
        _state.update { it.copy(bookmarkText = newText) }
    }

    fun onSaveBookmark() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            // The branch follows the mode fixed in init.
            if (state.value.isInEditMode) {
                // In edit mode with no bookmark item, no event is sent; isLoading only switches on
                // and off.
                bookmarkItem?.let { bookmark ->
                    bookmarksRepository.editCustomBookmark(
                        customBookmarkId = bookmark.customBookmarkId,
                        comment = state.value.bookmarkText,
                        isPublic = state.value.isPublic,
                        isAnon = state.value.isAnonymous
                    ).onSuccess {
                        event.send(AddAndEditBookmarksEvent.EditBookmark(book))
                    }.onFailure {
                        event.send(AddAndEditBookmarksEvent.ErrorDialog)
                    }
                }
            } else {
                bookmarksRepository.setCustomBookmark(
                    bookId = book.id,
                    seconds = bookmarkPosition,
                    comment = state.value.bookmarkText,
                    isPublic = state.value.isPublic,
                    isAnon = state.value.isAnonymous
                ).onSuccess {
                    // Unlike EditBookmark, this event carries no book.
                    event.send(AddAndEditBookmarksEvent.NewBookmark)
                }.onFailure {
                    event.send(AddAndEditBookmarksEvent.ErrorDialog)
                }
            }
            // This runs after either result's event has been sent, so isLoading stays true until
            // the send completes.
            _state.update { it.copy(isLoading = false) }
        }
    }

    fun onPublicChanged(newState: Boolean) {
        _state.update { it.copy(isPublic = newState) }
    }

    fun onAnonymousChanged(newState: Boolean) {
        _state.update { it.copy(isAnonymous = newState) }
    }

    /**
     * position is SAVE_CHANGES or DISMISS_CHANGES; any other value does nothing. onSuccess runs
     * only after a successful save or on dismiss.
     */
    fun onUnsavedChangesClicked(position: Int, onSuccess: () -> Unit) {
        when (position) {
            SAVE_CHANGES -> {
                // With no bookmark item, as in create mode, choosing save does nothing and
                // onSuccess is not called.
                bookmarkItem?.let { bookmark ->
                    viewModelScope.launch {
                        _state.update { it.copy(isLoading = true) }
                        bookmarksRepository.editCustomBookmark(
                            customBookmarkId = bookmark.customBookmarkId,
                            comment = state.value.bookmarkText,
                            isPublic = state.value.isPublic,
                            isAnon = state.value.isAnonymous
                        ).onSuccess {
                            onSuccess()
                        }.onFailure {
                            event.send(AddAndEditBookmarksEvent.ErrorDialog)
                            // Clearing the flag lets hasUnsavedChanges turn true again, so the
                            // dialog can reappear for another try.
                            hasOriginalDataBeenChecked.emit(false)
                        }
                        _state.update { it.copy(isLoading = false) }
                    }
                }
            }

            DISMISS_CHANGES -> {
                onSuccess()
            }
        }
    }

    /**
     * The emit runs in a coroutine, so hasUnsavedChanges turns false slightly after this call
     * returns.
     */
    fun onUnsavedChangesDialogShown() {
        viewModelScope.launch {
            hasOriginalDataBeenChecked.emit(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends collectors that iterate it and makes later sends throw.
        event.close()
    }

    /**
     * Snapshot of the editable fields as loaded in edit mode, used as the baseline for
     * hasUnsavedChanges.
     */
    private data class OriginalData(
        val bookmarkText: String,
        val isPublic: Boolean,
        val isAnonymous: Boolean,
    )
}
