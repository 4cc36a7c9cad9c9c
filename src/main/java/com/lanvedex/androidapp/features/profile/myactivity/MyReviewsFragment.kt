/*
 * Hosts a Compose reviews screen inside a fragment. onCreateView returns a ComposeView that draws
 * MyReviewsScreen under the app theme, and a book click opens that book's details fragment through
 * the hosting activity. onResume sets the action bar title again each time the fragment comes back
 * to the foreground.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.features.details.BookDetailsFragment
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class MyReviewsFragment : Hilt_MyReviewsFragment() {

    override val screenName = "My Reviews"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Ties the composition to the fragment's view lifecycle, so it is disposed with the view
        // and built again by the next onCreateView.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AudiobooksAppTheme {
                // A click wraps the variant id as a single-book details model; if the activity is
                // not a FragmentNavigator, the safe cast yields null and the click does nothing.
                MyReviewsScreen(
                    onBookClick = { variantId ->
                        val bookDetails = BookDetailsUIModel.SingleBookWithId(variantId)
                        (activity as? FragmentNavigator)?.navigateTo(
                            BookDetailsFragment.newInstance(bookDetails)
                        )
                    }
                )
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.getSupportActionBar()?.setTitle(
            R.string.my_reviews_heading
        )
    }

    companion object {
        fun newInstance() = MyReviewsFragment()
    }
}
