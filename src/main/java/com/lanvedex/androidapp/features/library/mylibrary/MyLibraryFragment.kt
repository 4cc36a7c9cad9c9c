/*
 * Shows the My Library screen as Compose content inside a fragment and turns each action from
 * MyLibraryScreen into a call on an interface the hosting activity may implement. Each callback
 * reads `activity` only when it fires and uses a safe cast. If the activity is gone or lacks the
 * interface, the action does nothing. Spotlight taps are sent to crash logging and analytics
 * before they are dispatched. Shown spotlights can be announced to a screen reader. The fragment
 * keeps no mutable state of its own.
 */
package com.lanvedex.androidapp.features.library.mylibrary

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.interfaces.BookContextMenuListener
import com.lanvedex.base.interfaces.DisplaySeeMoreListener
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.SpotlightItemType
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.utils.ScreenUtil
import com.lanvedex.log.Logger
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * Giving AudiobooksFragment as the base makes Hilt generate Hilt_MyLibraryFragment as its
 * subclass, so this class extends the generated type instead of AudiobooksFragment directly.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class MyLibraryFragment : Hilt_MyLibraryFragment() {

    /**
     * A fixed label that the overridden property gives the supertype as this screen's name.
     */
    override val screenName: String = "My Library - My Library"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition's disposal to the destruction of the fragment's view lifecycle
        // instead of window detachment, so the UI is torn down with the fragment's view and not
        // left running when the view is destroyed while the fragment stays on the back stack.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            AudiobooksAppTheme {
                // The lambdas below capture the fragment, not the activity, so a callback that
                // fires after detach sees a null `activity`, and the safe cast turns it into a
                // no-op.
                MyLibraryScreen(
                    menuLocation = getMenuLocation(),
                    onShowDetails = { book ->
                        val fm = activity as? FragmentNavigator
                        fm?.navigateTo(
                            NavigationRoute.BookDetails(
                                BookDetailsUIModel.SingleBook(
                                    book
                                )
                            )
                        )
                    },

                    onSeeAll = {
                        (activity as? DisplaySeeMoreListener)?.onDisplaySeeMore(
                            getString(R.string.my_library),
                            2,
                            null,
                            null,
                            BrowseType.STANDARD
                        )
                    },

                    onBrowseBooks = {
                        val fm = activity as? FragmentNavigator
                        fm?.openTab(NavigationBottomTab.Browse, NavigationTab.Genres)
                    },

                    onBrowseVIP = {
                        eventTracker.sendSearchCategoryTapEvent(getString(R.string.browse))
                        val fm = activity as? FragmentNavigator
                        fm?.openTab(NavigationBottomTab.Perks, NavigationTab.VIPRewards)
                    },

                    onContactUs = {
                        val fm = activity as? FragmentNavigator
                        fm?.navigateTo(NavigationRoute.CustomerService)
                    },

                    onSpotlightItemClicked = { model ->
                        when (model.type) {
                            // A Book spotlight with no book is ignored. Otherwise the order is
                            // crash log, then navigation to details, then the analytics tap event.
                            SpotlightItemType.Book -> {
                                val book = model.book
                                if (book != null) {
                                    val crashlyticsStr = CrashlyticsLog.TappedSpotlight(
                                        heading = book.title,
                                        type = "${model.type}",
                                    )
                                    eventTracker.logCrashlytics(crashlyticsStr)

                                    (activity as? HomeFragmentListener)?.displayBookDetails(
                                        book
                                    )

                                    // The source screen and placement are given as fixed strings,
                                    // with no value for the final argument.
                                    eventTracker.sendBookTapEvent(
                                        "Home",
                                        book.isFree,
                                        book.title,
                                        book.isAbridged,
                                        book.durationInSeconds,
                                        book.id,
                                        book.author,
                                        "spotlight", null
                                    )
                                }
                            }

                            // The category id fills both of the first two arguments, and the
                            // spotlight heading is used as the display title.
                            SpotlightItemType.Category -> {
                                val categoryId = model.categoryId
                                if (categoryId != null) {
                                    val crashlyticsStr = CrashlyticsLog.TappedSpotlight(
                                        heading = categoryId,
                                        type = "${model.type}",
                                    )
                                    eventTracker.logCrashlytics(crashlyticsStr)

                                    (activity as? HomeFragmentListener)?.onDisplayBookCategoryId(
                                        categoryId,
                                        categoryId,
                                        model.heading,
                                        BrowseType.STANDARD
                                    )
                                }
                            }

                            // The url is logged and sent as an internal event before parsing, so
                            // those records exist even if the handling below fails.
                            SpotlightItemType.Internal -> {
                                val url = model.url
                                if (url != null) {
                                    val crashlyticsStr = CrashlyticsLog.TappedSpotlight(
                                        heading = url,
                                        type = "${model.type}",
                                    )
                                    eventTracker.logCrashlytics(crashlyticsStr)
                                    eventTracker.sendInternalEvent(url)
                                    // The try wraps both parsing and the activity's deep-link
                                    // handling. Any exception from either is logged and swallowed
                                    // so a bad link cannot break the click handler.
                                    try {
                                        val uri = Uri.parse(url)

                                        (activity as? MainActivityListener)?.processDeepLink(
                                            uri,
                                            true
                                        )
                                    } catch (e: Exception) {
                                        Logger.e(e)
                                    }
                                }
                            }

                            // A spotlight with no type does nothing.
                            null -> Unit
                        }
                    },

                    onSpotlightItemDisplayed = { model ->
                        val appctx = context?.applicationContext
                        val ai = appctx as? ApplicationInterface
                        val shouldFocus = ai?.shouldTalkbackForSpotlights() == true
                        if (ScreenUtil.isScreenReaderOn && shouldFocus) {
                            // This point is reached only when the global screen-reader flag is on
                            // and the application opts in. A null context, or an application that
                            // does not implement ApplicationInterface, counts as opting out.
                            val accessibilityManager =
                                appctx?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                            if (accessibilityManager != null) {
                                // Announce the spotlight title to the screen reader
                                val event = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    // Before API 30 (R) the only way to get an event is the pooled
                                    // `obtain` factory. The public constructor is used from R
                                    // onward, where `obtain` is deprecated.
                                    AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                                } else {
                                    AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                                }
                                // The announcement reads out whatever strings are in the event's
                                // text list. Here that is just the spotlight title.
                                event.text.add(model.title)

                                try {
                                    // AccessibilityManager throws IllegalStateException when
                                    // accessibility is not enabled. That can happen if the screen
                                    // reader turns off between the check above and this call, so
                                    // the error is only logged.
                                    accessibilityManager.sendAccessibilityEvent(event)
                                } catch (e: IllegalStateException) {
                                    Logger.e(e)
                                }
                            }
                        }
                    },

                    onShowContextMenu = { book ->
                        (activity as? BookContextMenuListener)?.showContextMenuForBook(
                            book,
                            ContextMenuType.Library,
                            null
                        )
                    },
                )
            }
        }
    }

    /**
     * The factory takes no arguments and sets no argument bundle, so every instance starts the
     * same and recreation needs no saved input.
     */
    companion object {
        fun newInstance(): MyLibraryFragment = MyLibraryFragment()
    }
}
