/*
 * Shows the Current Listens screen as Jetpack Compose content inside a fragment, and passes each
 * user action from that screen on to the hosting activity. Navigation goes through the activity as
 * FragmentNavigator, sign-up goes through MainActivityListener, and the book context menu goes
 * through BookContextMenuListener. Each call uses a safe cast, so an activity that lacks the
 * needed interface makes that action do nothing rather than crash.
 */
package com.lanvedex.androidapp.features.library.currentlistens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.interfaces.BookContextMenuListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_CurrentListensFragment as a subclass of AudiobooksFragment, which is why the
 * class extends the generated name.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class CurrentListensFragment : Hilt_CurrentListensFragment() {

    override val screenName: String = "My Library - Current Listens"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves the window. Composition state then follows the fragment's view and
            // is not torn down on a brief detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // Called inside the composable content, so it runs on each recomposition of
                    // this block.
                    val location = getMenuLocation()
                    // The VIP browse action sends its tracking event first, labelled with the
                    // browse string resource, and then switches to the Perks tab.
                    CurrentListensScreen(
                        menuLocation = location,
                        onReview = { book ->
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.WriteAReview(book))
                        },
                        onShowDetails = { book ->
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book))
                            )
                        },
                        onBrowseBooks = {
                            (activity as? FragmentNavigator)?.openTab(
                                NavigationBottomTab.Browse,
                                NavigationTab.Genres
                            )
                        },
                        onSignUp = {
                            (activity as? MainActivityListener)?.onShowSignUpPage()
                        },
                        onShowCustomerService = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.CustomerService)
                        },
                        onBrowseVIP = {
                            eventTracker.sendSearchCategoryTapEvent(getString(R.string.browse))
                            (activity as? FragmentNavigator)?.openTab(
                                NavigationBottomTab.Perks,
                                NavigationTab.VIPRewards
                            )
                        },
                        onShowContextMenu = { book, closeInterface ->
                            (activity as? BookContextMenuListener)?.showContextMenuForBook(book, ContextMenuType.CurrentListens, closeInterface)
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state.
         */
        fun newInstance(): CurrentListensFragment {
            return CurrentListensFragment()
        }
    }
}
