/*
 * Holds the composable lambdas for the my-activity screen: one draws the mini-player spacer and
 * two draw styled section headings, all as lazy-grid items. A fourth renders a preview of the
 * screen. Each lambda is built once, when the object is first loaded, and kept in a @JvmField
 * property. Its matching getter returns that stored instance, so callers share one object and
 * never create a new lambda per call.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.repository.model.Review

object `ComposableSingletons$MyActivityScreenKt` {
    /**
     * Takes LazyGridItemScope as receiver so it can be passed straight in as a grid item's
     * content, holding only the spacer.
     */
    @JvmField
    val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
        SpacerMiniPlayer()
    }

    /**
     * Pre-order heading, padded only on top by the small dimension, in the theme's text colour and
     * heading3 style.
     */
    @JvmField
    val lambda_2: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.preorder_title),
            modifier = Modifier.padding(top = Theme.dimensions.paddingSmall),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
    }

    /**
     * Reviews heading, padded above and below by the regular dimension so it sits apart from the
     * items around it.
     */
    @JvmField
    val lambda_3: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.my_reviews_heading),
            modifier = Modifier.padding(vertical = Theme.dimensions.paddingRegular),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
    }

    // Preview content: two pre-order book tiles and a single review
    @JvmField
    val lambda_4: @Composable () -> Unit = {
        val books = listOf(
            ComposePreviewBook(isPreOrder = 1).book,
            ComposePreviewBook(isPreOrder = 1).book
        )
        val list = books.map { book ->
            BookTileUIModel.fromBook(book, BookTileDisplayFormat.SmallWide, isPreOrder = true)
        }

        val preOrderUIState = PreOrderUIState(list, false)
        MyActivityUI(
            MyActivityUIState.Success(
                receivedPreOrders = emptyList(),
                sentPreOrders = emptyList(),
                receivedPreOrdersRejected = emptyList(),
                reviews = listOf(
                    Review(
                        "", "", "", "", 0, 0, "", 3.0f,
                        "Long review Lorem ipsum dolor sit amet, consectetur adipiscing elit. Cras diam velit, luctus nec ante a, posuere condimentum felis. Mauris porta nunc ut elit auctor, sed finibus enim tempus.",
                        "", "", "Book Title", "", "Book Author", ""
                    )
                ),
                myLoansBooksLastHash = 5,
                myLoansBooksHasChanges = true,
                receivedPreOrdersUIState = preOrderUIState,
                myActivityErrorState = MyActivityErrorState(false)
            ),
            {},
            {},
            { _, _ -> },
            {}
        )
    }

    /**
     * Returns the stored field instead of a new lambda, so each call hands out the same instance.
     */
    internal fun getLambda_1(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable LazyGridItemScope.() -> Unit {
        return lambda_3
    }

    /**
     * The preview drives MyActivityUI with a Success state that has two pre-order tiles and one
     * review, and passes a no-op for each of its four callbacks.
     */
    internal fun getLambda_4(): @Composable () -> Unit {
        return lambda_4
    }
}
