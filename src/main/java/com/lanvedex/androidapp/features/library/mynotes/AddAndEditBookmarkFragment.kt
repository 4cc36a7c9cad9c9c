/*
 * Hosts a Compose screen for adding or editing a bookmark inside a fragment, and wires the
 * screen's two callbacks to navigation. The companion factories attach an arguments Bundle whose
 * "editMode" flag tells which extras were written: an existing bookmark item, or a position in
 * seconds. Back goes through the activity's back-press dispatcher. Save pops this screen, switches
 * to the My Library tab, then opens the bookmarks view for the saved book.
 */
package com.lanvedex.androidapp.features.library.mynotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.base.model.Book
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment for creating or editing bookmarks using Jetpack Compose.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class AddAndEditBookmarkFragment : Hilt_AddAndEditBookmarkFragment() {
    /**
     * Fixed label returned through the overridden screenName property.
     */
    override val screenName: String
        get() = "Add/Edit Notes"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so the
            // Compose content is tied to the fragment's view rather than to the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // If the activity is null or is not a FragmentNavigator, the save callback
                    // does nothing and the user stays on this screen.
                    AddAndEditBookmarksScreen(
                        onBack = {
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        },
                        onSaveBookmark = { book ->
                            // Navigate to the ViewBookmarks route in the My Library tab
                            activity?.let { act ->
                                if (act is FragmentNavigator) {
                                    // Pop this screen
                                    act.pop()
                                    // Switch to Library tab
                                    act.openTab(NavigationBottomTab.MyLibrary)
                                    // Navigate to ViewBookmarks route in library back stack
                                    act.navigateTo(NavigationRoute.ViewBookmarks(book))
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Edit mode stores the existing bookmark item under "bookmarkItem" and writes no
         * "bookmarkSeconds" key.
         */
        fun newInstanceEdit(book: Book, totalDuration: Int, bookmarkItem: CustomBookmarkItem): AddAndEditBookmarkFragment {
            return AddAndEditBookmarkFragment().apply {
                this.arguments = Bundle().apply {
                    putBoolean("editMode", true)
                    putParcelable("book", book)
                    putInt("totalDuration", totalDuration)
                    putParcelable("bookmarkItem", bookmarkItem)
                }
            }
        }

        /**
         * Add mode stores the position as an Int under "bookmarkSeconds" instead of a bookmark
         * item. Both factories write "book" and "totalDuration", so only "editMode" tells which of
         * the two extras is present.
         */
        fun newInstanceAdd(book: Book, totalDuration: Int, bookmarkSeconds: Int): AddAndEditBookmarkFragment {
            return AddAndEditBookmarkFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("editMode", false)
                    putParcelable("book", book)
                    putInt("totalDuration", totalDuration)
                    putInt("bookmarkSeconds", bookmarkSeconds)
                }
            }
        }
    }
}
