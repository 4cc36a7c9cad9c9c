/*
 * Hosts the app's main screen and acts as the hub that fragments and views call back into through
 * the listener interfaces it implements. Most callbacks do one of three things. Some turn their
 * nullable arguments into a NavigationRoute or fragment for navigateTo. Some send play commands to
 * MediaPlayerController or MediaPlayerService. Others show an overlay in one of three containers:
 * Compose bottom-sheet menus in contextMenu, View-based overlays in contextViewContainer, and
 * swipe popups in swipePopupContainer. Null arguments usually cause an early return or are swapped
 * for empty strings or BrowseType.STANDARD before a route is built. The helpers it relies on, such
 * as yourBookHelper, eventTracker, preferencesManager and mainViewModel, are referenced here but
 * not defined in this class.
 */
package com.lanvedex.androidapp.core

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.details.BookDetailsFragment
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.profile.PublicProfileFragment
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.androidapp.views.ReferAFriendSuccessView
import com.lanvedex.base.helpers.LoggedInStateHelper
import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.helpers.StaticCategory
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.DialogResponder
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.SwipePopupClosedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.FollowItem
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.SwipePopupPagerModel
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.ui.DialogCreator
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.FragmentNavigator
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt-injected activity that implements many listener interfaces, so any screen holding one of
 * those interfaces can trigger navigation, playback or overlays through this single instance.
 */
