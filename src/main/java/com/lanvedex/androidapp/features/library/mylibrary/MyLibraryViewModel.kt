/*
 * Builds the UI state for the user's library screen and keeps it in sync with playback, cast and
 * network changes. Loading lasts until onInitialize fetches the libraries, which then yields
 * either a Library state of book tiles or an Empty state with spotlight and account details.
 * Player and cast callbacks, registered at construction and removed in onCleared, only patch
 * playingBookId on an existing Library state. Network changes likewise patch only isOffline, so
 * any event that arrives while Loading or Empty is dropped.
 */
package com.lanvedex.androidapp.features.library.mylibrary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.features.library.DownloadStatus
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.androidapp.usecase.PlayBookUseCase
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.ConnectionType
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.LibraryRepository
import com.lanvedex.base.repository.SpotlightRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastPlaybackState
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MyLibraryViewModel @Inject constructor(
    private val spotlightRepository: SpotlightRepository,
    private val bookHelper: BookHelper,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val featureCheck: FeatureCheck,
    private val accountHelper: AccountHelper,
    private val eventTracker: EventTracker,
    private val playBookUseCase: PlayBookUseCase,
    private val isBillingAvailableUseCase: IsBillingAvailableUseCase,
    private val connectionHelper: ConnectionHelper,
    private val preferences: PreferencesManager,
    private val filesManager: FilesManager,
    private val libraryRepository: LibraryRepository,
    private val mediaPlayerController: MediaPlayerController,
) : ViewModel(), MediaPlayerController.OnPlaybackStateChangeListener, CastInterface {

    /**
     * Starts as Loading, and it is replaced only by fetchLibraries or setEmptyState.
     */
    private val _state = MutableStateFlow<MyLibraryUIState>(MyLibraryUIState.Loading)
    val state: StateFlow<MyLibraryUIState> = _state.asStateFlow()

    /**
     * Registers this instance with the player controller and the cast receiver, so callbacks may
     * arrive before onInitialize runs. onCleared undoes both registrations.
     */
    init {
        mediaPlayerController.setOnPlaybackStateChangeListener(this)
        CastReceiver.setCastInterfaceListeners(this)
    }

    fun onInitialize()  {
        fetchLibraries()
    }

    /**
     * Takes the first library whose type is "library". A failed fetch, no such library, or one
     * with no books all lead to the Empty state.
     */
    private fun fetchLibraries() {
        viewModelScope.launch {
            val result = libraryRepository.fetchLibraries()
            val libraryData = result.getOrNull()?.libraries?.find { it.libraryDetails.libraryType == "library" }?.takeIf { it.libraryBooks.books.isNotEmpty() }
            if (libraryData != null) {
                _state.update {
                    // Read once per fetch. Only ConnectionType.None marks the screen offline, so
                    // any other type counts as online.
                    val networkType = connectionHelper.getConnectionType()
                    // Converting to a sorted map orders the tiles by the map keys rather than by
                    // the order the source returned.
                    val books = libraryData.libraryBooks.books.toSortedMap().values.toList()
                    val tiles = mutableListOf<LibraryBookTileModel>()
                    for (book in books) {
                        val downloadStatus = if (isDownloaded(book)) {
                            DownloadStatus.Downloaded
                        } else {
                            DownloadStatus.NoDownload
                        }
                        tiles.add(LibraryBookTileModel(book = book, durationText = bookHelper.getBookDurationTextForAdapter(book), downloadStatus = downloadStatus))
                    }
                    MyLibraryUIState.Library(
                        items = tiles,
                        totalBooks = libraryData.libraryBooks.totalBooks,
                        libraryName = libraryData.libraryDetails.libraryName,
                        playingBookId = if(mediaPlayerController.isPlaying) MediaPlayerController.getPlayingBook()?.id else null,
                        isOffline = networkType == ConnectionType.None
                    )
                }
            } else {
                setEmptyState()
            }
        }
    }

    /**
     * Only a status of exactly 2 counts as Downloaded. Every other value yields a NoDownload tile.
     */
    private fun isDownloaded(book: Book): Boolean {
        val bookStatus = AudiobookDownloader.getBookStatusCurrentListens(
            book, preferences, filesManager
        )
        return bookStatus == 2
    }

    /**
     * Suspends on the login check and the spotlight fetch, so it runs inside the coroutine that
     * fetchLibraries launched.
     */
    private suspend fun setEmptyState() {
        val isLoggedIn = isLoggedInUseCase()
        // Short-circuits, so the account and feature checks are skipped for logged-out users. Only
        // this combination, not account type alone, sets isFreeAccount.
        val showAlternativeSignups = isLoggedIn &&
                accountHelper.isStubAccount && featureCheck.alternativeLoginSignUps()
        val booksCount = bookHelper.getAudiobooksCount()
        val spotlightItems = spotlightRepository.fetchSpotlightItems()
        _state.update {
            MyLibraryUIState.Empty(
                isFreeAccount = showAlternativeSignups,
                audiobooksCount = booksCount,
                spotlightContent = spotlightItems,
                isInAppPurchasesAvailable = isBillingAvailableUseCase()
            )
        }
    }

    /**
     * The use case runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
     */
    fun onPLayBook(book: Book, menuLocation: String) {
        viewModelScope.launch {
            playBookUseCase(book, menuLocation)
        }
    }

    fun onShowDetails(book: Book, menuLocation: String) {
        eventTracker.sendBookTapEvent(
            menuLocation,
            book.isFree,
            book.title,
            book.isAbridged,
            book.durationInSeconds,
            book.id,
            book.author,
            "0",
            null
        )
    }

    /**
     * Ignored unless the Library state is showing, so the value of isOnline is lost while Loading
     * or Empty.
     */
    fun onNetworkStatusChanged(isOnline: Boolean) {
        val currentState = _state.value as? MyLibraryUIState.Library ?: return
        _state.update {
            currentState.copy(isOffline = !isOnline)
        }
    }

    override fun playbackStateChanged(
        playbackState: MediaPlaybackState?,
        book: Book?
    ) {
        // Only STARTED keeps the book's id. Any other state, including null, clears playingBookId.
        // For example, a PAUSED callback for book 7 leaves no book marked.
        val currentState = _state.value as? MyLibraryUIState.Library ?: return
        _state.update {
            val bookId = if (playbackState == MediaPlaybackState.STARTED) book?.id else null
            currentState.copy(playingBookId = bookId)
        }
    }

    override fun showGoogleCastButton(status: CastPlaybackState)  {
        // If no book is loaded in the player, a cast update leaves the state unchanged instead of
        // clearing the mark.
        val book = MediaPlayerController.getPlayingBook() ?: return
        val currentState = _state.value as? MyLibraryUIState.Library ?: return
        _state.update {
            val bookId = if (status == CastPlaybackState.PLAYING) book.id else null
            currentState.copy(playingBookId = bookId)
        }
    }

    /**
     * Follows the same rule as showGoogleCastButton: PLAYING marks the player's current book, and
     * any other cast state clears the mark.
     */
    override fun onCastStateUpdated(state: CastPlaybackState) {
        val book = MediaPlayerController.getPlayingBook() ?: return
        val currentState = _state.value as? MyLibraryUIState.Library ?: return
        _state.update {
            val bookId = if (state == CastPlaybackState.PLAYING) book.id else null
            currentState.copy(playingBookId = bookId)
        }
    }

    /**
     * Unregisters both listeners added in init, so the player and cast receiver stop calling into
     * a cleared ViewModel.
     */
    override fun onCleared() {
        mediaPlayerController.removeOnPlaybackStateChangeListener(this)
        CastReceiver.removeCastInterfaceListeners(this)
        super.onCleared()
    }

    /**
     * The connection change itself does not alter the state. Playing marks come through the cast
     * state callbacks instead.
     */
    override fun onCastConnectionChanged(connected: Boolean) {}

    /**
     * Position updates are ignored. The screen tracks only which book is playing, not its
     * progress.
     */
    override fun onPlayInformationUpdate(
        playbackState: MediaPlaybackState?,
        bookId: Int,
        currentPosition: Int,
        totalDuration: Int,
        additionalInfo: Int,
        updatePosition: Boolean
    ) {}
}
