/*
 * Backs a book's context menu. onInitialize works out which buttons to show from the book, the
 * menu type, the login state and the cart, writes that snapshot into _state, and then starts a
 * collector that keeps the VIP fields in step with credits and cart membership. Each action method
 * launches a coroutine that calls a repository or use case and reports back in two ways: one-shot
 * ContextMenuBookEvent values go out on the event channel, and closedInterface tells the screen
 * that opened the menu. Call onInitialize before any action, because closedInterface and
 * _menuLocation are only set there, and the VIP check reads _menuLocation.
 */
package com.lanvedex.androidapp.features.contextmenu

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.usecase.CheckRedeemStateUseCase
import com.lanvedex.androidapp.usecase.PreOrderBookUseCase
import com.lanvedex.androidapp.usecase.RemoveBookFromCurrentListensUseCase
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CartRepository
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.viewall.FollowsRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.FilesManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ContextMenuBookViewModel @Inject constructor(
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val customerRepository: CustomerRepository,
    private val featureCheck: FeatureCheck,
    private val preferences: PreferencesManager,
    private val bookHelper: BookHelper,
    private val yourBookHelper: YourBookHelper,
    private val followsRepository: FollowsRepository,
    private val eventTracker: EventTracker,
    private val removeBookFromCurrentListensUseCase: RemoveBookFromCurrentListensUseCase,
    private val checkRedeemStateUseCase: CheckRedeemStateUseCase,
    private val filesManager: FilesManager,
    private val preOrderBookUseCase: PreOrderBookUseCase,
    private val cartRepository: CartRepository
) : ViewModel() {

    internal var closedInterface: ContextMenuClosedInterface? = null
    /**
     * The arguments are positional, so their meaning depends on the order of
     * ContextMenuBookUIState's parameters: an empty duration string, a run of false flags, three
     * empty id lists, then false and true.
     */
    private val initialState = ContextMenuBookUIState("", false, false, false, false, false, false, false, false, false, false, false, false, false, emptyList(), emptyList(), emptyList(), false, true)
    private var _menuLocation: String = ""

    /**
     * Written by onInitialize, the cart collector and the action callbacks; observers read only
     * the read-only state below.
     */
    internal val _state = MutableStateFlow(initialState)
    val state: StateFlow<ContextMenuBookUIState> = _state.asStateFlow()
    /**
     * A default Channel is rendezvous, so each send suspends its coroutine until the UI receives
     * the event, and each event reaches a single receiver. It is closed in onCleared.
     */
    val event = Channel<ContextMenuBookEvent>()


    /**
     * Worked example: with CurrentListens, hideCustomContextMenu is true, so the card is
     * clickable, the details and remove buttons show, and both wishlist buttons stay hidden. With
     * BookDetails, add-to-wishlist shows only for a book that is neither purchased nor wishlisted.
     */
    fun onInitialize(book: Book?, contextMenuType: ContextMenuType, contextMenuInterface: ContextMenuClosedInterface?, menuLocation: String) {
        _menuLocation = menuLocation
        closedInterface = contextMenuInterface

        viewModelScope.launch {
            val isLoggedIn = isLoggedInUseCase()
            val isCTSortApplicable = contextMenuType == ContextMenuType.CurrentListens
            val hideCustomContextMenu = contextMenuType != ContextMenuType.BookDetails && contextMenuType != ContextMenuType.BookDetailsFollow
            val canClickBookCard = hideCustomContextMenu
            val showRemoveButton = isCTSortApplicable
            val showPlayButton = book != null && !book.isComingSoon
            val displayBooklist = featureCheck.shouldShowBooklists() && isLoggedIn
            val showFollowButton = true
            val isWishlisted = yourBookHelper.isWishlisted(book)
            // The add button is offered only on the two book-details menu types, and only when the
            // book is not purchased and not already wishlisted.
            val displayWishListButt = if ((book != null && book.isPurchased) || isWishlisted || hideCustomContextMenu) false else true
            // Because add requires not wishlisted and remove requires wishlisted, the two wishlist
            // buttons can never both be true.
            val displayRemoveWishListButt = (!(book != null && book.isPurchased) && isWishlisted && contextMenuType != ContextMenuType.CurrentListens && contextMenuType != ContextMenuType.Library)
            val showReviewButton = isLoggedIn && book != null && !book.isComingSoon
            val showFollowActions = contextMenuType == ContextMenuType.BookDetailsFollow
            // Takes a single snapshot of credits. Zero or a negative count counts as unavailable
            // and is passed on as isVipRedeemed.
            val isCreditUnavailable = cartRepository.availableCreditsFlow.first() <= 0
            val showSelectForVipButton = canShowSelectForVipButton(book = book, isVipRedeemed = isCreditUnavailable)
            // A null book is treated as not in the cart, with no repository call.
            val isInCart = book?.let { cartRepository.isBookInCart(it.id).first() } ?: false


            _state.update {
                it.copy(
                    durationString = bookHelper.getBookDurationTextForAdapter(book),
                    canClickBookCard = canClickBookCard,
                    showPlayButton = showPlayButton,
                    showDownloadButton = canShowDownloadButton(book) && !showSelectForVipButton,
                    canShowSelectForVipButton = showSelectForVipButton,
                    isSelectedForVip = isInCart,
                    showBookListButtons = displayBooklist,
                    showRemoveButton = showRemoveButton,
                    showAddToWishlistButton = displayWishListButt,
                    showRemoveFromWishlistButton = displayRemoveWishListButt,
                    showBookDetailButton = hideCustomContextMenu,
                    showReviewButton = showReviewButton,
                    showFollowButton = showFollowButton,
                    isFollowContext = showFollowActions,
                    followedAuthorIds = followsRepository.getFollowedAuthorIds(),
                    followedNarratorIds = followsRepository.getFollowedNarratorIds(),
                    followedSeriesIds = followsRepository.getFollowedSeriesIds(),
                    isLoggedIn = isLoggedIn,
                    isLoading = false
                )
            }

            // Start collecting only after the first snapshot is in place
            cartStateJob?.cancel()
            // combine emits again whenever either the credit flow or the cart-membership flow
            // emits, so only the two VIP fields follow live cart changes. showDownloadButton is
            // not recomputed here. Cancelling the previous job first keeps repeated onInitialize
            // calls from stacking collectors, and a null book leaves no job running.
            cartStateJob = book?.let { b ->
                combine(
                    cartRepository.availableCreditsFlow,
                    cartRepository.isBookInCart(b.id)
                ) { credits, isInCart ->
                    val unavailable = (credits <= 0)

                    // Assigns the whole value instead of calling update, building the copy from
                    // whatever _state holds at that moment.
                    _state.value = _state.value.copy(
                        canShowSelectForVipButton = canShowSelectForVipButton(b, unavailable),
                        isSelectedForVip = isInCart
                    )
                }.launchIn(viewModelScope)
            }
        }
    }

    /**
     * Holds the cart collector started by onInitialize. It is cancelled before each restart and
     * again in onCleared.
     */
    private var cartStateJob: Job? = null

    /**
     * Example: a book that can be got with a credit, is not in your books and is not purchased,
     * with credits at 2 and menu location "vip rewards" (the comparison ignores case), gives true.
     * With credits at 0 the same book gives false. A null book always gives false.
     */
    internal fun canShowSelectForVipButton(book: Book?, isVipRedeemed: Boolean): Boolean {
        if (book == null) return false

        val notOwned = !book.isPurchased
        val notRedeemed = !isVipRedeemed
        val canGet = book.isCanGetWithCredit

        return canGet &&
                !yourBookHelper.isInYourBooks(book) &&
                notRedeemed &&
                notOwned &&
                _menuLocation.equals("VIP Rewards", true)
    }

    /**
     * Checks run in order and the first failing one returns false: logged out, forced sample
     * listening, already in your books, then null, coming soon or VIP button showing. Only a book
     * that passes every check and is not fully downloaded gets the button.
     */
    private suspend fun canShowDownloadButton(book: Book?): Boolean {
        val isLoggedIn = isLoggedInUseCase()

        if (!isLoggedIn) return false
        if (featureCheck.isForceSampleListeningEnabled()) return false
        if (yourBookHelper.isInYourBooks(book)) return false
        // Reads the VIP flag already stored in _state. During the first onInitialize that flag is
        // still the initial value, which is why onInitialize also ANDs the result with the freshly
        // computed VIP flag.
        if (book == null || book.isComingSoon || _state.value.canShowSelectForVipButton) return false
        val isDownloaded = AudiobookDownloader.isDownloadCompleteForBook(
            book,
            preferences,
            filesManager
        )
        return isDownloaded.not()
    }

    /**
     * Tapping toggles cart membership based on the cart's current value. The state is refreshed by
     * the collector started in `onInitialize`, not here; the screen that opened the menu is told of
     * each change.
     */
    fun onVipClick(book: Book) {
        viewModelScope.launch {
            // Reads cart membership once at tap time to decide between removing and adding.
            val inCart = cartRepository.isBookInCart(book.id).first()
            if (inCart) {
                cartRepository.removeItem(book.id)
                closedInterface?.onVipStateUpdated()
            } else {
                val success = cartRepository.addItem(
                    id = book.id,
                    coverUrl = book.coverUrl,
                    source = EventTracker.VipSource.Contextual
                )
                // A failed add closes the menu through the Dismiss event and does not notify
                // closedInterface. A successful add notifies it, the same as a removal.
                if (!success) event.send(ContextMenuBookEvent.Dismiss) else closedInterface?.onVipStateUpdated()
            }
        }
    }

    /**
     * Sends the tracking and Crashlytics events before anything else, then hands control to
     * checkRedeemStateUseCase with the credit availability at tap time and one callback per
     * outcome. The use case decides which of the methods below runs.
     */
    fun onDownload(book: Book, activity: Activity, menuLocation: String) {
        viewModelScope.launch {
            eventTracker.sendPlayBookEvent(book.isAbridged, book.author, book.id, book.durationInSeconds, book.title, "download", bookHelper.isSampleHack(book), menuLocation, "source")
            eventTracker.logCrashlytics(CrashlyticsLog.TappedDownload(book.title))
            checkRedeemStateUseCase.invoke(
                book,
                activity,
                "download",
                menuLocation,
                (cartRepository.availableCreditsFlow.first() <= 0),
                ::bookAlreadyAdded,
                ::maxTwoBooks,
                ::bookAddedToLibrary,
                ::showLoginRequiredDialog,
                ::showIAPCreditPopUp,
                ::redeemError,
            )
        }
    }

    /**
     * Hides the download and wishlist buttons, then emits the event. With the rendezvous channel,
     * closedInterface is notified only after the UI has received that event.
     */
    fun bookAlreadyAdded(){
        viewModelScope.launch {
            _state.update {
                it.copy(
                    showDownloadButton = false,
                    showAddToWishlistButton = false,
                    showRemoveFromWishlistButton = false
                )
            }
            event.send(ContextMenuBookEvent.BookAlreadyAdded)
            closedInterface?.onDownloadStateUpdated()
        }
    }

    fun maxTwoBooks(){
        viewModelScope.launch {
            event.send(ContextMenuBookEvent.MaxTwoBooks)
        }
    }

    /**
     * The state change matches bookAlreadyAdded; only the event sent differs.
     */
    fun bookAddedToLibrary() {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    showDownloadButton = false,
                    showAddToWishlistButton = false,
                    showRemoveFromWishlistButton = false
                )
            }
            event.send(ContextMenuBookEvent.BookAddedToLibrary)
            closedInterface?.onDownloadStateUpdated()
        }
    }

    fun showLoginRequiredDialog() {
        viewModelScope.launch {
            // Passes true, unlike the wishlist, follow and other login checks, which use the
            // event's default argument.
            event.send(ContextMenuBookEvent.ShowLoginRequiredDialog(true))
        }
    }

    fun showIAPCreditPopUp() {
        viewModelScope.launch {
            event.send(ContextMenuBookEvent.ShowIAPCreditPopUp)
        }
    }

    fun redeemError() {
        viewModelScope.launch {
            event.send(ContextMenuBookEvent.Error())
        }
    }

    /**
     * A logged-out user gets the login dialog event and no tracking event. For a logged-in user
     * the tracking event is sent before the repository call, so it is recorded whether or not the
     * add succeeds.
     */
    fun onAddToWishlist(book: Book) {
        viewModelScope.launch {
            val isLoggedIn = isLoggedInUseCase()
            if (!isLoggedIn) {
                event.send(ContextMenuBookEvent.ShowLoginRequiredDialog())
                return@launch
            }

            eventTracker.sendAddBookToWishlistEvent()
            customerRepository.addToWishlist(book)
                .onSuccess {
                    event.send(ContextMenuBookEvent.AddedToWishlist)
                    closedInterface?.onWishListStateUpdated(true)
                }
                .onFailure { event.send(ContextMenuBookEvent.Error(it.message)) }
        }
    }

    /**
     * Mirrors onAddToWishlist, passing false to onWishListStateUpdated on success.
     */
    fun onRemoveFromWishlist(book: Book) {
        viewModelScope.launch {
            val isLoggedIn = isLoggedInUseCase()
            if (!isLoggedIn) {
                event.send(ContextMenuBookEvent.ShowLoginRequiredDialog())
                return@launch
            }

            eventTracker.sendRemoveBookFromWishlistEvent()
            customerRepository.removeFromWishlist(book)
                .onSuccess {
                    event.send(ContextMenuBookEvent.RemovedFromWishlist)
                    closedInterface?.onWishListStateUpdated(false)
                }
                .onFailure { event.send(ContextMenuBookEvent.Error(it.message)) }
        }
    }

    fun onFollow(
        followType: FollowType,
        followMode: FollowMode,
        id: String
    ) {
        viewModelScope.launch {
            val isLoggedIn = isLoggedInUseCase()
            if (!isLoggedIn) {
                event.send(ContextMenuBookEvent.ShowLoginRequiredDialog())
                return@launch
            }
            val result = followsRepository.performFollowAction(
                followType = followType,
                followMode = followMode,
                id = id
            )

            // On success it reloads all three followed-id lists from the repository, not just the
            // one matching followType, so the state always matches the repository. On failure the
            // state is left unchanged and an Error event is sent.
            if (result) {
                _state.update {
                    it.copy(
                        followedAuthorIds = followsRepository.getFollowedAuthorIds(),
                        followedNarratorIds = followsRepository.getFollowedNarratorIds(),
                        followedSeriesIds = followsRepository.getFollowedSeriesIds()
                    )
                }
                closedInterface?.onFollowCallComplete()
            } else {
                event.send(ContextMenuBookEvent.Error())
            }
        }
    }

    /**
     * Logged out: the book is removed locally only. Logged in: the server removal must succeed
     * before the local removal, the onRemoveBook callback and the Dismiss event. On failure the
     * menu stays open and an Error event is sent.
     */
    fun onRemoveFromCurrentListens(book: Book) {
        viewModelScope.launch {
            val isLoggedIn = isLoggedInUseCase()
            if (!isLoggedIn) {
                yourBookHelper.removeBook(book)
                closedInterface?.onRemoveBook()
                event.send(ContextMenuBookEvent.Dismiss)
                return@launch
            }

            removeBookFromCurrentListensUseCase(book.id)
                .onSuccess {
                    yourBookHelper.removeBook(book)
                    closedInterface?.onRemoveBook()
                    event.send(ContextMenuBookEvent.Dismiss)
                }
                .onFailure { event.send(ContextMenuBookEvent.Error(it.message)) }
        }
    }

    /**
     * Closing the channel ends the UI's collection of events, and cancelling the job stops the
     * cart collector.
     */
    override fun onCleared() {
        event.close()
        cartStateJob?.cancel()
        super.onCleared()
    }

    /**
     * Delegates to preOrderBookUseCase with an empty string as the third argument and an empty
     * trailing callback, so nothing in this ViewModel reacts to the pre-order result.
     */
    fun onPreOrder(
        book: Book,
        activity: Activity,
    ) {
        viewModelScope.launch {
            preOrderBookUseCase(
                book,
                activity,
                "",
            ) {
            }
        }
    }
}
