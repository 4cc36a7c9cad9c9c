/*
 * Holds the state for a screen that shows, creates or edits a user's book list, exposed as a
 * StateFlow plus a channel of one-shot events. At construction it reads a list id, a list object
 * and initial books from the saved state. With an id it loads metadata and like status; without
 * one it enters creating mode as the user's own list. Title, description, order and removals
 * change only the in-memory state until createBooklist or updateBookList sends them to the
 * repository, after which metadata is reloaded. getListId prefers the loaded list's own id over
 * the stored one.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsEvent.Back
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsEvent.Error as EventError
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsEvent.NavigateToAddBook
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsEvent.NavigateToBookDetails
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.booklist.BookListRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Built by Hilt. The SavedStateHandle is read only while the property initializers run and is not
 * kept.
 */
@HiltViewModel
class UserBookListDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: BookListRepository,
    private val eventTracker: EventTracker
) : ViewModel() {

    // An id of 0 means no id was passed
    private var bookListId: Int? =
        savedStateHandle.get<Int?>(
            UserBookListDetailsFragment.KEY_BOOK_LIST_ID
        ).takeIf { it != 0 }
    /**
     * Replaced whenever a fetch returns a list. Its customBooklistId takes precedence over
     * bookListId in getListId.
     */
    private var userBookList: UserBookList? = savedStateHandle.get<UserBookList?>(
        UserBookListDetailsFragment.KEY_BOOK_LIST
    )

    // Books passed in at creation time; written to the booklist once it has been created.
    private var initialBookList: ArrayList<Book> =
        savedStateHandle.get<ArrayList<Book>?>(UserBookListDetailsFragment.KEY_INITIAL_BOOKS) ?: ArrayList()

    /**
     * Header fields come from the passed list when there is one, otherwise blanks. numberOfBooks
     * starts at the count of initial books, and books stays empty until fetchBooks fills it.
     */
    private val _state = MutableStateFlow(
        UserBookListDetailsUIState(
            books = emptyList(),
            listLabel = userBookList?.booklistName ?: "",
            listByLabel = "",
            profileImageUrl = null,
            listDescription = userBookList?.description ?: "",
            likeCount = userBookList?.totalLikes ?: 0,
            numberOfBooks = initialBookList.size,
            isListLiked = false,
            isInEditMode = false,
            customerId = userBookList?.profile?.customerId,
            null,
            isOwnList = false,
            isListPublic = false,
            bookCovers = emptyList(),
            isUpdatingList = false,
            isCreatingList = false,
        )
    )
    /**
     * Read-only view for the UI; all writes go through _state.update.
     */
    val state: StateFlow<UserBookListDetailsUIState> = _state.asStateFlow()

    /**
     * A Channel built with no arguments has no buffer, so each send suspends until a collector
     * receives it. This is why every send here runs inside a coroutine.
     */
    val events = Channel<UserBookListDetailsEvent>()

    init {
        // Falls back to the passed list's id string when no nonzero id was given. For example "42"
        // becomes 42, while a non-numeric string gives null.
        if (bookListId == null) {
            bookListId = userBookList?.customBooklistId?.toIntOrNull()
        }

        if (bookListId != null) {
            // forceUpdate is true, so even a passed-in list is refetched rather than shown as it
            // was passed.
            fetchBookListMetadata(true)
        } else {
            // Without any id there is nothing to load: the screen creates a new list (the user's own).
            _state.update { it.copy(isCreatingList = true, isOwnList = true) }
        }
    }

    // region Backend communications
    fun fetchBooks() {
        // Without an id it returns quietly and sends no event.
        val bookListId = getListId() ?: return

        viewModelScope.launch {
            try {
                // The second argument is the known list's totalBooks, or 20 when no list has been
                // loaded.
                val result =
                    repository.fetchBookListForEditing(
                        bookListId,
                        userBookList?.totalBooks ?: 20
                    )
                if (result.isSuccess) {
                    val fetchedUserBookList = result.getOrNull()
                    if (fetchedUserBookList != null) {
                        // The fetched booklist may be null. In that case getListId falls back to
                        // bookListId and numberOfBooks becomes 0. The books keep the iteration
                        // order of the returned map's values.
                        userBookList = fetchedUserBookList.booklist
                        val updatedBooks = fetchedUserBookList.books?.values?.toList() ?: emptyList()

                        _state.update { it.copy(
                            books = updatedBooks,
                            numberOfBooks = userBookList?.totalBooks ?: 0,
                            bookCovers = userBookList?.coverModelsArray ?: emptyList()
                        ) }
                    }
                } else {
                    // A failed result that carries no exception sends nothing.
                    result.exceptionOrNull()?.let { events.send(EventError(it.message ?: "")) }
                }
            } catch (ex: Exception) {
                events.send(EventError(ex.message ?: ""))
            }
        }
    }

    private fun fetchBookListMetadata(forceUpdate: Boolean = false) {
        // Without both an id and a list there is nothing to show or fetch.
        if (bookListId == null && userBookList == null)
            return

        // The like check runs in its own coroutine, alongside the metadata fetch.
        checkBookListLiked()
        viewModelScope.launch {
            try {
                // When a list is already held and no refresh is forced, the header is filled from
                // it without a repository call. isListPublic is true only when visibilityLevel
                // equals "Public" exactly.
                if (userBookList != null && !forceUpdate) {
                    _state.update { it.copy(
                        listLabel = userBookList?.booklistName ?: "",
                        listByLabel = userBookList?.profile?.displayName ?: "",
                        listDescription = userBookList?.description ?: "",
                        likeCount = userBookList?.totalLikes ?: 0,
                        numberOfBooks = userBookList?.totalBooks ?: 0,
                        isOwnList = userBookList?.profileIsMine ?: false,
                        isListPublic = userBookList?.visibilityLevel == "Public",
                        bookCovers = userBookList?.coverModelsArray ?: emptyList(),
                        profileImageUrl = userBookList?.profile?.profileImageUrl,
                    ) }
                } else {
                    // isUpdatingList marks the request in flight. It is cleared as soon as the
                    // call returns, whether it succeeded or failed.
                    _state.update { it.copy(
                        isUpdatingList = true
                    ) }
                    val result =
                        repository.fetchBookListMetadata(getListId()!!)
                    _state.update { it.copy(isUpdatingList = false) }

                    if (result.isSuccess) {
                        val fetchedUserBookList = result.getOrNull()
                        if (fetchedUserBookList != null) {
                            // A success whose booklist is null is reported as an error with an
                            // empty message.
                            if (fetchedUserBookList.booklist != null) {
                                userBookList = fetchedUserBookList.booklist
                                _state.update {
                                    it.copy(
                                        listLabel = userBookList?.booklistName ?: "",
                                        listByLabel = userBookList?.profile?.displayName ?: "",
                                        listDescription = userBookList?.description ?: "",
                                        likeCount = userBookList?.totalLikes ?: 0,
                                        numberOfBooks = userBookList?.totalBooks ?: 0,
                                        isOwnList = userBookList?.profileIsMine ?: false,
                                        isListPublic = userBookList?.visibilityLevel == "Public",
                                        bookCovers = userBookList?.coverModelsArray ?: emptyList(),
                                        profileImageUrl = userBookList?.profile?.profileImageUrl,
                                    )
                                }
                            } else {
                                events.send(EventError(""))
                            }
                        }
                    } else {
                        result.exceptionOrNull()?.let { events.send(EventError(it.message ?: "")) }
                    }
                }
            } catch (ex: Exception) {
                events.send(EventError(ex.message ?: ""))
            }
        }
    }

    fun createBooklist() {
        // The title and description come from state, which onListLabelChanged and
        // onListDescriptionChanged keep current. If either is empty, nothing is sent and no event
        // is raised.
        val label = _state.value.listLabel
        val description = _state.value.listDescription

        if (label.isEmpty() || description.isEmpty())
            return

        viewModelScope.launch {
            try {
                val result = repository.createBookListMetadata(label, description)
                if (result.isSuccess) {
                    _state.update { it.copy(isCreatingList = false) }
                    // Logs the same entry type as updateBookList, but with false where
                    // updateBookList passes true.
                    eventTracker.logCrashlytics(CrashlyticsLog.CreatedOrUpdatedBooklist(label, false))

                    result.getOrNull()?.let { showingBookList ->
                        bookListId = showingBookList.booklist?.customBooklistId?.toIntOrNull()

                        // With no initial books, only the metadata is loaded. This uses the
                        // default forceUpdate of false, so any list already held is shown without
                        // a refetch.
                        if (initialBookList.isEmpty()) {
                            fetchBookListMetadata()
                            return@launch
                        }

                        // The initial books become the new list's contents in their given order.
                        val bookIds = initialBookList.map { it.id }
                        val updateBooksResult =
                            repository.updateBookListBooks(bookListId!!, bookIds)

                        if (updateBooksResult.isSuccess) {
                            fetchBookListMetadata()
                        } else {
                            updateBooksResult.exceptionOrNull()?.let { events.send(EventError(it.message ?: "")) }
                        }
                    }
                } else {
                    result.exceptionOrNull()?.let { events.send(EventError(it.message ?: "")) }
                }
            } catch (ex: Exception) {
                events.send(EventError(ex.message ?: ""))
            }
        }
    }

    fun updateBookList() {
        // State is captured before launching, so edits made while the request runs are not
        // included in it.
        val newTitle = state.value.listLabel
        val newDescription = state.value.listDescription
        val bookIds = state.value.books.map { it.id }
        val bookListId = getListId()

        viewModelScope.launch {
            // A missing id is reported inside the coroutine because send must suspend.
            if (bookListId == null) {
                events.send(EventError(""))
                return@launch
            }
            _state.update { it.copy(isUpdatingList = true) }
            val result =
                repository.updateBookListMetadata(bookListId, newTitle, newDescription)
            _state.update { it.copy(isUpdatingList = false) }

            if (result.isSuccess) {
                eventTracker.logCrashlytics(CrashlyticsLog.CreatedOrUpdatedBooklist(newTitle, true))
            } else {
                // A failed metadata update sends an error event and ends here without touching the
                // books.
                events.send(EventError(result.exceptionOrNull()?.message ?: ""))
                return@launch
            }

            // A success with no value, or with a null booklist, ends here silently and leaves the
            // books untouched.
            val showingBookList = result.getOrNull() ?: return@launch
            if (showingBookList.booklist == null) {
                return@launch
            }

            // When state has no books, the books call is skipped and only the metadata is
            // reloaded.
            if (bookIds.isEmpty()) {
                fetchBookListMetadata(true)
                return@launch
            }

            val updateBooksResult =
                repository.updateBookListBooks(bookListId, bookIds)

            if (updateBooksResult.isSuccess) {
                // The refresh is forced because userBookList is normally set by now and would
                // otherwise be shown unchanged.
                fetchBookListMetadata(true)
            } else {
                updateBooksResult.exceptionOrNull()?.let { events.send(EventError(it.message ?: "")) }
            }
        }
    }

    fun deleteBookList() {
        val listId = getListId()

        if (listId != null) {
            viewModelScope.launch {
                _state.update { it.copy(isUpdatingList = true) }
                val response = repository.deleteBookList(listId, "", "")
                _state.update { it.copy(isUpdatingList = false) }

                if (response.isSuccess) {
                    // After a successful delete, the Back event lets the screen leave.
                    events.send(Back)
                } else {
                    val message = response.exceptionOrNull()?.message
                    if (message != null)
                        events.send(EventError(message))
                    else
                        events.send(EventError(""))
                }
            }
        }
    }

    /**
     * Merges the current edited state into a copy of the loaded list, with book ids as strings.
     * Returns null when no list has been loaded.
     */
    fun getUserBooklist() = state.value.let {
        userBookList?.copy(
            customerId = it.customerId,
            booklistName = it.listLabel,
            description = it.listDescription,
            bookIds = it.books.map { it.id.toString() },
            totalBooks = it.numberOfBooks,
            totalLikes = it.likeCount,
            profileIsMine = it.isOwnList
        )
    }

    fun updateLikeStatus() {
        // The direction is the opposite of the liked flag at the moment of the call.
        val shouldLike = !state.value.isListLiked

        viewModelScope.launch {
            val listId = getListId()
            if (listId == null) {
                events.send(EventError(""))
                return@launch
            }
            val likeSuccess =
                if (shouldLike) {
                    repository.likeBookList(listId)
                } else {
                    repository.unlikeBookList(listId)
                }
            // On failure nothing changes and no event is sent. On success the count is adjusted
            // locally rather than refetched, so 5 likes become 4 after an unlike.
            if (likeSuccess) {
                val newLikeCount = if (!shouldLike) state.value.likeCount - 1 else state.value.likeCount + 1
                _state.update { it.copy(
                    likeCount = newLikeCount,
                    isListLiked = shouldLike
                ) }
            }
        }
    }

    private fun checkBookListLiked() {
        viewModelScope.launch {
            val listId = getListId()
            if (listId != null) {
                // The list counts as liked when its id appears among the favorite list ids.
                val isLiked = repository.getFavoriteBookListIds().contains(listId)
                _state.update { it.copy(isListLiked = isLiked) }
            } else {
                _state.update { it.copy(isListLiked = false) }
            }
        }
    }

    // endregion

    fun onListLabelChanged(newValue: String) {
        _state.update { it.copy(listLabel = newValue) }
    }

    fun onListDescriptionChanged(newValue: String) {
        _state.update { it.copy(listDescription = newValue) }
    }

    fun onBookOrderChanged(fromIndex: Int, toIndex: Int) {
        // Works on a copy of the current books; indices outside 0..lastIndex are ignored. For
        // example, with [A, B, C] and a move from 0 to 2, removing A leaves [B, C] and inserting
        // at 2 gives [B, C, A].
        val currentBooks = state.value.books.toMutableList()

        if (fromIndex < 0 || toIndex < 0 || fromIndex > currentBooks.lastIndex || toIndex > currentBooks.lastIndex)
            return

        _state.update { prev ->
            val movedItem = currentBooks.removeAt(fromIndex)
            currentBooks.add(toIndex, movedItem)

            prev.copy(books = currentBooks)
        }
    }

    fun onBookClick(book: Book) {
        viewModelScope.launch {
            events.send(NavigateToBookDetails(BookDetailsUIModel.SingleBook(book = book)))
        }
    }

    fun onAddBookClick() {
        viewModelScope.launch {
            // Uses 0 when no id is known, the same value the constructor treats as meaning no id.
            // Book ids are comma-joined, as in "12,7,30".
            events.send(
                NavigateToAddBook(
                    listId = getListId() ?: 0,
                    bookIds = state.value.books.joinToString(separator = ",") { it.id.toString() })
            )
        }
    }

    fun onDeleteBookClick(book: Book) {
        viewModelScope.launch {
            _state.update { prev ->
                val updatedBooks = state.value.books.toMutableList().apply { remove(book) }
                prev.copy(books = updatedBooks)
            }
        }
    }

    fun onEditModeChanged(newValue: Boolean) {
        _state.update { it.copy(isInEditMode = newValue) }
    }

    /**
     * The loaded list's id wins when it parses as a number. For example, an id string of "15" with
     * bookListId 9 gives 15, and with no loaded list it gives 9.
     */
    fun getListId(): Int? {
        val optId = userBookList?.customBooklistId?.toIntOrNull()
        return optId ?: bookListId
    }
}
