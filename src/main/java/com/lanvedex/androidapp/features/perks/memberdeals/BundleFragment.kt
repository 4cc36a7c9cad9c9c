/*
 * Shows the member-deals bundle screen in Compose and routes its actions to the host activity.
 * BundleScreen gets the menu location and three callbacks. Each callback reaches the activity
 * through a safe cast, so a host without the matching interface simply ignores that action.
 * onResume restores the toolbar title, and newInstance creates the fragment with its promotion id.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class BundleFragment : Hilt_BundleFragment() {

    override val screenName = "Member Deals - Bundle"

    /**
     * The composition is tied to the view tree lifecycle. It is disposed when the fragment's view
     * is destroyed and rebuilt on the next onCreateView, even while the fragment instance lives
     * on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).also { view ->
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                AudiobooksAppTheme {
                    BundleScreen(
                        menuLocation = getMenuLocation(),
                        onBookClick = { book: Book ->
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)),
                            )
                        },
                        onShowCurrentListens = {
                            (activity as? FragmentNavigator)?.openTab(
                                NavigationBottomTab.MyLibrary,
                                NavigationTab.CurrentListens,
                            )
                        },
                        onShowReactivationDialog = {
                            (activity as? MainActivityListener)?.showReactivationDialog()
                        },
                    )
                }
            }
        }

    /**
     * Runs on every resume, so the title comes back after returning from another screen. It
     * applies only when the host is an AppCompatActivity with a support action bar.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.member_deals)
    }

    companion object {
        const val KEY_PROMOTION_ID = "promotionId"

        /**
         * The id goes into the arguments bundle under KEY_PROMOTION_ID, which Android keeps when
         * it recreates the fragment.
         */
        fun newInstance(promotionId: String): BundleFragment =
            BundleFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PROMOTION_ID, promotionId)
                }
            }
    }
}
