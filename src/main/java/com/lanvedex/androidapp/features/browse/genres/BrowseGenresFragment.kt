/*
 * Hosts the genre-browsing Compose screen inside a fragment and turns its callbacks into
 * navigation. The screen reports a browse type, a category and a navigation type, and the fragment
 * maps each navigation type to a route. It hands that route to the host activity when the activity
 * is a FragmentNavigator, and passes search queries on when it is a SearchNavigator; a host that
 * implements neither ignores the taps. newInstance packs a GenresUIModel into the fragment's
 * arguments, and onResume resets the action bar title.
 */
package com.lanvedex.androidapp.features.browse.genres

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.model.GenresUIModel
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class BrowseGenresFragment : Hilt_BrowseGenresFragment() {

    override val screenName: String = "Browse Genres"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than to window
        // detachment, so the composition ends when the view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // remember reads the resource once per composition instead of on every recomposition.
            val isTablet = remember { resources.getBoolean(com.lanvedex.androidapp.R.bool.isTablet) }
            AudiobooksAppTheme {
                BrowseGenresScreen(
                    isTablet,
                    { browseType, category, navigationType ->
                        when (navigationType) {
                            // Subcategory values are ordered by their map keys, and a null map
                            // yields an empty list, so the next Genres screen always receives a
                            // list.
                            BrowseGenresUIEvent.NavigationType.BrowseSubGenres -> {
                                (activity as? FragmentNavigator)
                                    ?.navigateTo(
                                        NavigationRoute.Genres(
                                            GenresUIModel(
                                                browseType,
                                                category.categoryId,
                                                category.categoryName,
                                                (category.subCategories ?: emptyMap()).toSortedMap().values.toList(),
                                            )
                                        )
                                    )
                            }
                            BrowseGenresUIEvent.NavigationType.BrowseWithLink -> {
                                (activity as? FragmentNavigator)
                                    ?.navigateTo(
                                        NavigationRoute.BrowseBooksWithLink(
                                            title = category.categoryName.orEmpty(),
                                            link = category.actionUrl.orEmpty(),
                                            parameter = "null",
                                            removePrevious = false,
                                            showSort = true,
                                            browseType = browseType,
                                        )
                                    )
                            }
                            // A category id that is not a number, such as "abc", becomes 0, while
                            // "42" becomes 42.
                            BrowseGenresUIEvent.NavigationType.BrowseWithCategoryId -> {
                                (activity as? FragmentNavigator)
                                    ?.navigateTo(
                                        NavigationRoute.BrowseBooksWithCategoryId(
                                            title = category.categoryName.orEmpty(),
                                            genreId = category.categoryId.toIntOrNull() ?: 0,
                                            sortMode = "",
                                            sortMenuTitle = "",
                                            algorithm = "",
                                            browseType = browseType,
                                        )
                                    )
                            }
                        }
                    },
                    { query ->
                        (activity as? SearchNavigator)?.performSearch(query)
                    },
                )
            }
        }
    }

    /**
     * Runs on every resume, so the title is set again whenever this fragment returns to the
     * foreground; the cast requires the host to be an AppCompatActivity.
     */
    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.browse))
    }

    companion object {
        const val KEY_BROWSE_TYPE = "KEY_BROWSE_TYPE"
        const val KEY_GENRE_TITLE = "KEY_GENRE_TITLE"
        const val KEY_CATEGORIES = "KEY_CATEGORIES"
        const val KEY_GENRE_ID = "KEY_GENRE_ID"

        /**
         * Builds the fragment with its arguments bundle. A genre id that does not parse as an
         * integer is stored as -1. The categories key is left out entirely when the model has no
         * categories, and the list is copied into an ArrayList because putParcelableArrayList
         * takes one.
         */
        fun newInstance(uiModel: GenresUIModel) = BrowseGenresFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_BROWSE_TYPE, uiModel.browseType)
                putString(KEY_GENRE_TITLE, uiModel.title)
                putInt(KEY_GENRE_ID, uiModel.genreId.toIntOrNull() ?: -1)
                uiModel.categories?.let { putParcelableArrayList(KEY_CATEGORIES, ArrayList(it)) }
            }
        }
    }
}
