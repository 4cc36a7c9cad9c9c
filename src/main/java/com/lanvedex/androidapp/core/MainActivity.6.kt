/*
 * Acts as the host activity for a set of fragment and player callback interfaces, turning each
 * request into a navigation call, a dialog or a toast. Most navigation requests ignore null
 * arguments, close the player, then pass a route or fragment to the navigator, which opens it in
 * the current tab. Tab switches first hide any open context menu and may swap the requested tab
 * according to the view model's bottom bar mode. Work that reaches the view model runs in
 * lifecycleScope coroutines, and its results come back to the main thread before views are touched
 * or toasts are shown.
 */
package com.lanvedex.androidapp.core

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.core.navigation.BottomBarMode
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.follows.FollowUserListUIModel
import com.lanvedex.androidapp.features.home.booklists.AddBookToBookListsDialogFragment
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.base.model.FollowUserListFragmentMode
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.base.ui.Alerts
import com.lanvedex.androidapp.app.R
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.BottomTab
import com.lanvedex.navigation.FragmentNavigator
import com.lanvedex.navigation.Route
import com.lanvedex.navigation.Tab
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects this activity, so members such as mainViewModel, navigator, yourBookHelper and
 * navigationRouteFragmentFactory are expected to be ready before any callback below runs.
 */
