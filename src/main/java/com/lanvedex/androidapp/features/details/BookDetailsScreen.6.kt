/*
 * Renders the top of the book details screen: a blurred cover strip, an optional list description,
 * and then either a carousel or a single book card. On devices below Android 12 a coroutine hands
 * a shared bitmap state holder to loadHeaderBitmap, and the blurred strip reads that holder back.
 * While the holder is empty, a bundled placeholder is drawn instead. Newer devices skip the bitmap
 * path and blur the image with a modifier. The list's item count decides both whether the
 * description shows and whether the carousel or the single card is used.
 */
package com.lanvedex.androidapp.features.details

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.LegacyBlurImage
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger
import kotlinx.coroutines.launch

// Header of the book details screen: the blurred cover background, the list
// description block, and either the carousel or a single book card.
@Composable
private fun BookDetailsHeader(
    book: Book,
    selectedBookIndex: Int,
    listBooks: LazyPagingItems<Book>?,
    bookDescription: String,
    categoryTitle: String,
    listSubtitle: String,
    pagerState: PagerState,
    onBookClick: () -> Unit,
    onFavoriteBook: () -> Unit,
) {
    // This scope belongs to the composition, so work launched in it is cancelled when the header
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // Holds the loaded cover bitmap across recompositions. Null means nothing has loaded yet, and
    // the placeholder drawable is shown. It is not keyed on the book, so the same holder is reused
    // when the cover URL changes.
    val headerBitmapState = remember { mutableStateOf<Bitmap?>(null) }
    // Modifier.blur needs API 31, so older devices blur a loaded bitmap instead
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Keyed on the cover URL, so the load runs once per cover rather than on every
        // recomposition.
        LaunchedEffect(book.coverUrl) {
            coroutineScope.launch {
                loadHeaderBitmap(book, headerBitmapState)
            }
        }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null list counts as zero items. For example, a list of 3 books titled "Mystery" shows
        // the block, while a list of 1 book, or a blank title, hides it.
        if ((listBooks?.itemCount ?: 0) > 1 && categoryTitle.isNotBlank()) {
            BookListDescriptionBlock(
                bookDescription,
                categoryTitle,
                listSubtitle
            )
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopCenter
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This repeats the API check above, so the bitmap branch is only taken on devices
                // where the loader was started.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    val inlineBitmap = headerBitmapState.value
                    // Stays null until loadHeaderBitmap puts a bitmap into the holder.
                    // Recomposition then swaps the placeholder for the blurred image.
                    if (inlineBitmap != null) {
                        LegacyBlurImage(
                            inlineBitmap,
                            0.8f,
                            Modifier.fillMaxSize()
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.background_user_image),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                } else {
                    val inspectionMode = LocalInspectionMode.current
                    // Inspection mode is true in Android Studio previews, where the cover URL
                    // cannot be fetched, so a bundled drawable stands in with the same blur.
                    if (inspectionMode) {
                        Image(
                            painter = painterResource(id = R.drawable.preview_book_tile),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .blur(
                                    radius = 15.dp,
                                    edgeTreatment = BlurredEdgeTreatment.Rectangle
                                ),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Coil loads the cover URL and fades it in over 300 ms. The blur is
                        // applied by the modifier, and the Rectangle edge treatment keeps the
                        // blurred pixels clipped to the row's bounds.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(book.coverUrl)
                                .crossfade(300)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .blur(
                                    radius = 15.dp,
                                    edgeTreatment = BlurredEdgeTreatment.Rectangle
                                ),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
        // This uses the same item-count rule as the description block but ignores the title. A
        // null list, or a list with only one book, falls through to a single card built from the
        // book passed in.
        if (listBooks != null && listBooks.itemCount > 1) {
            BookDetailsCarousel(
                listBooks = listBooks,
                selectedBookIndex = selectedBookIndex,
                pagerState = pagerState,
                onBookClick = onBookClick,
                onFavoriteBook = onFavoriteBook,
                modifier = Modifier.padding(top = Theme.dimensions.paddingRegular)
            )
        } else {
            BookCard(
                coverUrl = book.coverUrl,
                badgeType = if (book.isComingSoon) BadgeOption.ComingSoon else BadgeOption.fromId(book.badgeId),
                rating = book.rating,
                numRatings = book.numRatings,
                color = try {
                    // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". Anything it
                    // cannot parse throws IllegalArgumentException.
                    Color(android.graphics.Color.parseColor(book.iconBackgroundColor))
                } catch (e: java.lang.IllegalArgumentException) {
                    // A malformed colour string is logged and replaced by the theme's hanger
                    // colour, so one bad value does not stop the card from composing.
                    Logger.e(e)
                    Theme.colors.bookTileHanger
                },
                onBookClick = onBookClick,
                onFavoriteBook = onFavoriteBook,
                modifier = Modifier.padding(top = Theme.dimensions.paddingRegular)
            )
        }
    }
}
