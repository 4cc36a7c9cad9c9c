/*
 * Hosts the browse content discovery screen as a Compose view inside a fragment. The view model
 * supplies screen state and a stream of navigation events. The composable content renders that
 * state, and each event is turned into a route handed to the host activity when the activity is a
 * FragmentNavigator. newInstance packs the category id and the free and club filters into the
 * fragment arguments.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.Category
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class ContentDiscoveryFragment : Hilt_ContentDiscoveryFragment(), FragmentScreenName {

    private val viewModel: ContentDiscoveryViewModel by viewModels()
    override val screenName: String = "Content Discovery"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the composition lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collects only while the lifecycle is at least started, so updates stop while the
                // screen is in the background.
                val contentState by viewModel.state.collectAsStateWithLifecycle()
                com.lanvedex.androidapp.core.event.EventEffect(viewModel.navigationManager.navigationEvents) {
                    // Each navigation event type maps to one private navigate method, which builds
                    // the matching route.
                    when (it) {
                        is ContentDiscoveryNavigationEvent.BookDetails ->
                            navigateToBookDetails(it.book, it.categoryName)
                        is ContentDiscoveryNavigationEvent.CategoryDetails ->
                            navigateToCategory(it.category, it.subCategoryId, it.clubGroupId)
                        is ContentDiscoveryNavigationEvent.ShowAllCarouselBooks ->
                            navigateToSeeAllBooks(it.id)
                    }
                }
                // Keyed on Unit, so viewModel.onInitialize() runs once per composition, not on every
                // recomposition; it restarts if the view is recreated.
                LaunchedEffect(Unit) {
                    viewModel.onInitialize()
                }
                AudiobooksAppTheme {
                    // The fragment itself is passed in so the content can reach fragment-level
                    // APIs.
                    contentDiscoveryContent(state = contentState, viewModel = viewModel, fragment = this@ContentDiscoveryFragment)
                }
            }
        }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.browse)
    }

    private fun navigateToBookDetails(book: Book, categoryName: String?) {
        // A null category name is sent on as an empty string, because the model takes a non-null
        // name.
        BookDetailsUIModel.SingleBook(book, categoryName = categoryName ?: "").let { bookDetailsModel ->
            (activity as? FragmentNavigator)?.navigateTo(
                NavigationRoute.BookDetails(model = bookDetailsModel)
            )
        }
    }

    private fun navigateToCategory(category: Category, subCategoryId: String?, clubsGroupId: Int?) {
        (activity as? FragmentNavigator)?.navigateTo(
            NavigationRoute.CategoryDetails(
                model = category,
                subCategoryId = subCategoryId,
                clubGroupId = clubsGroupId
            )
        )
    }

    /**
     * Only the carousel id is filled in; the string arguments are left empty and the browse type
     * is always STANDARD.
     */
    private fun navigateToSeeAllBooks(id: Int) {
        NavigationRoute.BrowseBooksWithCategoryId(
            "",
            id,
            "",
            "",
            "",
            BrowseType.STANDARD
        ).also { (activity as? FragmentNavigator)?.navigateTo(it) }
    }

    companion object {
        /**
         * Argument keys written by newInstance.
         */
        const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        const val KEY_FREE_BOOKS_ONLY = "KEY_FREE_BOOKS_ONLY"
        const val KEY_CLUB_BOOKS_ONLY = "KEY_CLUB_BOOKS_ONLY"

        fun newInstance(
            id: String? = null,
            freeBooksOnly: Boolean = false,
            clubBooksOnly: Boolean = false
        ): ContentDiscoveryFragment {
            return ContentDiscoveryFragment().apply {
                arguments = Bundle().apply {
                    // A null id is stored as a null string entry, so readers of KEY_CATEGORY_ID
                    // must handle null.
                    putString(KEY_CATEGORY_ID, id)
                    putBoolean(KEY_FREE_BOOKS_ONLY, freeBooksOnly)
                    putBoolean(KEY_CLUB_BOOKS_ONLY, clubBooksOnly)
                }
            }
        }
    }
}
