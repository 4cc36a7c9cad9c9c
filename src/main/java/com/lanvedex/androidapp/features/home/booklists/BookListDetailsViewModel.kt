/*
 * Backs a screen that shows, creates, edits, likes and deletes one user book list, exposing each
 * piece of screen state as LiveData that the view observes. The list's identity comes from saved
 * state: a numeric id, a UserBookList object, or neither, which means create mode.
 * fetchBookListMetadata is the hub: the create, update and follow paths feed back into it so the
 * View state is re-posted after a change. Work runs in viewModelScope on Dispatchers.IO and
 * publishes through postValue. The cached userBookList is replaced by each fetch, and getListId
 * prefers its customBooklistId over bookListId.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListDetailsState
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.booklist.BookListRepository
import com.lanvedex.base.repository.viewall.FollowsRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class BookListDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: BookListRepository,
    private val followsRepository: FollowsRepository,
    private val preferencesManager: PreferencesManager,
    private val eventTracker: EventTracker
) : ViewModel() {
    /**
     * A stored id of 0 is treated the same as no id, so 0 becomes null and 42 stays 42; a null
     * here together with a null userBookList puts the screen in create mode.
     */
    private var bookListId: Int? =
        if (savedStateHandle.get<Int>(BookListDetailsFragment.KEY_BOOK_LIST_ID) == 0) null else savedStateHandle.get<Int>(BookListDetailsFragment.KEY_BOOK_LIST_ID)
    private var userBookList = savedStateHandle.get<UserBookList>(BookListDetailsFragment.KEY_BOOK_LIST)
    /**
     * Books to seed a new list; empty when the key is missing, and read both when entering create
     * mode and after the list is created on the server.
     */
    var initialBookList = savedStateHandle.get<ArrayList<Book>>(BookListDetailsFragment.KEY_INITIAL_BOOKS) ?: arrayListOf()

    // States
    private val _bookListState = MutableLiveData<BookListDetailsState?>(null)
    val bookListState: LiveData<BookListDetailsState?> get() = _bookListState
    private val _likedState = MutableLiveData(false)
    val likedState: LiveData<Boolean> get() = _likedState
    private val _likeCount = MutableLiveData(0)
    val likeCount: LiveData<Int> get() = _likeCount
    private val _followUserStatus = MutableLiveData(FollowMode.CAN_FOLLOW)
    val followUserStatus: LiveData<FollowMode> get() = _followUserStatus
    private val _listExistsState = MutableLiveData(true)
    val listExistsState: LiveData<Boolean> get() = _listExistsState
    private val _toastMessaging = MutableLiveData<String?>(null)
    val toastMessaging: LiveData<String?> get() = _toastMessaging

    /**
     * Clearing the message after it is shown keeps an observer that re-subscribes from seeing the
     * same toast again.
     */
    fun toastMessageDisplayed() {
        _toastMessaging.postValue(null)
    }

    // Fetch the book list ID from the user book list object if it exists, otherwise fall back on book list ID
    fun getListId() = userBookList?.customBooklistId?.toIntOrNull() ?: bookListId

    // Check if this is a list the user has already liked
    private fun checkBookListLiked() {
        // Membership is checked against the repository's favoriteBookListIds; with no resolvable
        // id the state falls back to not liked.
        viewModelScope.launch(Dispatchers.IO) {
            getListId()?.let { listId ->
                _likedState.postValue(repository.getFavoriteBookListIds().contains(listId))
            } ?: kotlin.run {
                _likedState.postValue(false)
            }

        }
    }

    private fun setCreateMode() {
        // setValue is used here rather than postValue, and LiveData's setValue must run on the
        // main thread.
        _bookListState.value = BookListDetailsState.Create(initialBookList)
    }

    // Fetch the core information about the book list, unless already fetched
    fun fetchBookListMetadata(didCreateList: Boolean = false, forceUpdate: Boolean = false) {
        // With neither an id nor a list object there is nothing to load, so the liked check and
        // the network fetch are skipped.
        if (bookListId == null && userBookList == null) {
            setCreateMode()
            return
        }
        checkBookListLiked()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A list object passed in saved state, or cached by an earlier fetch, is shown
                // without a network call unless forceUpdate asks for fresh data.
                userBookList?.let { data ->
                    if (!forceUpdate) {
                        _bookListState.postValue(
                            BookListDetailsState.View(data, didCreateList)
                        )
                        _likeCount.postValue(data.totalLikes)

                        // Follow status is only resolved when profileIsMine is exactly false; a
                        // null value leaves the status unchanged.
                        if (data.profileIsMine == false) {
                            // The stored follows preference is searched for the profile's
                            // customer id as a whole quoted entry; a missing preference means the
                            // user can follow.
                            preferencesManager.getStringPreference("CUSTOMER_FOLLOWS_LIST")
                                ?.let { customerFollowsList ->
                                    _followUserStatus.postValue(if (customerFollowsList.contains("\"${data.profile?.customerId}\"")) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW)
                                } ?: kotlin.run {
                                _followUserStatus.postValue(FollowMode.CAN_FOLLOW)
                            }
                        }
                        // Returns from the coroutine so the cached path never also runs the
                        // network fetch below.
                        return@launch
                    }
                }
                // Set loading state
                if (!forceUpdate) _bookListState.postValue(BookListDetailsState.Loading)
                // Reaching here means bookListId or userBookList is set; if neither yields a
                // numeric id, the !! throws and the catch below posts Failure.
                repository.fetchBookListMetadata(getListId()!!).also {
                    if (it.isSuccess) {
                        val response = it.getOrNull() ?: return@also
                        response.booklist?.let { data ->
                            userBookList = data
                            _bookListState.postValue(
                                BookListDetailsState.View(data, didCreateList)
                            )
                            _likeCount.postValue(data.totalLikes)
                            if (data.profileIsMine == false) {
                                preferencesManager.getStringPreference("CUSTOMER_FOLLOWS_LIST")
                                    ?.let { customerFollowsList ->
                                        _followUserStatus.postValue(if (customerFollowsList.contains("\"${data.profile?.customerId}\"")) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW)
                                    } ?: kotlin.run {
                                    _followUserStatus.postValue(FollowMode.CAN_FOLLOW)
                                }
                            }
                        } ?: kotlin.run {
                            // A successful response that carries no booklist is still reported as
                            // a failure, with an empty message.
                            _bookListState.postValue(BookListDetailsState.Failure(""))
                        }
                    } else {
                        // A failed result that carries no exception posts nothing, leaving the
                        // previous state in place.
                        it.exceptionOrNull()?.let { e ->
                            _bookListState.postValue(BookListDetailsState.Failure(e.message ?: ""))
                        }
                    }
                }
            } catch (e: Exception) {
                _bookListState.postValue(BookListDetailsState.Failure(e.message ?: ""))
            }
        }
    }

    // Paginated fetch of list's books
    fun fetchBooks(): Flow<PagingData<Book>> {
        // cachedIn ties the paging stream to viewModelScope, so collectors that re-subscribe share
        // the loaded pages; with no id the call throws on the caller's thread.
        getListId()?.let {
            return repository.fetchBookList(it).cachedIn(viewModelScope)
        } ?: kotlin.run {
            throw Exception()
        }
    }

    // Fetch book list editable models, including all of list's books
    fun fetchBookListForEditing() {
        getListId()?.let { listId ->
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // The count of books to request comes from the cached list, or 1000 when no
                    // list is cached yet.
                    val totalBooks = (userBookList?.totalBooks ?: 1000)
                    repository.fetchBookListForEditing(listId, totalBooks).also {
                        if (it.isSuccess) {
                            it.getOrNull()?.let { response ->
                                userBookList = response.booklist
                                // The cached list is replaced with the editable response's
                                // booklist before the Edit state is published.
                                _bookListState.postValue(BookListDetailsState.Edit(response))
                            }
                        } else {
                            it.exceptionOrNull()?.let { e ->
                                _bookListState.postValue(BookListDetailsState.Failure(e.message ?: ""))
                            }
                        }
                    }
                } catch (e: Exception) {
                    _bookListState.postValue(BookListDetailsState.Failure(e.message ?: ""))
                }
            }
        } ?: kotlin.run {
            // Throws synchronously on the caller's thread, before any coroutine starts, when no id
            // is known.
            throw Exception()
        }
    }

    // +++++++++++++
    // Actions
    // +++++++++++++

    fun createBookList(name: String, description: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.createBookListMetadata(name, description).also {
                    if (it.isSuccess) {
                        eventTracker.logCrashlytics(CrashlyticsLog.CreatedOrUpdatedBooklist(name, false))
                        it.getOrNull()?.let { response ->
                            // Set list ID
                            bookListId = response.booklist?.customBooklistId?.toIntOrNull()
                            if (initialBookList.isEmpty()) {
                                // The didCreateList flag is set here and also after initial books
                                // are added below.
                                fetchBookListMetadata(didCreateList = true)
                            } else {
                                // If the response had no numeric id, the !! throws and the catch
                                // turns it into a toast.
                                repository.updateBookListBooks(bookListId!!, initialBookList.map { it.id }).also { booksUpdateResponse ->
                                    if (booksUpdateResponse.isSuccess) {
                                        fetchBookListMetadata(didCreateList = true)
                                    } else {
                                        booksUpdateResponse.exceptionOrNull()?.let { e ->
                                            _toastMessaging.postValue(e.message ?: "")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        it.exceptionOrNull()?.let { e ->
                            _toastMessaging.postValue(e.message ?: "")
                        }
                    }
                }
            } catch (e: Exception) {
                _toastMessaging.postValue(e.message ?: "")
            }
        }
    }

    /**
     * Metadata is saved first, and the book ids are sent only after that call succeeds.
     */
    fun updateBookList(name: String, description: String, bookIds: List<Int>) {
        getListId()?.let { listId ->
            viewModelScope.launch(Dispatchers.IO) {
                repository.updateBookListMetadata(
                    listId,
                    name,
                    description
                ).also {
                    if (it.isSuccess) {
                        eventTracker.logCrashlytics(CrashlyticsLog.CreatedOrUpdatedBooklist(name, true))
                        it.getOrNull()?.let { response ->
                            response.booklist?.let {
                                if (bookIds.isEmpty()) {
                                    // No book changes, but the metadata changed, so refresh past the cache.
                                    fetchBookListMetadata(forceUpdate = true)
                                } else {
                                    repository.updateBookListBooks(listId, bookIds).also { booksUpdateResponse ->
                                        if (booksUpdateResponse.isSuccess) {
                                            // The forced refresh bypasses the cached userBookList
                                            // and the Loading state, so the screen picks up the
                                            // new book set from the server.
                                            fetchBookListMetadata(didCreateList = false, forceUpdate = true)
                                        } else {
                                            booksUpdateResponse.exceptionOrNull()?.let { e ->
                                                _toastMessaging.postValue(e.message ?: "")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed metadata update shows its message and skips the book update
                        // entirely.
                        it.exceptionOrNull()?.let { e ->
                            _toastMessaging.postValue(e.message ?: "")
                        }
                    }
                }
            }
        } ?: kotlin.run {
            throw Exception()
        }
    }

    /**
     * The liked state mirrors the call's success, so a failed like shows as not liked.
     */
    fun likeBookList() {
        viewModelScope.launch(Dispatchers.IO) {
            getListId()?.let { listId ->
                repository.likeBookList(listId).let { success ->
                    _likedState.postValue(success)
                    if (success) {
                        // Counts from the last set value, so 5 becomes 6; if no value is set, 0 is
                        // posted.
                        _likeCount.postValue((_likeCount.value?.let { it + 1 } ?: 0))
                    }
                }
            } ?: kotlin.run {
                // This exception is thrown inside the coroutine, not to the caller, when no id is
                // known.
                throw Exception()
            }
        }
    }

    /**
     * Mirror of likeBookList: a failed unlike leaves the list shown as liked.
     */
    fun unlikeBookList() {
        viewModelScope.launch(Dispatchers.IO) {
            getListId()?.let { listId ->
                repository.unlikeBookList(listId).let { success ->
                    _likedState.postValue(!success)
                    if (success) {
                        // Counts from the last set value, so 5 becomes 4; if no value is set, 0 is
                        // posted.
                        _likeCount.postValue((_likeCount.value?.let { it - 1 } ?: 0))
                    }
                }
            } ?: kotlin.run {
                throw Exception()
            }
        }
    }

    /**
     * Follows or unfollows the list owner based on the current follow status.
     */
    fun performFollowAction() {
        viewModelScope.launch(Dispatchers.IO) {
            // Acts only when the screen is in the View state and its profile has a customer id;
            // otherwise it does nothing.
            followUserStatus.value?.let { followStatus ->
                (bookListState.value as? BookListDetailsState.View)?.let { userBookList ->
                    userBookList.data.profile?.let { profile ->
                        profile.customerId?.let { profileId ->
                            if (followsRepository.performFollowAction(FollowType.CUSTOMER, followStatus, profileId)) {
                                // The status flips only after the repository reports success, so a
                                // failed call leaves the button unchanged.
                                _followUserStatus.postValue(followStatus.invert())
                            }
                        }
                    }
                }
            }
        }
    }

    fun deleteBookList() {
        // With no id this throws on the caller's thread and no request is made.
        getListId()?.let { listId ->
            viewModelScope.launch(Dispatchers.IO) {
                repository.deleteBookList(listId, "", "").also {
                    if (it.isSuccess) {
                        // Observers treat false as a sign that the list is gone.
                        _listExistsState.postValue(false)
                    } else {
                        _listExistsState.postValue(true)
                        // On failure the list is still marked as existing, and the error message,
                        // or an empty one, is shown as a toast.
                        _toastMessaging.postValue(it.exceptionOrNull()?.message ?: "")
                    }
                }
            }
        } ?: kotlin.run {
            throw Exception()
        }
    }
}