@AndroidEntryPoint
class MainActivity :
    com.lanvedex.androidapp.core.Hilt_MainActivity(),
    MainActivityListener,
    HomeFragmentListener,
    LibraryFragmentListener,
    BookReviewsFragmentListener,
    FragmentNavigator,
    CarouselFragmentListener,
    BrowseBooksFragmentListener,
    WriteAReviewFragmentListener,
    ContextMenuHideAnimationStatus,
    MessageReceivedInterface,
    PlayerBottomSheet.PlayerBottomSheetListener,
    PlayerHostListener,
    MediaPlayerFragmentListener,
    MediaPlayerController.OnPlayerStateChangeListener,
    CastInterface,
    PlayerFragmentButtonsListener,
    SearchNavigator,
    WazeBarUpdateListener,
    WazeSdkCallback,
    Alerts.AlertsInterface,
    MenuLocationTracking,
    BillingListener {
    /**
     * Compose host for book and book-list bottom-sheet menus. Each show call replaces its whole
     * content, so only one such menu is composed at a time. It must be initialised before any
     * context-menu callback arrives.
     */
    private lateinit var contextMenu: ComposeView
    /**
     * The View-based overlay currently placed in contextViewContainer, or null when none has been
     * shown.
     */
    var contextMenuView: ContextMenu? = null
    private lateinit var contextViewContainer: FrameLayout
    /**
     * Public Compose host for swipe popups; showSwipePopup makes it visible and sets its content.
     */
    lateinit var swipePopupContainer: ComposeView

    override fun displayAddReviewWithRating(
        book: Book?,
        bookRating: Int,
        narratorRating: Int,
    ) {
        // A null book is ignored. Otherwise both ratings go into the review route unchanged.
        if (book == null) return
        navigateTo(NavigationRoute.AddBookReview(book, bookRating, narratorRating))
    }

    override fun onPlayButtonClicked(
        book: Book?,
        source: String?,
    ) {
        if (book == null) return
        // The navigation source is stored on the Book object itself, so it travels with the book
        // to the controller as well as to the event below.
        book.appNavigationSource = source
        // Check if we are exceeding 1 book limit
        if (AudiobooksApp.Companion.instance.isUnlimitedCustomerOldABC) {
            // Only for isUnlimitedCustomerOldABC customers. Play is refused when yourBookHelper
            // counts more than one book and this book is not one of them. For example, a count of
            // 2 plus a new book shows the error and stops, while a count of 1 lets play continue.
            if (yourBookHelper.bookCount > 1 && !yourBookHelper.isInYourBooks(book)) {
                Alerts.displayError(
                    this@MainActivity.getString(
                        R.string.unlimited_limit_message,
                    ),
                )
                return
            }
        }

        // Same book as the one in the player: resume it unless it is already playing
        if (book == MediaPlayerController.Companion.playingBook) {
            // The empty branch is deliberate: a book that is already playing is left untouched.
            if (MediaPlayerService.Companion.isPlaying()) { // Already playing so nothing to do
            } else if (!castHelper.isGoogleCastConnected && MediaPlayerService.Companion.getInstance() != null) { // Service available so send it to the service
                // Without a Google Cast session, a live service instance is toggled directly.
                MediaPlayerService.Companion.getInstance()!!.togglePlay()
            } else { // Cast or local player :)
                // During casting, or when no service instance exists, the controller toggles
                // instead. This requires the controller singleton to already exist, because the
                // call asserts non-null.
                MediaPlayerController.Companion.getInstance()!!
                    .togglePlay(true)
            }
        } else {
            // A play event is sent before playback starts, with the literal action "play" and an
            // empty string in the eighth position.
            eventTracker.sendPlayBookEvent(
                book.isAbridged,
                book.author,
                book.id,
                book.durationInSeconds,
                book.title,
                "play",
                bookHelper.isSampleHack(book),
                "",
                source,
            )
            // Hands the new book to the controller, which replaces whatever was playing.
            MediaPlayerController.Companion.getInstance()!!
                .playBook(book)
        }
    }

    override fun onCheckRedeemState(
        book: Book?,
        activity: Activity?,
        listener: RedeemListener?,
        intent: String?,
    ) {
        // Always passes this activity and the current menuLocation, whatever activity the caller
        // supplied.
        yourBookHelper.checkRedeemState(
            book,
            this@MainActivity,
            listener,
            intent,
            menuLocation,
        )
    }

    override fun onDisplaySeeMore(
        title: String?,
        categoryId: Int,
        sortMode: String?,
        sortMenuTitle: String?,
        browseType: BrowseType?,
    ) {
        // Two conditions pick the category route: a sort-menu title is present and the category is
        // not the wishlist. Anything else, including the wishlist even when it has a sort title,
        // opens BrowseYourBooks.
        if (sortMenuTitle != null && categoryId != StaticCategory.WISHLIST.id) {
            val browseBooksWithCategoryId = NavigationRoute.BrowseBooksWithCategoryId(
                title ?: "",
                categoryId,
                sortMode ?: "",
                "",
                "",
                browseType ?: BrowseType.STANDARD
            )
            navigateTo(browseBooksWithCategoryId)

        } else {
            navigateTo(
                NavigationRoute.BrowseYourBooks(
                    title ?: "",
                    categoryId,
                    sortMode ?: "",
                    browseType ?: BrowseType.STANDARD
                )
            )
        }
    }

    override fun showBooksListWithLink(
        title: String?,
        link: String?,
        parameter: String?,
        removePrevious: Boolean,
        showSort: Boolean,
        browseType: BrowseType?,
    ) {
        // Null title, link and parameter become empty strings. browseType must be non-null,
        // because it is asserted here.
        navigateTo(
            NavigationRoute.BrowseBooksWithLink(
                title ?: "",
                link ?: "",
                parameter ?: "",
                false,
                showSort,
                browseType!!
            ),
        )
    }

    override fun onShowCarouselFragment(
        title: String?,
        link: String?,
        categoryId: Int,
        request: APIRequests?,
        sortMode: String?,
        positionToCenter: Int,
        bookIdToCenter: Int,
        bookList: ArrayList<Book?>?,
        totalBooksInTheLink: Int,
        categoryName: String?,
        categoryText: String?,
        categoryType: String?,
    ) {
        // Whether a preloaded book list is supplied decides between a carousel built from that
        // list and one that loads by category id.
        val carouselUISection = if (bookList != null) {
            val calculatedId = when {
                // With a list, only a positive categoryId is used. A categoryId of 0 falls back to
                // the id parsed from the link, and a missing link gives 0.
                categoryId > 0 -> categoryId
                else -> link?.extractCategoryOrBookId() ?: 0
            }

            BookDetailsUIModel.Carousel(
                bookList,
                calculatedId,
                categoryType ?: "",
                categoryName ?: "",
                categoryText ?: "",
                positionToCenter,
                false
            )
        } else {
            // Without a list the test is >= 0, so a categoryId of 0 is kept and only negative ids
            // fall back to the link.
            val calculatedId = when {
                categoryId >= 0 -> categoryId
                else -> link?.extractCategoryOrBookId() ?: 0
            }

            BookDetailsUIModel.CarouselWithCategoryId(
                calculatedId,
                categoryType ?: "",
                categoryName ?: "",
                categoryText ?: "",
                positionToCenter,
                bookIdToCenter,
                false
            )
        }

        // Navigates with a fragment instance and the "carousel" tag rather than a NavigationRoute.
        navigateTo(
            BookDetailsFragment.newInstance(carouselUISection),
            "carousel"
        )
    }

    override fun displayBookDetails(book: Book?) {
        // A null book is ignored.
        if (book == null) return
        navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)))
    }

    override fun onDisplayBookCategoryId(
        categoryId: String?,
        actionUrl: String?,
        heading: String?,
        browseType: BrowseType,
    ) {
        // Compares against the text "null", not a Kotlin null. Such slider items are browsed by
        // actionUrl, with the parameter "null" and the sort menu shown.
        if (categoryId == "null") {
            eventTracker.sendSliderCategoryTapEvent(actionUrl)
            val vertiacalSliderBrowse = NavigationRoute.BrowseBooksWithLink(
                heading ?: "",
                actionUrl ?: "",
                "null",
                false,
                true,
                browseType
            )

            navigateTo(vertiacalSliderBrowse)
        } else {
            // The tap event is sent even when categoryId is a real null. In that case no
            // navigation follows.
            eventTracker.sendSliderCategoryTapEvent(categoryId)
            if (categoryId != null) {
                // categoryId must be a numeric string, because toInt throws NumberFormatException
                // otherwise.
                val vertiacalSliderBrowse = NavigationRoute.BrowseBooksWithCategoryId(
                    heading ?: "",
                    categoryId.toInt(),
                    "",
                    "",
                    "",
                    browseType
                )

                navigateTo(vertiacalSliderBrowse)
            }
        }
    }

    override fun displayBookDetails(link: String?) {
        // The link is reduced to an id with extractCategoryOrBookId before the details route is
        // built.
        if (link == null) return
        navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBookWithId(link.extractCategoryOrBookId())))
    }

    override fun onShowFollowingItemWithLink(
        type: FollowItem.Type?,
        followItem: FollowItem?,
        link: String?,
        browseType: BrowseType?,
    ) {
        var showSortMenu = true
        // Series hide the sort menu, while every other follow type shows it.
        if (type == FollowItem.Type.SERIES) showSortMenu = false

        // followItem must be non-null because its name is asserted for the title. The parameter is
        // the text "null".
        this.showBooksListWithLink(
            followItem!!.followName,
            link,
            "null",
            false,
            showSortMenu,
            browseType,
        )
    }

    override fun showContextMenuForBook(
        book: Book?,
        menuContext: ContextMenuType,
        closeInterface: ContextMenuClosedInterface?,
    ) {
        // Setting new content discards any menu composed earlier. setShowBottomSheet(true) runs as
        // part of composition, and the book must be non-null.
        contextMenu.setContent {
            setShowBottomSheet(true)
            AudiobooksAppTheme {
                BookContextMenuContent(book!!, menuContext, closeInterface)
            }
        }
    }

    override fun showContextMenuForBookList(
        listener: BookListContextMenuClickListener?,
        bookList: BookList?,
        isLiked: Boolean?,
        followMode: FollowMode?,
    ) {
        // bookList and isLiked are both asserted non-null when the content composes.
        contextMenu.setContent {
            setShowBottomSheet(true)
            AudiobooksAppTheme {
                BookListContextMenuContent(
                    bookList!!,
                    isLiked!!,
                    followMode,
                    listener
                )
            }
        }
    }

    override fun showReferAFriendSuccessView(email: String) {
        // Builds a View overlay with a null attribute set and a default style of 0, then registers
        // this activity so the overlay reports its hide animation status back here.
        val referAFriendSuccessView = ReferAFriendSuccessView(
            this@MainActivity,
            null,
            0,
            email,
        )
        referAFriendSuccessView.setContextMenuHideAnimationStatus(this@MainActivity)
        // Shown through the shared overlay container rather than the Compose bottom sheet.
        this.showContextMenu(referAFriendSuccessView)
    }

    /**
     * Any menu or view that is shown over the content view, it uses
     * "contextViewContainer" view
     */
    private fun showContextMenu(contextView: ContextMenu?) {
        // Making the container visible, clearing it, storing the overlay and adding it must happen
        // in this order. That way the new overlay is the only child and contextMenuView points at
        // it before showMenu runs.
        contextViewContainer.visibility = View.VISIBLE
        contextViewContainer.removeAllViews()
        contextMenuView = contextView
        // A ContextMenu that is not a View becomes null through the safe cast.
        contextViewContainer.addView(contextMenuView as? View)
        // showMenu is called only when an overlay was given.
        if (contextMenuView != null) contextMenuView!!.showMenu()
    }

    override fun displayPublicProfile(customerId: String?) {
        // A null customer id is passed on as an empty string.
        navigateTo(PublicProfileFragment.newInstance(customerId ?: ""))
    }

    override fun showLoginModal(
        message: String?,
        title: String?,
        csButtons: Array<String?>?,
    ) {
        // The dialog is created with the tag "login or register", and every callback below
        // branches on the tag it receives.
        DialogCreator.createMultipleChoiceDialog(
            this,
            title,
            message,
            csButtons,
            "login or register",
            object : DialogResponder {
                override fun onPositiveEvent(tag: String) {
                    // The positive button opens sign-up for both known tags.
                    if (tag == "login_dialog" || tag == "login or register") onShowSignUpPage()
                }

                override fun onNegativeEvent(tag: String) {
                    // The negative button opens the login screen only for the "login or register"
                    // tag.
                    if (tag == "login or register") onDisplayLoginFragment(false)
                }

                override fun onForthButton(tag: String) {
                }

                override fun onNeutralEvent(tag: String) {
                    // The neutral button means login for "login_dialog". For "login or register"
                    // it clears the stored post-login/sign-up redirect location.
                    if (tag == "login_dialog") onDisplayLoginFragment(false)
                    else if (tag == "login or register") {
                        LoggedInStateHelper.resetPostLoginSignupRedirectLocation()
                    }
                }

                override fun onDismiss(tag: String) {
                }

                // Backing out of the "login or register" dialog also clears the stored redirect
                // location.
                override fun onBackPressed(tag: String) {
                    if (tag == "login or register") {
                        LoggedInStateHelper.resetPostLoginSignupRedirectLocation()
                    }
                }
            },
        )
    }

    override fun showSwipePopup(
        closedInterface: SwipePopupClosedInterface?,
        models: ArrayList<SwipePopupPagerModel?>,
        showConfetti: Boolean,
    ) {
        // Hide swipe popup for the AudioLibros flavor
        if (flavorConfig.isAudioLibros) return
        // The tint is shown before the container becomes visible. Each call replaces the popup
        // content.
        showTint()
        swipePopupContainer.visibility = View.VISIBLE
        swipePopupContainer.setContent {
            SwipePopupContent(
                models,
                showConfetti,
                this@MainActivity,
                closedInterface
            )
        }
    }

    override fun processDeepLink(
        data: Uri?,
        isFromSlider: Boolean,
    ) {
        // A null Uri is ignored.
        data ?: return
        // clearing the query params keeps new query params added by the backend from breaking the parsing
        val deeplinkData = data.buildUpon()
            .clearQuery()
            .build()
        // Only path segments reach the view model. For example, a path /book/123 with a ref query
        // gives the segments book and 123.
        val segments = deeplinkData.pathSegments
        val actions =
            mainViewModel.processDeepLink(segments)
        // The view model turns segments into actions, and actOnDeepLinkActions carries them out.
        actOnDeepLinkActions(actions)
    }

    /**
     * Runs only when preferences hold a book saved before login or sign-up. Otherwise it does
     * nothing.
     */
    fun processLoginBookPurchase() {
        if (preferencesManager.isThereBookToLoadAfterLoginOrSignup) {
            val book = preferencesManager.getBookToLoadAfterLogin()
            val intent = preferencesManager.getIntentToExecuteAfterLogin()

            // open details page for the book we need to redeem
            navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)))

            // then start redeem process
            val handler = Handler(Looper.getMainLooper())
            // The redeem step is delayed 300 ms so that it runs after the details navigation above
            // has been issued. The stored book is cleared right after scheduling, before the
            // delayed call runs. The lambda uses the local book and intent values, so clearing the
            // preferences does not affect it.
            handler.postDelayed({
                onRedeemBookAfterSignup(
                    book,
                    intent
                )
            }, 300)

            //reset the book to load
            preferencesManager.clearBookToLoadAfterLogin()
        }
    }

}
