/*
 * Shows the reviews screen as Compose content inside a fragment. newInstance puts the book into
 * the arguments, and onCreateView reads it back and renders BookReviewsScreen in the app theme.
 * When a user is clicked, the host activity opens that user's public profile, but only if the
 * activity is a FragmentNavigator.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.Book
import com.lanvedex.navigation.FragmentNavigator

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class BookReviewsFragment : Hilt_BookReviewsFragment() {

    companion object {
        /**
         * The "book" key must match the key read in onCreateView, or the screen gets a null book.
         */
        fun newInstance(book: Book): BookReviewsFragment {
            return BookReviewsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("book", book)
                }
            }
        }
    }

    override val screenName: String = "Reviews"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // book is null when there are no arguments or the stored value is not a Book, and
                // the screen receives that null.
                val book = arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("book", Book::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable<Parcelable>("book") as? Book
                    }
                }
                
                AudiobooksAppTheme {
                    // Clicking a user does nothing when the activity is not a FragmentNavigator.
                    BookReviewsScreen(
                        book = book,
                        onNavigateProfile = { userId ->
                            val navigator = activity as? FragmentNavigator
                            navigator?.navigateTo(NavigationRoute.PublicProfile(userId))
                        }
                    )
                }
            }
        }
    }
}
