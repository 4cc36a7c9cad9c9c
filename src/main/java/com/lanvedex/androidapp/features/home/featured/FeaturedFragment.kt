/*
 * Hosts the featured home screen as Compose content inside a fragment and turns the view model's
 * navigation events into calls on the hosting activity. The view built in onCreateView gets the
 * view model from Hilt, collects its state with lifecycle awareness and renders FeaturedContent
 * inside the app theme. Each event type maps to one call on MainActivityListener, or on
 * HomeFragmentListener for category events, reached by a safe cast of the activity. If the
 * activity implements neither interface, the event is dropped without error.
 */
package com.lanvedex.androidapp.features.home.featured

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType

import dagger.hilt.android.AndroidEntryPoint

/**
 * Home fragment showing the featured content in Compose.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class FeaturedFragment : Hilt_FeaturedFragment() {
    
    /**
     * The factory puts the deep-link category id into the arguments bundle, so the value is kept
     * when the system recreates the fragment.
     */
    companion object {
        const val KEY_CATEGORY_ID = "categoryId"
        
        /**
         * This generates a no-argument overload for Java callers, who then get the default
         * category id of 0.
         */
        @JvmOverloads
        fun newInstance(deepLinkCategoryId: Int = 0): FeaturedFragment {
            return FeaturedFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_CATEGORY_ID, deepLinkCategoryId)
                }
            }
        }
    }
    
    override val screenName: String = "Home"
    
    /**
     * The view is a ComposeView built in code, with no layout inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // This ties the composition to the fragment's view lifecycle, so it is disposed when the
        // view is destroyed, for example on the back stack, rather than when the fragment itself
        // is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The view model is scoped to the fragment as the ViewModelStoreOwner, so a recreated
            // view gets back the same instance and its state.
            val viewModel: FeaturedViewModel = hiltViewModel()
            // Collection pauses while the lifecycle is below STARTED, so no state is gathered
            // while the screen is in the background.
            val uiState by viewModel.state.collectAsStateWithLifecycle()
            
            // Handle navigation events from ViewModel
            com.lanvedex.androidapp.core.event.EventEffect(viewModel.navigationManager.navigationEvents) { event ->
                when (event) {
                    is FeaturedNavigationEvent.BookDetails ->
                        (activity as? MainActivityListener)?.displayBookDetails(event.book)
                    
                    is FeaturedNavigationEvent.BookDetailsCarousel -> {
                        (activity as? MainActivityListener)?.onShowCarouselFragment(
                            event.title,
                            event.link,
                            event.categoryId,
                            null,
                            event.sortMode,
                            event.positionToCenter,
                            event.bookIdToCenter,
                            event.bookList?.let { ArrayList<Book?>(it) },
                            event.totalBooksInTheLink,
                            event.categoryName,
                            event.categoryText,
                            event.categoryType,
                        )
                    }
                    is FeaturedNavigationEvent.DeepLink ->
                        (activity as? MainActivityListener)?.processDeepLink(event.uri, true)
                    is FeaturedNavigationEvent.BookPlayer ->
                        (activity as? MainActivityListener)?.onPlayButtonClicked(
                            event.book,
                            ""
                        )
                    is FeaturedNavigationEvent.SeeAll -> {
                        (activity as? MainActivityListener)?.onDisplaySeeMore(
                            event.title,
                            event.id,
                            null,
                            "",
                            BrowseType.STANDARD
                        )
                    }
                    is FeaturedNavigationEvent.BookCategory -> {
                        (activity as? HomeFragmentListener)?.onDisplayBookCategoryId(
                            event.id,
                            event.id,
                            event.heading,
                            event.browseType
                        )
                    }
                }
            }
            
            // Initialize data
            LaunchedEffect(Unit) {
                // LaunchedEffect keyed on Unit runs each time this composition is created, so
                // onInitialize can run again on a view model that survived a view recreation.
                viewModel.onInitialize()
            }
            
            AudiobooksAppTheme {
                FeaturedContent(
                    uiState = uiState,
                    viewModel = viewModel,
                    modifier = Modifier
                )
            }
        }
    }
}