@AndroidEntryPoint
class MainActivity :
    Hilt_MainActivity(),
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
     * Nullable because a menu may not be attached; openTab hides it only when one is set.
     */
    var contextMenuView: ContextMenu? = null
    /**
     * Must be assigned before showTint runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backgroundTintContainer: FrameLayout

    /**
     * Builds a one-off RedeemListener and passes it to yourBookHelper together with the intent and
     * the current menuLocation, so the redeem outcome comes back through these two callbacks.
     */
    private fun onRedeemBookAfterSignup(book: Book?, intent: String) {
        val redeemListener = object : RedeemListener {
            override fun onBookRedeemed(book: Book?) {
                displayBookDetails(book)
                yourBookHelper.addBook(book)
                // The string match is exact and case-sensitive, so only the intent "play" starts
                // playback; any other value only adds the book and shows its details.
                if (intent == "play") {
                    MediaPlayerController.getInstance().playBook(book)
                }
                // With a null book the title part becomes the text "null", because Kotlin string
                // concatenation turns a null into that word.
                Toast.makeText(this@MainActivity, getString(R.string.book_added_part_1) + book?.mainTitle + getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show()
            }

            // The endpoint argument is not used here; a null book is ignored, and a toast appears
            // only when the purchase reports failure.
            override fun onIAPCreditPurchase(book: Book?, endpoint: String) {
                if (book != null) {
                    handleIAPBookPurchase(book) { success ->
                        if (!success) {
                            Toast.makeText(this@MainActivity, getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        yourBookHelper.checkRedeemState(book, this, redeemListener, intent, menuLocation)
    }

    override fun showFollowFragment(book: Book?) {
        if (book != null) {
            navigateTo(NavigationRoute.FollowUserList(FollowUserListUIModel(book)))
        }
    }

    override fun showFollowFragment(mode: FollowUserListFragmentMode?) {
        if (mode != null) {
            navigateTo(NavigationRoute.FollowUserList(FollowUserListUIModel(mode)))
        }
    }

    /**
     * The dismissal runs on the IO dispatcher without being awaited, so the dialog-showing flag is
     * cleared right away, even when messages is null.
     */
    override fun dismissMessageDialog(messages: ArrayList<CustomerAppMessage>?) {
        if (messages != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                mainViewModel.dismissAppMessages(messages)
            }
        }
        mainViewModel.setMessagesDialogShowing(false)
    }

    override fun showBookListDetailFragment(bookList: BookList?) {
        if (bookList != null) {
            navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(bookList)))
        }
    }

    override fun showViewAllBookListsFragment(type: BookListsType?) {
        if (type != null) {
            navigateTo(NavigationRoute.BookListsViewAll(type))
        }
    }

    override fun showBookListCreateFragment(books: List<Book>?) {
        if (books != null) {
            navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(books)))
        }
    }

    /**
     * The dialog instance is always created, but it is shown only while the activity is not
     * finishing.
     */
    override fun showAddBookToBookListsDialog(bookId: Int) {
        val dialog = AddBookToBookListsDialogFragment.newInstance(bookId)
        if (!isFinishing) {
            dialog.show(supportFragmentManager, "")
        }
    }

    override fun showReferAFriendFragment() {
        navigateTo(NavigationRoute.ReferAFriend)
    }

    /**
     * With billing available the user is sent to sign-up. Otherwise the reactivation message loads
     * on IO and is handed back to the UI thread through runOnUiThread before any dialog or toast
     * appears.
     */
    override fun showReactivationDialog() {
        if (mainViewModel.isBillingAvailable()) {
            navigateTo(NavigationRoute.SignUp())
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                val messagesResult = mainViewModel.loadReactivationDialog()
                runOnUiThread {
                    if (messagesResult.isSuccess) {
                        val msg = messagesResult.getOrNull()
                        // A successful result with no message shows nothing.
                        if (msg != null) {
                            ImprovedStyleDialog.createMultipleChoiceDialog(
                                this@MainActivity,
                                msg.claimLabel,
                                msg.claimMessage,
                                if (msg.confirmLabel.isNullOrEmpty()) {
                                    // With no confirm label only one button appears. An empty
                                    // cancel label falls back to the cancel string, but a null
                                    // cancel label gives an empty button text. For example,
                                    // confirm "" and cancel "" give one Cancel button.
                                    arrayOf(msg.cancelLabel?.ifEmpty { getString(R.string.cancel) } ?: "")
                                } else {
                                    arrayOf(msg.confirmLabel ?: "", msg.cancelLabel ?: "")
                                },
                                0,
                            ) { _, _, _ -> }
                        }
                    } else {
                        // On failure the exception's message is shown, or the generic error text
                        // when that message is null or empty.
                        messagesResult.exceptionOrNull()?.apply {
                            Toast.makeText(
                                this@MainActivity,
                                this.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.error_something_went_wrong),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    override fun displayBookReviewsForAlternativeAbridgment(book: Book?) {
        if (book != null) {
            navigateTo(NavigationRoute.BookReviews(book))
        }
    }

    override fun displayWriteAReviewForAlternativeAbridgment(book: Book?) {
        // A null book returns early, so nothing is navigated.
        navigateTo(NavigationRoute.AddBookReview(book ?: return))
    }

    /**
     * The shorter overloads all pass nulls into the three-argument openTab, so the remapping below
     * applies to every tab switch.
     */
    override fun openTab(tab: BottomTab) {
        openTab(tab, null, null)
    }

    override fun openTab(tab: BottomTab, topTab: Tab?) {
        openTab(tab, topTab, null)
    }

    override fun openTab(tab: BottomTab, passData: Bundle?) {
        openTab(tab, null, passData)
    }

    override fun openTab(tab: BottomTab, topTab: Tab?, passData: Bundle?) {
        contextMenuView?.hideMenu()
        // The context menu and the player are closed before the switch so that neither stays on
        // top of the new tab.
        closePlayer()

        /**
         * If tab is Perks and the bottom bar is NOT in legacy mode, switch to SignUp tab.
         */
        if (tab == NavigationBottomTab.Perks && mainViewModel.bottomBarMode != BottomBarMode.LEGACY) {
            // When the tab is replaced, topTab and passData are dropped. Only the first matching
            // branch runs, so Perks in LOGGED_IN_UPGRADE mode leads to SignUp, not to Upgrade.
            navigator.switchTab(NavigationBottomTab.SignUp, null, null, isRoot = true)
        } else
        /**
         * If tab is SignUp and we're in upgrade mode, instead switch to Upgrade tab.
         */
        if (tab == NavigationBottomTab.SignUp &&
            mainViewModel.bottomBarMode == BottomBarMode.LOGGED_IN_UPGRADE
        ) {
            navigator.switchTab(NavigationBottomTab.Upgrade, null, null, isRoot = true)
        } else {
            navigator.switchTab(tab, topTab, passData, isRoot = true)
        }
    }

    override fun navigateTo(fragment: Fragment, tag: String) {
        closePlayer()
        navigator.openFragmentInCurrentTab(fragment, tag)
    }

    override fun navigateTo(fragment: Fragment) {
        closePlayer()
        // The fragment's simple class name is used as the tag; for example, an instance of a class
        // named BookReviewsFragment gets the tag "BookReviewsFragment".
        navigator.openFragmentInCurrentTab(fragment, fragment::class.java.simpleName)
    }

    override fun navigateTo(route: Route, tag: String) {
        closePlayer()
        // Routes are turned into fragments by navigationRouteFragmentFactory instead of being
        // built here.
        navigator.openFragmentInCurrentTab(navigationRouteFragmentFactory, route, tag)
    }

    override fun navigateTo(route: Route) {
        closePlayer()
        navigator.openFragmentInCurrentTab(navigationRouteFragmentFactory, route)
    }

    override fun resetNavigator(action: String) {
        // Only the refresh is launched; the stacks are reset at once without waiting for it, so
        // the details step runs after the reset once the billing plans are refreshed.
        handleResetNavigatorAction(action)
        navigator.resetAllStacks()
    }

    override fun resetNavigator(action: String, targetTab: BottomTab) {
        handleResetNavigatorAction(action)
        navigator.resetAllStacks(targetTab)
    }

    private fun handleResetNavigatorAction(action: String) {
        lifecycleScope.launch {
            mainViewModel.refreshBillingPlans()
            // Switching to Dispatchers.Main makes sure displayBookDetails touches views on the
            // main thread, whatever thread refreshBillingPlans returns on.
            withContext(Dispatchers.Main) { displayBookDetails(action) }
        }
    }

    override fun pop() {
        navigator.pop()
    }

    override fun getPrimaryFragment(): Fragment {
        return navigator.getPrimaryFragment()
    }

    private fun showTint() {
        // Alpha is set to zero before the view becomes visible, so the tint fades in from
        // transparent instead of showing at full strength for a moment.
        backgroundTintContainer.alpha = 0f
        backgroundTintContainer.visibility = View.VISIBLE
        backgroundTintContainer.animate().alpha(1f)
    }
}
