/*
 * Hosts the app's main screen: it manages the bottom navigation bar, the mini player container,
 * the toolbar action button, system bar colours and back handling. It also implements many
 * fragment and player listener interfaces, turning their callbacks into NavigationRoute values
 * passed to navigateTo or into calls on the player bottom sheet. A few shared fields tie these
 * paths together: isInFullScreen blocks requests to show the bars, contextMenuView and the
 * player's open state take priority on back presses, and selectedBottomTab decides which menu item
 * stays highlighted. The lateinit views and selectedBottomTab must be assigned before any of these
 * methods touch them.
 */
package com.lanvedex.androidapp.core

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.transition.TransitionManager
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.BottomBarMode
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.tabs.TabbedFragment
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.views.ABCActionButtonMode
import com.lanvedex.androidapp.views.ABCToolbar
import com.lanvedex.base.dialog.ImprovedStyleDialog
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
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.ui.Alerts
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.BottomTab
import com.lanvedex.navigation.CustomBackPressedHandling
import com.lanvedex.navigation.FragmentNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationBarMenuView
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity :
        BaseActivity(),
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

    private lateinit var mainContainer: ConstraintLayout
    private lateinit var toolbar: ABCToolbar
    private lateinit var playerContainer: CoordinatorLayout

    internal lateinit var bottomBar: BottomNavigationView
    internal lateinit var playerBottomSheet: PlayerBottomSheet

    internal lateinit var selectedBottomTab: NavigationBottomTab

    /**
     * Time of the last back press that reached handleAppClosure. Starting at zero means the first
     * press always shows the exit toast instead of finishing.
     */
    private var backPressedTimestamp: Long = 0

    /**
     * While true, requests to show the bottom bar or the mini player are ignored, but requests to
     * hide them still apply.
     */
    private var isInFullScreen: Boolean = false
    /**
     * Non-null while a context menu is showing; back presses and action button taps close it
     * before doing anything else.
     */
    override var contextMenuView: ContextMenu? = null

    /**
     * Swaps the bottom bar to the menu for the given mode, choosing the audiolibros set of menu
     * resources when that flavor is active. Reads selectedBottomTab, so that field must already be
     * initialised.
     */
    internal fun setBottomBarForMode(mode: BottomBarMode) {
        // inflateMenu adds to the existing menu, so the old items are cleared first to avoid
        // duplicates.
        bottomBar.menu.clear()
        val menuRes1 = if (flavorConfig.isAudioLibros()) {
            when (mode) {
                BottomBarMode.LEGACY -> R.menu.bottom_nav_menu_libros
                BottomBarMode.LOGGED_OUT -> R.menu.bottom_nav_menu_logged_out_libros
                BottomBarMode.LOGGED_IN_UPGRADE -> R.menu.bottom_nav_menu_logged_in_upgrade_libros
            }
        } else {
            when (mode) {
                BottomBarMode.LEGACY -> R.menu.bottom_nav_menu
                BottomBarMode.LOGGED_OUT -> R.menu.bottom_nav_menu_logged_out
                BottomBarMode.LOGGED_IN_UPGRADE -> R.menu.bottom_nav_menu_logged_in_upgrade
            }
        }

        bottomBar.inflateMenu(menuRes1)
        // Reselects the current tab so the highlight survives the menu swap.
        bottomBar.selectedItemId = selectedBottomTab.menuId

        // Ends any running menu view transitions so the new items appear without an animation. If
        // the first child is not a NavigationBarMenuView, the cast fails and the error is only
        // logged.
        try {
            val menuView = bottomBar.getChildAt(0)
            TransitionManager.endTransitions(menuView as NavigationBarMenuView)
        } catch (ex: Exception) {
            Logger.e(ex)
        }
    }

    /**
     * Hiding always applies; showing is skipped while in full screen.
     */
    fun setBottomBarVisibility(visible: Boolean) {
        if (isInFullScreen && visible) {
            return
        }

        bottomBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * In full screen the mini player can only be hidden. When the bottom sheet is in STATE_HIDDEN,
     * a hide request returns early and a show request makes the container visible before the
     * general path runs. Each visibility change is reported through onMiniPlayerVisible or
     * onMiniPlayerHidden.
     */
    fun setMiniPlayerVisibility(visible: Boolean) {
        if (!visible && isInFullScreen) {
            playerContainer.visibility = View.GONE
            this.onMiniPlayerHidden()
        }

        if (playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN) {
            if (!visible || isInFullScreen) {
                return
            }

            playerContainer.visibility = View.VISIBLE
            this.onMiniPlayerVisible()
        }

        if (isInFullScreen && visible) {
            return
        }

        playerContainer.visibility = if (visible) View.VISIBLE else View.GONE

        if (visible) {
            this.onMiniPlayerVisible()
        } else {
            this.onMiniPlayerHidden()
        }
    }

    private fun logLifecycleEvent(eventName: String) {
        val className = this.javaClass.simpleName
        Logger.log(LogTag.LIFECYCLE, "$className - $eventName")
    }

    /**
     * Maps a tapped tab to its analytics name. Tabs not listed here produce null, so no event is
     * sent for them.
     */
    internal fun logTabTapEvent(tab: BottomTab) {
        val eventName = when (tab) {
            NavigationBottomTab.Home -> "Home"
            NavigationBottomTab.Browse -> "Browse"
            NavigationBottomTab.MyLibrary -> "My Library"
            NavigationBottomTab.Search -> "Search"
            NavigationBottomTab.SignUp -> "Sign Up"
            NavigationBottomTab.Perks -> "Perks"
            NavigationBottomTab.Upgrade -> "Upgrade"
            else -> null
        }

        eventName?.let { eventTracker.sendBottomBarTapEvent(it) }
    }

    /**
     * Keeps content laid out inside the system bars, forces the bars to be shown, and paints the
     * status bar in the theme colour.
     */
    internal fun setupStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, mainContainer).show(WindowInsetsCompat.Type.systemBars())
        window.statusBarColor = ContextCompat.getColor(this, R.color.ThemePrimary)
    }

    /**
     * Once loading has finished, the navigation bar switches from the theme colour to the fill
     * colour.
     */
    fun setupNavigationBar(didLoad: Boolean) {
        val colorId = if (didLoad) R.color.primary_fill_color_2 else R.color.ThemePrimary
        window.navigationBarColor = ContextCompat.getColor(this, colorId)
    }

    /**
     * In PROFILE mode the route depends on state. A logged-in user goes to their profile;
     * otherwise Login is chosen when billing is available and LegacySignUp when it is not. Other
     * modes do nothing.
     */
    private fun handleActionButtonClick() {
        contextMenuView?.hideMenu()
        when (toolbar.actionButtonMode) {
            ABCActionButtonMode.PROFILE -> {
                when {
                    AudiobooksApp.getInstance().isLoggedIn() -> this.navigateTo(NavigationRoute.MyProfile)
                    mainViewModel.isBillingAvailable() -> this.navigateTo(NavigationRoute.Login)
                    else -> this.navigateTo(NavigationRoute.LegacySignUp)
                }
            }
            ABCActionButtonMode.SETTINGS -> this.navigateTo(NavigationRoute.Settings)
            else -> {}
        }
    }

    /**
     * Back handling uses a fixed priority: close an open context menu, then close an open player,
     * then let the top fragment consume the event, then pop the navigator. Only a system back
     * press with nothing left to pop leads to the exit prompt.
     */
    private fun handleBackNavigation(isSystemButton: Boolean) {
        when {
            contextMenuView != null -> contextMenuView?.hideMenu()
            mainViewModel.isPlayerOpen() -> {
                playerBottomSheet.closePlayer()
            }
            else -> {
                val topFragment = navigator.getPrimaryFragment()
                val handled = topFragment is CustomBackPressedHandling && topFragment.onHandleBackPressed()
                if (!handled) {
                    if (!navigator.pop() && isSystemButton) {
                        handleAppClosure()
                    }
                }
            }
        }
    }

    /**
     * Publishes whether a back action is possible and updates the toolbar actions for the current
     * fragment's tag, using an empty string when the tag is null. At the root of a TabbedFragment,
     * the last tab's child back stack still counts, so a tab with one pushed entry reports true.
     */
    internal fun evaluateBackStack() {
        var backStackExists = !navigator.isAtRootOfStack()
        val primaryFragment = navigator.getPrimaryFragment()
        if (primaryFragment != null) {
            val tag = primaryFragment.tag
            mainViewModel.handleActionItemDisplayingForDestination(tag ?: "")

            if (!backStackExists && primaryFragment is TabbedFragment) {
                val lastTab = primaryFragment.getLastFragment()
                val lastTabStack = lastTab?.childFragmentManager
                lastTabStack?.let { backStackExists = it.backStackEntryCount > 0 }
            }
        }

        mainViewModel.setBackStackExists(backStackExists)
    }

    /**
     * Exits only on a second press within 2000 ms; the timestamp is updated either way. Example: a
     * press at 10000 shows the toast, a press at 11500 finishes since 12000 > 11500, but a press
     * at 12500 would show the toast again.
     */
    private fun handleAppClosure() {
        if (backPressedTimestamp + 2000 > System.currentTimeMillis()) {
            finish()
        } else {
            Toast.makeText(this, getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show()
        }

        backPressedTimestamp = System.currentTimeMillis()
    }

    /**
     * Firebase stays disabled when its preference is unset, while ABC event tracking stays enabled
     * when its preference is unset.
     */
    internal fun initializeAnalytics() {
        eventTracker.setFirebaseEnabled(preferencesManager.getGlobalBooleanPreference("fireBaseEnabled") ?: false)
        eventTracker.setAbcEventsEnabled(preferencesManager.getGlobalBooleanPreference("trackEvents") ?: true)
    }

    /**
     * Builds an APPWIDGET_PICK intent with one custom provider entry and one matching extras
     * bundle, placed at the same index in each list.
     */
    private fun setWidget() {
        Intent("android.appwidget.action.APPWIDGET_PICK").apply {
            putExtra("appWidgetId", 2)

            val customInfo = ArrayList<AppWidgetProviderInfo>()
            AppWidgetProviderInfo().apply {
                provider = ComponentName(packageName, "XXX.YYY")
                label = getString(R.string.app_name)
                icon = com.lanvedex.androidapp.R.drawable.notification_icon
                customInfo.add(this)
            }
            putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo)

            val customExtras = ArrayList<Bundle>()
            Bundle().apply {
                putString("a", "b")
                customExtras.add(this)
            }
            putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras)
        }
    }

    /**
     * Null books are ignored here and in the other book callbacks below.
     */
    override fun onRatingsClicked(book: Book?) {
        book?.let { this.navigateTo(NavigationRoute.BookReviews(it)) }
    }

    override fun onBookCoverClicked(book: Book?) {
        book?.let { this.navigateTo(NavigationRoute.BookReviews(it)) }
    }

    override fun onDisplayBookDetailsForAbridgement(book: Book?) {
        book?.let { this.navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(it))) }
    }

    /**
     * Takes the category id from the third "/"-separated segment, with trailing empty segments
     * dropped first. For example, "/browse/42/" splits to "", "browse", "42", which gives 42. A
     * null link or browseType, fewer than three segments, or a non-numeric segment throws.
     */
    override fun onShowBooksListForLinksUsingCategoryID(
        link: String?,
        title: String?,
        sortMenuTitle: String?,
        browseType: BrowseType?
    ) {
        val linkArr = link!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val categoryID = linkArr[2].toInt()
        val titleValue = title ?: ""
        val sortMenuTitleValue = sortMenuTitle ?: ""

        this.navigateTo(
            NavigationRoute.BrowseBooksWithCategoryId(
                title = titleValue,
                categoryId = categoryID,
                initialSortBy = "",
                sortByMenuTitle = sortMenuTitleValue,
                pageUrl = "",
                browseType = browseType!!
            )
        )
    }

    /**
     * Null strings become empty strings before routing. browseType must be non-null, and shuffle
     * is always false here.
     */
    override fun onShowBooksListWithLink(
        title: String?,
        link: String?,
        parameter: String?,
        removePrevious: Boolean,
        showSort: Boolean,
        browseType: BrowseType?
    ) {
        val titleValue = title ?: ""
        val linkValue = link ?: ""
        val parameterValue = parameter ?: ""
        this.navigateTo(
            NavigationRoute.BrowseBooksWithLink(
                title = titleValue,
                linkUrl = linkValue,
                linkExtra = parameterValue,
                shuffle = false,
                showSort = showSort,
                browseType = browseType!!
            )
        )
    }

    override fun onExpandPlayer() {
        playerBottomSheet.openPlayer()
    }

    /**
     * The choice index matches the titles array: 0 is login, 1 is sign up, and 2 is cancel, which
     * clears the book stored for loading after login. Only a book with the Plus badge passes its
     * cover URL on to the sign-up page.
     */
    override fun onDisplayLoginOrSignupPrompt(title: String?, msg: String?, book: Book?, intent: String?) {
        val titles = arrayOf(getString(R.string.login), getString(R.string.sign_up), getString(R.string.cancel))
        ImprovedStyleDialog.createMultipleChoiceDialog(this, title, msg, titles, 0) { _, which, _ ->
            when (which) {
                0 -> navigateTo(NavigationRoute.Login)
                1 -> onShowSignUpPage(
                    if (book != null && book.badgeId == BadgeOption.Plus.id) book.coverUrl else null
                )
                2 -> preferencesManager.clearBookToLoadAfterLogin()
            }
            false
        }
    }

    /**
     * In logged-out mode, sign-up is a bottom tab and receives the cover URL in a bundle, or no
     * bundle when the URL is null. Other modes use the legacy sign-up route.
     */
    override fun onShowSignUpPage(plusBookCoverUrl: String?) {
        if (mainViewModel.bottomBarMode == BottomBarMode.LOGGED_OUT) {
            val bundle = plusBookCoverUrl?.let { coverUrl ->
                Bundle().apply { putString("KEY_BOOK_COVER_URL", coverUrl) }
            }
            openTab(NavigationBottomTab.SignUp, bundle)
        } else {
            navigateTo(NavigationRoute.LegacySignUp)
        }
    }

    override fun onDisplayLoginFragment(wasLoggedOut: Boolean) {
        navigateTo(NavigationRoute.Login)
    }

    override fun onDisplayBookReviewFragment(book: Book?) {
        book?.let { navigateTo(NavigationRoute.BookReviews(it)) }
    }

    override fun displayAddReview(book: Book?) {
        book?.let { navigateTo(NavigationRoute.AddBookReview(it)) }
    }

}
