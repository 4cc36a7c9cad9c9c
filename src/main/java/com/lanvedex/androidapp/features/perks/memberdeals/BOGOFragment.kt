/*
 * Shows the BOGO member-deals screen as Compose content inside a fragment and turns the screen's
 * callbacks into activity-level actions. The three callbacks open book details through a
 * FragmentNavigator, show the reactivation dialog through MainActivityListener, and finish the
 * screen by posting a fragment result before popping back. Each callback does nothing if the host
 * activity lacks the matching interface.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class BOGOFragment : Hilt_BOGOFragment() {

    override val screenName: String = "Member Deals - BOGO"

    companion object {
        const val KEY_PROMOTION_ID = "promotionId"

        /**
         * The promotion id goes into the fragment arguments under KEY_PROMOTION_ID, so it is
         * restored with the fragment after recreation.
         */
        fun newInstance(promotionId: String): BOGOFragment {
            val fragment = BOGOFragment()
            val bundle = Bundle()
            bundle.putString(KEY_PROMOTION_ID, promotionId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached from the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                AudiobooksAppTheme {
                    BOGOScreen(
                        getMenuLocation(),
                        { book ->
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)))
                        },
                        {
                            (activity as? MainActivityListener)?.showReactivationDialog()
                        },
                        { navigateCurrentListens ->
                            activity?.supportFragmentManager?.setFragmentResult(
                                "refreshListener",
                                bundleOf(
                                    "shouldRefresh" to true,
                                    "navigateCurrentListens" to navigateCurrentListens
                                )
                            )
                            // The result is posted before popping, so the "refreshListener"
                            // listener gets shouldRefresh true and the navigateCurrentListens
                            // flag.
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        // This runs on every resume, so the title is cleared again when returning to this screen.
        actionBar?.setTitle("")
    }
}
