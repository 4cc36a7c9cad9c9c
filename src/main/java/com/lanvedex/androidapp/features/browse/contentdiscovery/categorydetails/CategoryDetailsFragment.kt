/*
 * Hosts the category details screen as a Compose view inside a fragment, feeding the
 * CategoryDetailsViewModel's state, header and selected sub-category flows into
 * CategoryDetailsContent. Navigation events from the view model's navigation manager become
 * NavigationRoute requests to the hosting activity, and only when that activity implements
 * FragmentNavigator. The view model is initialized once the composition starts. newInstance packs
 * the category, an optional sub-category and an optional club group into the arguments the
 * fragment is created with.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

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
class CategoryDetailsFragment : Hilt_CategoryDetailsFragment() {

    override val screenName = "Category Details"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed together with the fragment's view lifecycle, rather than
            // whenever the ComposeView is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The viewModels delegate is scoped to this fragment, so every recomposition gets
                // the same view model instance instead of a new one.
                val viewModel: CategoryDetailsViewModel by viewModels()

                val state by viewModel.state.collectAsStateWithLifecycle()
                val headerState by viewModel.headerUiModel.collectAsStateWithLifecycle()
                val selectedSubCategoryId by viewModel.selectedSubCategoryId.collectAsStateWithLifecycle()

                com.lanvedex.androidapp.core.event.EventEffect(viewModel.navigationManager.navigationEvents) {
                    when (it) {
                        is CategoryPageNavigationEvent.BookDetails -> {
                            navigateToBookDetails(it.book, it.categoryName)
                        }
                        is CategoryPageNavigationEvent.ShowAllCarouselBooks -> {
                            // The carousel's id is sent on as the genre id of the browse route.
                            navigateToSeeAllBooks(it.id, it.algorithm)
                        }
                    }
                }

                // Because the key is Unit, onInitialize runs when this composition first starts
                // and not on recomposition; a new composition, such as one for a recreated view,
                // calls it again.
                LaunchedEffect(Unit) {
                    viewModel.onInitialize()
                }

                AudiobooksAppTheme {
                    CategoryDetailsContent(
                        headerUiModel = headerState,
                        selectedSubCategoryId = selectedSubCategoryId,
                        viewModel = viewModel,
                        state = state,
                        fragment = this@CategoryDetailsFragment,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The Browse title is set again every time this fragment resumes; hosts that are not an
        // AppCompatActivity are left unchanged.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.browse))
        }
    }

    private fun navigateToBookDetails(book: Book, categoryName: String?) {
        val detailsFragment = BookDetailsUIModel.SingleBook(
            book = book,
            categoryName = categoryName ?: ""
        )
        (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.BookDetails(detailsFragment))
    }

    private fun navigateToSeeAllBooks(id: Int, algorithm: String?) {
        // Only the genre id and the algorithm come from the event; the title and sort fields are
        // empty strings, and a null algorithm is also sent as an empty string.
        val route = NavigationRoute.BrowseBooksWithCategoryId(
            title = "",
            genreId = id,
            sortMode = "",
            sortMenuTitle = "",
            algorithm = algorithm ?: "",
            browseType = BrowseType.STANDARD
        )
        (activity as? FragmentNavigator)?.navigateTo(route)
    }

    companion object {
        const val KEY_CATEGORY_TITLE = "KEY_CATEGORY_TITLE"
        const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        const val KEY_CLUB_GROUP_ID = "KEY_CLUBS_GROUP_ID"
        const val KEY_SUB_CATEGORIES = "KEY_SUB_CATEGORIES"
        const val KEY_SUB_CATEGORY_ID = "KEY_SUB_CATEGORY_ID"

        fun newInstance(
            category: Category,
            subCategoryId: String? = null,
            clubsGroupId: Int? = null,
        ) = CategoryDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CATEGORY_TITLE, category.categoryHeaderName)
                putString(KEY_CATEGORY_ID, category.categoryId)
                putString(KEY_SUB_CATEGORY_ID, subCategoryId)
                // The club group id is only written when one is given, so a missing key means no
                // club group.
                clubsGroupId?.let {
                    putInt(KEY_CLUB_GROUP_ID, it)
                }
                // Only the values are stored, in the key order of the sorted map; with keys "b"
                // and "a", the value under "a" comes first.
                category.subCategories?.let { subCategories ->
                    putParcelableArrayList(KEY_SUB_CATEGORIES, ArrayList(subCategories.toSortedMap().values.toList()))
                }
            }
        }
    }
}
