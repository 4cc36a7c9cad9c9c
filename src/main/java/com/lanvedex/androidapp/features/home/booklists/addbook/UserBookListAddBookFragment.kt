/*
 * Hosts the add-books screen as Compose content inside a Hilt-injected fragment. Callers build it
 * through newInstance, which puts the target list id and a single string of book ids into the
 * fragment arguments. onCreateView then returns a ComposeView that draws the screen in the app
 * theme.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class UserBookListAddBookFragment : Hilt_UserBookListAddBookFragment() {

    override val screenName = "Booklists - Add Book"

    companion object {
        const val KEY_BOOK_LIST_ID = "KEY_BOOK_LIST_ID"
        const val KEY_BOOK_IDS = "KEY_BOOK_IDS"
        const val KEY_REQUEST_BOOKS_UPDATED = "KEY_REQUEST_BOOKS_UPDATED"
        const val KEY_BUNDLE_BOOKS_UPDATED = "KEY_BUNDLE_BOOKS_UPDATED"

        /**
         * Values go into the arguments Bundle rather than constructor fields, so the system
         * restores them when it recreates the fragment.
         */
        fun newInstance(bookListId: Int, bookIds: String): UserBookListAddBookFragment {
            val fragment = UserBookListAddBookFragment()
            val args = Bundle()
            args.putInt(KEY_BOOK_LIST_ID, bookListId)
            args.putString(KEY_BOOK_IDS, bookIds)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed only when the fragment's view lifecycle is destroyed,
            // not whenever the view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { UserBookListAddBookFragmentContent() }
        }
}

/**
 * The add-books screen in the app theme.
 */
@Composable
private fun UserBookListAddBookFragmentContent() {
    AudiobooksAppTheme {
        UserBookListAddBookScreen()
    }
}
