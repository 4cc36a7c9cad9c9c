/*
 * Builds the recommendations screen for a given fragment. Book and series taps become BookDetails
 * navigation requests, sent to the fragment's activity only when that activity is a
 * FragmentNavigator; otherwise a tap does nothing. The click handlers are remembered per fragment,
 * so the screen gets the same lambda instances on each recomposition.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Series
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator

@Composable
internal fun RecommendationsFragmentContent(fragment: RecommendationsFragment) {
    // Read again on every recomposition, because the value is not remembered.
    val menuLocation = fragment.getMenuLocation()

    // The activity is looked up at click time, not when the lambda is created. If the fragment has
    // no activity when tapped, the safe cast gives null and the tap is ignored.
    val onBookClick: (Book) -> Unit = remember(fragment) {
        { book ->
            (fragment.activity as? FragmentNavigator)?.navigateTo(
                NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book))
            )
        }
    }

    // Only category id and name come from the series; type, text and starting position and book are
    // fixed empty or zero defaults.
    val onSeriesClick: (Series) -> Unit = remember(fragment) {
        { series ->
            (fragment.activity as? FragmentNavigator)?.navigateTo(
                NavigationRoute.BookDetails(
                    model = BookDetailsUIModel.CarouselWithCategoryId(
                        categoryId = series.categoryId,
                        categoryType = "",
                        categoryName = series.categoryName,
                        categoryText = "",
                        startingPosition = 0,
                        startingBookId = 0,
                    )
                )
            )
        }
    }
    
    // The menu location and both navigation handlers are passed to the screen, which decides when
    // to call them.
    RecommendationsScreen(
        menuLocation = menuLocation,
        onShowBookDetails = onBookClick,
        onShowSeriesDetails = onSeriesClick
    )
}
