/*
 * Backs the current-listens library screen. It fetches the list from the repository, turns each
 * book into a tile with remaining time, progress and download status, and exposes the result as a
 * StateFlow, while one-off UI events go through a Channel. onInitialize starts both the fetch and
 * a polling loop that refreshes download statuses every three seconds, and onScreenDisposed
 * cancels that loop. Playback and cast callbacks, registered in init and removed in onCleared,
 * change only which book id the Success state marks as playing.
 */
package com.lanvedex.androidapp.features.library.currentlistens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.features.library.DownloadStatus
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.androidapp.usecase.PlayBookUseCase
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.ConnectionType
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.LibraryRepository
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastPlaybackState
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Listens to the local media player and to cast state itself, so the playing-book marker follows
 * playback without the screen asking for it.
 */
@HiltViewModel
class CurrentListensViewModel @Inject constructor(
    private val bookHelper: BookHelper,
    private val playBookUseCase: PlayBookUseCase,
    private val eventTracker: EventTracker,
    private val preferences: PreferencesManager,
    private val filesManager: FilesManager,
    private val yourBookHelper: YourBookHelper,
    private val connectionHelper: ConnectionHelper,
    private val sendDownloadCompleteUseCase: SendDownloadCompleteUseCase,
    private val accountHelper: AccountHelper,
    private val isBillingAvailableUseCase: IsBillingAvailableUseCase,
    private val flavorConfig: FlavorConfigInterface,
    private val libraryRepository: LibraryRepository,
    private val mediaPlayerController: MediaPlayerController,
    private val getBookMediaUrlsUseCaseJava: GetBookMediaUrlsUseCaseJava
) : ViewModel(), MediaPlayerController.OnPlaybackStateChangeListener, CastInterface {

    /**
     * Starts as Loading; only fetchCurrentListens replaces the whole state, and every other method
     * only copies an existing Success and leaves the other states untouched.
     */
    private val _state = MutableStateFlow<CurrentListensUIState>(CurrentListensUIState.Loading)
    val state = _state.asStateFlow()

    /**
     * Built with the default rendezvous capacity, so send suspends the calling coroutine until the
     * screen receives the event.
     */
    val event = Channel<CurrentListensUIEvent>()

    /**
     * Handle of the polling loop from checkAndUpdateDownloads, kept so onScreenDisposed can stop
     * it.
     */
    private var downloadRefreshJob: Job? = null

    /**
     * Registration happens once per view model and is undone in onCleared.
     */
    init {
        mediaPlayerController.setOnPlaybackStateChangeListener(this)
        CastReceiver.setCastInterfaceListeners(this)
    }

    private fun fetchCurrentListens() {
        viewModelScope.launch {
            libraryRepository.fetchCurrentListens().apply {
                // A response whose book collection is null or empty shows the Empty state instead
                // of an empty list.
                onSuccess { livesResponse ->
                    if (livesResponse.books.isNullOrEmpty()) {
                        setEmptyState()
                    } else {
                        _state.update {
                            CurrentListensUIState.Success(
                                items = livesResponse.books?.toSortedMap()?.values?.map {
                                    // Remaining time is the total length minus the bookmark; a
                                    // 3600-second book with a bookmark at 1200 seconds shows 2400
                                    // seconds formatted as hours, minutes and seconds.
                                    val remain = it.durationInSeconds - bookHelper.getBookmarkInSeconds(it)
                                    // The helper's percentage is scaled to a fraction, so 45
                                    // becomes 0.45f.
                                    val progress = bookHelper.getBookProgressPercentage(it).toFloat() / 100
                                    val duration = TimeConstants.secondsToHMS(remain, true)
                                    // A null status here falls back to NoDownload, whereas the
                                    // polling loop keeps the previous status instead.
                                    val status = getDownloadStatus(it) ?: DownloadStatus.NoDownload

                                    LibraryBookTileModel(
                                        book = it,
                                        progress = progress,
                                        timeRemaining = duration,
                                        downloadStatus = status
                                    )
                                } ?: emptyList(),
                                downloadProgress = 20,
                                playingBookId = MediaPlayerController.getPlayingBook()?.id.takeIf {
                                    // The playing book's id is kept only while the player is
                                    // actually playing; a paused book gives null.
                                    mediaPlayerController.isPlaying
                                },
                                isOffline = connectionHelper.getConnectionType() == ConnectionType.None
                            )
                        }
                    }
                }
                // A failure while the device has no connection shows NetworkError; any other
                // failure shows Error with the message, or an empty string when the error has
                // none.
                onFailure { error ->
                    if (connectionHelper.getConnectionType() == ConnectionType.None) {
                        _state.update { CurrentListensUIState.NetworkError }
                    } else {
                        _state.update { CurrentListensUIState.Error(error.message ?: "") }
                    }
                }
            }
        }
    }

    /**
     * The fetch and the polling loop run side by side; the loop changes nothing until the fetch
     * has produced a Success state.
     */
    fun onInitialize() {
        fetchCurrentListens()
        checkAndUpdateDownloads()
    }

    /**
     * The loop is suspended in delay most of the time, so cancelling stops it at that point.
     */
    fun onScreenDisposed() {
        downloadRefreshJob?.cancel()
        downloadRefreshJob = null
    }

    fun onPLayBook(book: Book, menuLocation: String) {
        viewModelScope.launch {
            playBookUseCase(book, menuLocation)
        }
    }

    fun onShowDetails(
        book: Book,
        menuLocation: String
    ) {
        // The tracker call is fire-and-forget and does not itself open the details screen; "0" and
        // null are passed as fixed arguments.
        eventTracker.sendBookTapEvent(
            menuLocation, book.isFree, book.title, book.isAbridged, book.durationInSeconds,
            book.id, book.author, "0", null
        )
    }

    /**
     * Toggles the book's download: an existing downloader is resumed when its status is 3 and
     * paused otherwise, a book without one gets a new downloader if downloads are permitted, and
     * the book is added to the user's books in every case.
     */
    fun onDownloadClick(book: Book) {
        viewModelScope.launch {
            // The start flag is written before any branch runs, including the branch that reports
            // downloads as disabled.
            preferences.setBooleanPreference("startDownload_" + book.id, true)
            if (AudiobookDownloader.getAudiobookDownloader(book) != null) {
                // Status 3 means the download is paused
                if (AudiobookDownloader.getBookStatusCurrentListens(
                        book,
                        preferences,
                        filesManager
                    ) == 3
                ) {
                    // Clearing the pause flag is what resumes a paused download here; the
                    // downloader itself is not called.
                    preferences.setBooleanPreference("pause_" + book.id, false)
                } else {
                    AudiobookDownloader.pauseDownloading(
                        book, preferences, yourBookHelper, connectionHelper,
                        sendDownloadCompleteUseCase, filesManager,
                        mediaPlayerController, getBookMediaUrlsUseCaseJava
                    )
                }
            } else if (!AudiobookDownloader.isPermittedToDownload(
                    true, preferences, connectionHelper
                )
            ) {
                // Reported when the downloader's permission check fails, with nothing started.
                event.send(CurrentListensUIEvent.DownloadDisabled)
            } else {
                // Any download running for another book is stopped first, so a new one does not
                // run alongside it.
                AudiobookDownloader.getActiveDownloader()?.stopCurrentDownload()
                try {
                    AudiobookDownloader(
                        book, true, preferences, yourBookHelper,
                        connectionHelper, sendDownloadCompleteUseCase, filesManager,
                        mediaPlayerController, getBookMediaUrlsUseCaseJava
                    )

                } catch (e: IOException) {
                    Logger.e(e)
                    // Because the channel is rendezvous, addBook below runs only after the screen
                    // has taken this event.
                    event.send(CurrentListensUIEvent.DownloadError(e.message))
                }
            }
            // Added after the toggle: for a book new to the device addBook starts its download,
            // which the toggle would otherwise take for one running before the tap and pause.
            yourBookHelper.addBook(book)
        }
    }

    /**
     * Only a Success state carries the offline flag; in other states the change is dropped, and
     * the next fetch reads the connection type again.
     */
    fun onNetworkStatusChanged(isOnline: Boolean) {
        val success = _state.value as? CurrentListensUIState.Success
        if (success != null) {
            _state.update {
                success.copy(isOffline = !isOnline)
            }
        }
    }

    /**
     * Collects what the empty screen needs: account type, audiobook count, an empty list, billing
     * availability and the flavour flag.
     */
    private fun setEmptyState() {
        _state.update {
            CurrentListensUIState.Empty(
                accountHelper.isFreeAccount,
                bookHelper.getAudiobooksCount(),
                emptyList(),
                isBillingAvailableUseCase(),
                flavorConfig.isAudioLibros
            )
        }
    }

    private fun checkAndUpdateDownloads() {
        // Loops until the job is cancelled by onScreenDisposed or when viewModelScope ends with
        // the view model.
        downloadRefreshJob = viewModelScope.launch {
            while (true) {
                val state = _state.value
                if (state is CurrentListensUIState.Success) {
                    _state.update {
                        // The copy is built from the snapshot read above, and a null status from
                        // getDownloadStatus keeps the tile's previous status.
                        state.copy(
                            items = state.items.map { item ->
                                item.copy(downloadStatus = getDownloadStatus(item.book) ?: item.downloadStatus)
                            }
                        )
                    }
                }
                // Each pass recomputes every tile's status, so progress on screen moves in
                // three-second steps.
                delay(3.seconds)
                yield()
            }
        }
    }

    // Maps the status code returned by AudiobookDownloader to a tile download status
    private fun getDownloadStatus(book: Book): DownloadStatus? {
        // Codes 1 and 5 both show as downloading; for example, code 3 with 40 percent on disk
        // becomes Paused(40).
        return when (AudiobookDownloader.getBookStatusCurrentListens(book, preferences, filesManager)) {
            1, 5 -> {
                DownloadStatus.Downloading(getDownloadProgress(book))
            }

            2 -> {
                DownloadStatus.Downloaded
            }

            3 -> {
                DownloadStatus.Paused(getDownloadProgress(book))
            }

            6 -> {
                DownloadStatus.Error
            }

            7 -> {
                DownloadStatus.Queued(getDownloadProgress(book))
            }

            // Null lets each caller choose: the fetch shows NoDownload and the polling loop keeps
            // the status already on the tile.
            8 -> {
                null
            }

            else -> DownloadStatus.NoDownload
        }
    }

    /**
     * Percentage of the book already on disk, passed into the Downloading, Paused and Queued
     * statuses.
     */
    private fun getDownloadProgress(book: Book): Int {
        return AudiobookDownloader.getBookDownloadedPercentage(book, preferences, filesManager)
    }

    /**
     * Only STARTED marks the book as playing; any other state, including null, clears the marker.
     */
    override fun playbackStateChanged(playbackState: MediaPlaybackState?, book: Book?) {
        val success = _state.value as? CurrentListensUIState.Success
        if (success != null) {
            _state.update {
                success.copy(playingBookId = if (playbackState == MediaPlaybackState.STARTED) book?.id else null)
            }
        }
    }

    /**
     * Nothing changes when no book is loaded in the player; otherwise the book is marked only
     * while the cast state is PLAYING.
     */
    override fun showGoogleCastButton(status: CastPlaybackState) {
        val playingBook = MediaPlayerController.getPlayingBook() ?: return
        val success = _state.value as? CurrentListensUIState.Success
        if (success != null) {
            _state.update {
                success.copy(
                    playingBookId = if (status == CastPlaybackState.PLAYING) {
                        playingBook.id
                    } else null
                )
            }
        }
    }

    /**
     * Connection changes alone do not affect the tiles; the playing marker follows cast state
     * updates instead.
     */
    override fun onCastConnectionChanged(connected: Boolean) {}

    /**
     * Applies the same rule as showGoogleCastButton: the marker is set only while casting is
     * PLAYING.
     */
    override fun onCastStateUpdated(state: CastPlaybackState) {
        val playingBook = MediaPlayerController.getPlayingBook() ?: return
        val success = _state.value as? CurrentListensUIState.Success
        if (success != null) {
            _state.update {
                success.copy(
                    playingBookId = if (state == CastPlaybackState.PLAYING) {
                        playingBook.id
                    } else null
                )
            }
        }
    }

    /**
     * Position updates are not shown on this screen, so they are ignored.
     */
    override fun onPlayInformationUpdate(
        playbackState: MediaPlaybackState?,
        bookId: Int,
        currentPosition: Int,
        totalDuration: Int,
        additionalInfo: Int,
        updatePosition: Boolean
    ) {}

    /**
     * Unregisters both listeners so the player and cast receiver stop calling a cleared view
     * model, and closes the event channel so its collectors finish.
     */
    override fun onCleared() {
        mediaPlayerController.removeOnPlaybackStateChangeListener(this)
        CastReceiver.removeCastInterfaceListeners(this)
        event.close()
        super.onCleared()
    }
}
