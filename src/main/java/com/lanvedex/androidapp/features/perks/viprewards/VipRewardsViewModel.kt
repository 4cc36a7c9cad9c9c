/*
 * Drives a VIP rewards screen where the user fills a cart with promoted books and redeems them
 * against a credit limit. fetchVipRewards loads the promotion, seeds the cart's credit count and
 * starts the paged book grid through loadData. The public state merges that promotion result with
 * the cart flows, while contentState separately carries the grid, the cart tiles and a claim flag.
 * User actions add or remove cart items, change category or sort (which reloads the grid), and
 * check or redeem the promotion, with outcomes sent as one-shot events on a channel.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.BookGridUIModel
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetails
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategorySortingOption
import com.lanvedex.androidapp.helpers.SortingOptionHelper
import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.PromotionClaimResponse
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CartRepository
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.PromotionsRepository
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class VipRewardsViewModel @Inject constructor(
    private val eventTracker: EventTracker,
    private val promotionsRepository: PromotionsRepository,
    private val addBookToUserBooksUseCase: AddBookToUserBooksUseCase,
    private val isBillingAvailableUseCase: IsBillingAvailableUseCase,
    private val accountHelper: AccountHelper,
    private val customerRepository: CustomerRepository,
    private val preferencesManager: PreferencesManager,
    private val cartRepository: CartRepository,
    private val mediaPlayerController: MediaPlayerController
) : ViewModel() {

    /**
     * Handle to the single collector that writes contentState; loadData cancels it before starting
     * a new one, so an old grid cannot overwrite a newer one.
     */
    private var contentStateJob: Job? = null
    /**
     * Grid-level state, kept apart from state so that reloading the grid on a sort or category
     * change does not put the whole page back into Loading.
     */
    private val _contentState = MutableStateFlow<VipPageContentUiState>(VipPageContentUiState.Loading)
    val contentState: StateFlow<VipPageContentUiState> = _contentState.asStateFlow()
    /**
     * Remembered so that a sort change reloads the grid within the same category instead of
     * falling back to all categories.
     */
    private val _selectedCategoryId = MutableStateFlow<String?>(null)
    val selectedCategoryId: StateFlow<String?> = _selectedCategoryId.asStateFlow()
    private val isLoading = MutableStateFlow(false)
    /**
     * Null until the first fetch finishes; a failure is kept as a failed Result rather than
     * thrown, so the combine below can turn it into an Error state.
     */
    private val promotionResultFlow = MutableStateFlow<Result<VipRewardsUiModel>?>(null)

    /**
     * Rebuilt whenever the promotion result or any cart flow changes, so the credits and cart
     * tiles shown always come from CartRepository rather than from the fetch snapshot.
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * leaves.
     */
    val state = combine(
        isLoading,
        promotionResultFlow,
        cartRepository.cartFlow,
        cartRepository.availableCreditsFlow,
        cartRepository.remainingCartEntriesFlow
    ) { loading, result, cartList, availableCredits, remainingEntries ->
        when {
            // Loading wins over any previous result, so a refresh shows Loading even when older
            // data exists.
            loading -> VipRewardsUiState.Loading
            // Reached before the first fetch completes once isLoading is back to false.
            result == null -> VipRewardsUiState.Error("")
            result.isFailure -> VipRewardsUiState.Error(result.exceptionOrNull()?.message ?: "")
            result.isSuccess -> {
                // Example: two cart items with three remaining entries gives two Filled tiles
                // followed by three Empty ones, five tiles in all.
                val uiModel = result.getOrNull()?.copy(
                    totalCreditsAvailable = availableCredits,
                    cartContent = cartList.map { CartTileState.Filled(it) } +
                            List(remainingEntries) { CartTileState.Empty }
                )
                if (uiModel == null) {
                    VipRewardsUiState.Error("Failed to load promotion data")
                } else {
                    VipRewardsUiState.Success(uiModel)
                }
            }
            else -> VipRewardsUiState.Error("")
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = VipRewardsUiState.Loading
    )

    /**
     * A rendezvous channel by default, so each send suspends until the screen receives it; events
     * are therefore delivered once and not replayed.
     */
    val event: Channel<VipRewardsUiEvent> = Channel()

    /**
     * Closing the channel here ends any pending send, and the grid collector is cancelled
     * explicitly along with the scope.
     */
    override fun onCleared() {
        event.close()
        contentStateJob?.cancel()
        super.onCleared()
    }

    /**
     * Book lookup by id, filled only as grid pages are mapped in getBookTileFlow; books not yet
     * shown on a page cannot be found here.
     */
    private val presentedBooks: HashMap<Int, Book> = hashMapOf()
    /**
     * Lazy, so the server sorting options preference is read only when a grid is first built.
     */
    private val sortingOptionHelper by lazy {
        SortingOptionHelper(preferencesManager.getStringPreference(PreferenceConstants.SERVER_SORTING_OPTIONS))
    }

    /**
     * The visit event is sent on every call, including calls that return early below.
     */
    fun onInitialize(refresh: Boolean = false) {
        eventTracker.sendVIPVisitEvent()
        // Skips the network fetch when data is already shown, unless a refresh is requested.
        if (state.value is VipRewardsUiState.Success && !refresh) {
            return
        }
        fetchVipRewards()
    }

    fun onRefresh() {
        onInitialize(refresh = true)
    }

    /**
     * isLoading brackets the whole request, so state reads Loading for its full length and then
     * shows the stored Result.
     */
    private fun fetchVipRewards() {
        viewModelScope.launch {
            isLoading.value = true

            promotionResultFlow.value = runCatching {
            val promotion = promotionsRepository.getVIPReward().getOrThrow()
            // A non-numeric or missing limit becomes zero credits; for example "3" gives 3 and
            // "abc" gives 0.
            val bookLimit = promotion.bookLimit.toIntOrNull() ?: 0
            
            // Update available credits in CartRepository FIRST
            cartRepository.updateAvailableCredits(bookLimit)
            
            // Now get the actual cart content from CartRepository (includes any added items)
            val cartContent = cartRepository.cartFlow.first().map { cartTileModel ->
                CartTileState.Filled(cartTileModel)
            }
            
            // Number of empty tiles to show after the cart items
            val remainingEntries = cartRepository.remainingCartEntriesFlow.first()

            // Starts the grid with the promotion's own books as initial data, ordered by their map
            // keys, and with no category or sort chosen.
            loadData(promotion.promoBooks.toSortedMap().values.toList())

                // Category ids are turned into strings to match selectedCategoryId, and a missing
                // name becomes an empty title.
                VipRewardsUiModel(
                    promotionId = promotion.promotionId,
                    alreadyClaimed = promotion.alreadyClaimed ?: false,
                    daysLeft = calculateDaysLeft(),
                    categories = promotion.categoryList?.entries?.map { (_, category) ->
                        CategoryDetails(
                            id = category.categoryId.toString(),
                            title = category.categoryName ?: ""
                        )
                    }.orEmpty(),
                    shouldShowEroticaWarning = false,
                    totalCreditsAvailable = bookLimit,
                    // Filled cart tiles followed by the remaining empty slots
                    cartContent = cartContent + List(remainingEntries) { CartTileState.Empty }
                )
            }

            // Runs after runCatching, so loading ends on failure as well as on success.
            isLoading.value = false
        }
    }

    /**
     * Only updates CartRepository; both state and contentState pick the change up through the cart
     * flows they combine.
     */
    fun onBookSelectionChange(bookId: Int, isSelected: Boolean) {
        viewModelScope.launch {
            if (isSelected) {
                // Uses the cover from the last page that showed this book; if the book was never
                // mapped, an empty cover URL is passed.
                val coverUrl = presentedBooks[bookId]?.coverUrl ?: ""
                cartRepository.addItem(bookId, coverUrl, EventTracker.VipSource.Vip)
            } else {
                cartRepository.removeItem(bookId)
            }
        }
    }

    /**
     * Storing the id before loading lets getBookGridFromFlow and later sort changes see the new
     * category.
     */
    fun onCategoryChanged(categoryId: String?) {
        _selectedCategoryId.value = categoryId
        loadData(categoryId = categoryId)
    }

    /**
     * Keeps the current category, so only the ordering changes.
     */
    fun onSortChanged(sortId: String) {
        _contentState.value = VipPageContentUiState.Loading
        loadData(sortId = sortId, categoryId = _selectedCategoryId.value)
    }

    fun onBookClick(bookId: Int, menuLocation: String) {
        viewModelScope.launch {
            // Books missing from presentedBooks are ignored, sending neither the tap event nor the
            // UI event.
            presentedBooks[bookId]?.let { book ->
                eventTracker.sendBookTapEvent(
                    menuLocation = menuLocation,
                    isFreeBook = book.isFree,
                    title = book.title,
                    abridged = book.isAbridged,
                    duration = book.durationInSeconds,
                    bookId = book.id,
                    author = book.author,
                    source = "deals_bundle",
                    location = null
                )
                event.send(VipRewardsUiEvent.BookClick(book))
            }
        }
    }

    /**
     * Uses the cart tiles in the current Success state as the book selection; in any other state
     * nothing happens.
     */
    fun onCheckRedeemPromotionState() {
        viewModelScope.launch {
            val currentState = state.value
            if (currentState !is VipRewardsUiState.Success) return@launch
            val cartTiles = currentState.uiModel.cartContent.filterIsInstance<CartTileState.Filled>()
            val bookIds = cartTiles.map { it.tile.id }
            // A user with billing available, no active subscription, more than zero credits and no
            // free-trial account is asked to subscribe, and the server check is skipped.
            if (isBillingAvailableUseCase() && !accountHelper.hasActiveSubscription() && customerRepository.getNumberOfCredits() > 0 && !accountHelper.isFreeTrialAccount) {
                event.send(VipRewardsUiEvent.ShowSubscribeNowDialog)
                return@launch
            }
            // On success the server's labels are repackaged into a PromotionClaimResponse with a
            // null fifth field; on failure the exception message, or an empty one, is shown
            // instead.
            val result = promotionsRepository.checkRedeemPromotionState(currentState.uiModel.promotionId, bookIds)
            result.onSuccess {
                event.send(
                    VipRewardsUiEvent.ShowConfirmationDialog(
                        PromotionClaimResponse(it.claimLabel, it.claimMessage, it.confirmLabel, it.cancelLabel, null, it.message)
                    )
                )
            }
            result.exceptionOrNull()?.let { exception ->
                event.send(VipRewardsUiEvent.ShowErrorMessage(exception.message.orEmpty()))
            }
        }
    }

    /**
     * Sends the redeem event before calling the server, so it is logged whether or not the claim
     * succeeds.
     */
    fun onRedeemPromotion() {
        viewModelScope.launch {
            val currentState = state.value
            if (currentState !is VipRewardsUiState.Success) return@launch
            val cartTiles = currentState.uiModel.cartContent.filterIsInstance<CartTileState.Filled>()
            val bookIds = cartTiles.map { it.tile.id }
            eventTracker.sendAddOrRedeemCreditsPromotionEvent(currentState.uiModel.promotionId)

            val result = promotionsRepository.redeemPromotion(currentState.uiModel.promotionId, bookIds)
            // Claimed books come back in a map and are ordered by key before being logged and
            // added to the library.
            result.getOrNull()?.let { promotionClaimResponse ->
                val claimedBooks = promotionClaimResponse.books?.toSortedMap()?.values.orEmpty()
                eventTracker.logCrashlytics(CrashlyticsLog.ClaimedVIPReward(claimedBooks.joinToString { it.title }))
                eventTracker.sendVipClaimedEvent()

                // Add claimed books to user's library
                claimedBooks.forEach { book ->
                    addBookToUserBooksUseCase(book)
                }
                
                // Update available credits after claiming
                val currentCredits = cartRepository.availableCreditsFlow.first()
                // Clamped at zero; for example five credits with two books claimed leaves three,
                // and five with seven claimed leaves zero.
                val newCredits = maxOf(0, currentCredits - claimedBooks.size)
                cartRepository.updateAvailableCredits(newCredits)
                
                // Clear the cart after successful claim
                cartRepository.clearCart()

                // Restarts playback only when the book now playing is one of the claimed books,
                // matched by id.
                if (MediaPlayerController.getPlayingBook() != null) {
                    claimedBooks.find { it.id == MediaPlayerController.getPlayingBook()?.id }?.let { book ->
                        mediaPlayerController.startMediaPlayer(book)
                    }
                }
                event.send(
                    VipRewardsUiEvent.ShowPromotionClaimedDialog(
                        PromotionClaimResponse(
                            promotionClaimResponse.claimLabel,
                            promotionClaimResponse.claimMessage,
                            promotionClaimResponse.confirmLabel,
                            promotionClaimResponse.cancelLabel,
                            null,
                            promotionClaimResponse.message
                        )
                    )
                )
            }
            // A failed redeem leaves the cart and credits unchanged and only shows the error
            // message.
            result.exceptionOrNull()?.let { exception ->
                event.send(VipRewardsUiEvent.ShowErrorMessage(exception.message.orEmpty()))
            }
        }
    }

    private fun getBookGridFromFlow(
        categoryId: String?,
        bookListFlow: Flow<PagingData<Book>>,
        sortId: String?
    ): BookGridUIModel {
        // Falls back to the default sort from the helper when none is chosen; both can be null.
        val sortValue = sortId ?: sortingOptionHelper.getDefaultSortingOption()?.sortId

        return BookGridUIModel(
            title = if (categoryId != null) {
                // The title comes from the categories in the current Success state, so it is empty
                // when that state is not loaded or the id is not listed.
                val category = (state.value as? VipRewardsUiState.Success)?.uiModel?.categories?.find {
                    it.id == categoryId
                }
                category?.title ?: ""
            } else "",
            items = getBookTileFlow(flow = bookListFlow),
            sortingOptions = CategorySortingOption(sortValue, sortingOptionHelper.sortingOptions)
        )
    }

    /**
     * Mapping each page records its books in presentedBooks as a side effect; cachedIn keeps the
     * paged data in viewModelScope so collectors share it.
     */
    private fun getBookTileFlow(flow: Flow<PagingData<Book>>): Flow<PagingData<BookTileUIModel>> {
        return flow.map { pagingData ->
            pagingData.map { book ->
                presentedBooks[book.id] = book
                BookTileUIModel.fromBook(book, BookTileDisplayFormat.Standard, BadgeOption.fromId(book.badgeId))
            }
        }.cachedIn(viewModelScope)
    }

    /**
     * With no arguments this loads the unfiltered grid in the default order; every call replaces
     * the previous grid and its collector.
     */
    private fun loadData(
        initialData: List<Book> = emptyList(),
        sortId: String? = null,
        categoryId: String? = null
    ) {
        viewModelScope.launch {
            _contentState.value = VipPageContentUiState.Loading
            val bookGrid = getBookGridFromFlow(
                categoryId = categoryId,
                bookListFlow = promotionsRepository.fetchVipRewardBookList(
                    sort = sortId,
                    categoryId = categoryId,
                    initialData = initialData
                ),
                sortId = sortId
            )

            // Cancelled only after the new grid is built, so the old collector keeps updating
            // until it is replaced.
            contentStateJob?.cancel()

            // Republishes the same grid whenever the cart changes, so cart tiles stay current
            // without reloading books; alreadyClaimed here means no credits are left.
            contentStateJob = combine(
                cartRepository.cartFlow,
                cartRepository.availableCreditsFlow,
                cartRepository.remainingCartEntriesFlow
            ) { cartList, availableCredits, remainingEntries ->
                VipPageContentUiState.Success(
                    VipPageContentUiModel(
                        booksGrid = bookGrid,
                        cartContent = cartList.map { CartTileState.Filled(it) } + List(remainingEntries) { CartTileState.Empty },
                        alreadyClaimed = availableCredits == 0
                    )
                )
            }.mapLatest { state ->
                _contentState.value = state
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Checks append, prepend and refresh in that order and acts on the first error found; it only
     * ever sets Error and never clears it.
     */
    fun handleLoadState(loadStates: LoadStates): Job {
        val firstError = listOf(loadStates.append, loadStates.prepend, loadStates.refresh)
            .filterIsInstance<LoadState.Error>()
            .firstOrNull()
        return viewModelScope.launch {
            if (firstError != null) {
                _contentState.value = VipPageContentUiState.Error
            }
        }
    }

    /**
     * Days remaining in the current month, not counting today; for example the 12th of a 30-day
     * month gives 18, and the last day gives 0.
     */
    private fun calculateDaysLeft(): Int {
        val calendar = Calendar.getInstance()
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = calendar.get(Calendar.DAY_OF_MONTH)
        return maxDay - today
    }
}
