/*
 * Shows recommended books as a grid of square covers where the user can open a book's details,
 * rate it or clear its rating, with two action buttons at the bottom and an optional guide overlay
 * on top. The top-level composable holds one piece of state, expandedBookId, where 0 means no book
 * is open. It splits the books into rows and passes that id and a setter to every row. Each row
 * derives its slide offset, width and per-book panel widths from that id and animates them.
 * Ratings are never stored here: they come in through booksRatingsMap and changes go out through
 * onRateBook and onClearRating.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.base.model.Book

/**
 * booksRatingsMap is keyed by book id; a missing entry or 0 counts as unrated throughout the rows.
 */
@Composable
fun RecommendationsBookSelectorScreen(
    books: List<Book>,
    message: String,
    confirmationText: String,
    continueEnabled: Boolean,
    booksRatingsMap: Map<Int, Int>,
    onGuideMessageShown: () -> Unit,
    onRateBook: (Int, Int, Int) -> Unit, // (book_id, family_id, rating)
    onMoreBooks: () -> Unit,
    onContinue: () -> Unit,
    onClearRating: (Int, Int) -> Unit, // (book_id, family_id)
    onViewBook: (Book) -> Unit
) {
    val widthMax = LocalConfiguration.current.screenWidthDp.dp
    // Remembered without a key, so the 200dp or 120dp choice is made once from the first screen
    // width and is not revisited on a later width change.
    val widthMin = remember { if (widthMax > 600.dp) 200.dp else 120.dp }
    // Columns are the whole number of minimum-width tiles that fit, but never fewer than 2. For
    // example 411dp / 120dp = 3.4 gives 3, 800dp / 200dp gives 4, and 200dp / 120dp = 1.6 gives 1,
    // which is raised to 2.
    val columns by remember(key1 = widthMax) { mutableIntStateOf((widthMax / widthMin).toInt().coerceAtLeast(2)) }
    // Because 0 stands for "nothing expanded", a book whose id is 0 could never be told apart from
    // that state.
    var expandedBookId by remember { mutableIntStateOf(0) }
    Box {
        Column(modifier = Modifier
            .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // weight(1f) gives the list all the height left over, which keeps the buttons and the
            // mini-player spacer pinned below it.
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .weight(1f)) {
                // The last row can be shorter, e.g. 9 books in 4 columns give rows of 4, 4 and 1.
                val bookRows = books.chunked(columns)
                items(bookRows) { bookRow ->
                    RecommendationsBookRow(bookRow, columns, expandedBookId, widthMax, booksRatingsMap, { newId -> expandedBookId = newId }, onRateBook, onClearRating, onViewBook)
                }
            }
            // The continue label and its enabled state come from the caller; this screen never
            // changes them.
            ButtonsRow(continueEnabled, confirmationText, onMoreBooks, onContinue)
            SpacerMiniPlayer()
        }
        //Guide overlay
        AnimatedVisibility(visible = message.isNotBlank(), modifier = Modifier
            .fillMaxSize()) {
            // Drawn after the Column inside the Box, so it sits on top of the grid. It stays
            // visible until the caller passes a blank message, so onGuideMessageShown must lead to
            // that.
            GuideMessageOverlay(message, onDismiss = { onGuideMessageShown() })
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ButtonsRow(
    continueEnabled: Boolean,
    confirmationText: String,
    onMoreBooks: () -> Unit,
    onContinue: () -> Unit
) {
    // Turning off minimum touch-target enforcement lets these zero-padding buttons keep their
    // natural height instead of being enlarged.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // Both buttons carry weight 1f, so they split the row width equally.
            Button(onClick = onMoreBooks, modifier = Modifier
                .padding(0.dp)
                .weight(1f), shape = RectangleShape, contentPadding = PaddingValues(0.dp)) { Text(stringResource(R.string.more_books)) }
            // When disabled, the Continue button shows the theme's grey container instead of the
            // default disabled colour.
            Button(onClick = onContinue, modifier = Modifier
                .padding(0.dp)
                .weight(1f), enabled = continueEnabled,
                shape = RectangleShape, colors = ButtonDefaults.buttonColors(disabledContainerColor = Theme.colors.grey), contentPadding = PaddingValues(0.dp)) { Text(confirmationText) }
        }
    }
}

@Composable
private fun GuideMessageOverlay(message: String, onDismiss: () -> Unit) {
    // The dimming layer is a separate sibling, so its alpha only fades the black backdrop and not
    // the message text drawn over it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(0.8f)
            .background(Color.Black)
    )
    // Being full-size and clickable, the column catches every tap on the overlay: it dismisses and
    // keeps taps from reaching the grid underneath.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onDismiss() }
            .padding(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            color = Theme.colors.textWhite,
            textAlign = TextAlign.Center,
            style = Theme.typography.heading8
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        Button(
            onClick = onDismiss,
            shape = RectangleShape
        ) {
            Text(text = stringResource(R.string.dismiss))
        }
    }
}

/**
 * Renders one row of covers. When the row holds the expanded book, the row doubles in width and
 * slides so that this book's cover and details panel fill the screen.
 */
@Composable
private fun RecommendationsBookRow(
    books: List<Book>,
    columns: Int,
    expandedBookId: Int,
    screenWidth: Dp,
    booksRatingsMap: Map<Int, Int>,
    onExpandedBookIdChange: (Int) -> Unit,
    onRateBook: (Int, Int, Int) -> Unit, // (book_id, family_id, rating)
    onClearRating: (Int, Int) -> Unit, // (book_id, family_id)
    onViewBook: (Book) -> Unit
) {
    // Remembered without keys, so the tile size stays at the first screenWidth / columns it
    // computes, e.g. 411dp / 3 = 137dp.
    val widthItem = remember { screenWidth / columns }
    // A single 400 ms duration is shared by the row offset, row width and panel-width animations.
    val timeout = remember { 400 }
    // Index of the expanded book in this row. When the book is elsewhere, indexOf returns -1 and
    // that is clamped to 0.
    val position by remember(expandedBookId) { mutableIntStateOf(books.map { it.id }.indexOf(expandedBookId).coerceAtLeast(0)) }
    val isExpanded by remember(expandedBookId) { mutableStateOf(books.map { it.id }.contains(expandedBookId)) }
    // A requiredWidth wider than the screen is centred, so a doubled row starts at -screenWidth/2
    // and this offset moves it back. With 411dp and 137dp tiles at position 1: -205.5 + (205.5 -
    // 137) = -137, so cover 1 lands at the left edge and its panel fills the rest of the screen.
    val targetOffset by remember(isExpanded) { mutableStateOf(if (isExpanded) screenWidth / 2 - widthItem * position else 0.dp) }
    // Doubling the width makes room for a screen-wide details panel next to the covers.
    val targetRowWidth by remember(isExpanded) { mutableStateOf((if (isExpanded) 2 else 1) * screenWidth) }
    val offset by animateDpAsState(targetValue = targetOffset, tween(timeout), "offset animation")
    val width by animateDpAsState(targetValue = targetRowWidth, tween(timeout), "width animation")

    // A height equal to the tile width keeps the covers square.
    Row(modifier = Modifier
        .requiredWidth(width = width)
        .height(widthItem)
        .offset(offset),
        horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
        books.forEach { book ->
                var targetWidth by remember { mutableStateOf(0.dp) }
                val animatedItemWidth by animateDpAsState(targetValue = targetWidth, tween(timeout), "details animation")
                Row(
                    modifier = Modifier
                        .clickable {
                            // A tap on a rated cover only clears its rating. Otherwise, with
                            // nothing open the tap opens this book, and with any book open (even
                            // another one) it closes it instead of switching.
                            val rating = booksRatingsMap[book.id] ?: 0
                            if (rating > 0) {
                                onClearRating(book.id, book.familyId)
                            } else if (expandedBookId == 0) {
                                onExpandedBookIdChange(book.id)
                            } else {
                                onExpandedBookIdChange(0)
                                // Closes this panel at once; the LaunchedEffect below also closes
                                // it once the id changes.
                                targetWidth = 0.dp
                            }
                        }
                        .background(color = Theme.colors.background)
                ) {
                    // Re-runs on every id change, opening the panel of the matching book and
                    // closing the panels of all others.
                    LaunchedEffect(key1 = expandedBookId) {
                        targetWidth = if (book.id == expandedBookId) screenWidth else 0.dp
                    }
                    Box {
                        // Inside a preview, a bundled drawable is used instead of loading the
                        // cover image.
                        if (LocalInspectionMode.current) {
                            Image(painter = painterResource(id = R.drawable.preview_book_tile), contentDescription = null, modifier = Modifier.size(widthItem))
                        } else {
                            AsyncImage(model = ImageRequest.Builder(LocalContext.current).data(book.coverUrl).crossfade(true).build(), contentDescription = "", modifier = Modifier.size(widthItem), contentScale = ContentScale.Crop)
                        }
                        // Dim level 0.8 applies to rated covers and, while a book is open, to
                        // every other cover. An unrated cover stays clear when nothing is open or
                        // when it is the open one.
                        val target =
                            if (expandedBookId <= 0 || book.id == expandedBookId) {
                                if ((booksRatingsMap[book.id] ?: 0) > 0) {
                                    0.8f
                                } else {
                                    0f
                                }
                            } else {
                                0.8f
                            }
                        Box(modifier = Modifier
                            .matchParentSize()
                            .alpha(target)
                            .background(color = Color.Black)) {
                            val rating = booksRatingsMap[book.id] ?: 0
                            // Only rated covers get the "tap to clear" hint and their stars on top
                            // of the dimming.
                            if (rating > 0) {
                                Column(modifier = Modifier
                                    .padding(Theme.dimensions.paddingRegular)
                                    .fillMaxSize(),
                                    verticalArrangement = Arrangement.SpaceBetween,
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                                    Text(text = stringResource(R.string.tap_to_clear), color = Theme.colors.textWhite, style = Theme.typography.bold)
                                    StarRatingBar(Modifier.width(80.dp), rating = (booksRatingsMap[book.id] ?: 0).toDouble())
                                }
                            }
                        }
                    }
                    // The panel box animates between 0 and screenWidth, and its content is sized
                    // to screenWidth - widthItem, the space beside one cover on screen.
                    Box(modifier = Modifier
                        .width(animatedItemWidth)) {
                        Column(modifier = Modifier
                            .fillMaxHeight()
                            .width(screenWidth - widthItem)
                            .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.CenterHorizontally) {
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Theme.dimensions.paddingSmall),
                                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                                Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
                                Text(text = book.title, color = Theme.colors.text, overflow = TextOverflow.Ellipsis, maxLines = 1, style = Theme.typography.heading6)
                                Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
                                Text(text = book.author, color = Theme.colors.textBlueToWhite, overflow = TextOverflow.Ellipsis, maxLines = 1, style = Theme.typography.heading6)
                            }
                            // Picking stars first closes the panel and then reports the rating.
                            // Once the caller adds the rating to the map, a later tap on this
                            // cover clears it instead of reopening it.
                            StarRatingBar(Modifier.width(140.dp), rating = (booksRatingsMap[book.id] ?: 0).toDouble()) { rating: Int ->
                                onExpandedBookIdChange(0)
                                targetWidth = 0.dp
                                onRateBook(book.id, book.familyId, rating)
                            }
                            // Opening a book is only reachable from the expanded panel, not from
                            // the cover itself.
                            Text(text = stringResource(R.string.view_book), color = Theme.colors.primary, style = Theme.typography.heading6, modifier = Modifier
                                .padding(Theme.dimensions.paddingSmall)
                                .clickable { onViewBook(book) })
                        }
                    }
                }
        }
    }
}

/**
 * Preview uses nine sample books, no ratings and a blank message, so the overlay is hidden and
 * Continue is disabled.
 */
@PreviewScreenSizes
@Composable
private fun RecommendationsBookSelectorScreenPreview() {
    // The ids run from 1 to 9, so none of them collides with 0, the "nothing expanded" value.
    val books = buildList { (1..9).forEach { this.add(ComposePreviewBook(bookId = it).getBook()) } }
    AudiobooksAppTheme {
        RecommendationsBookSelectorScreen(
            books = books,
            message = "",
            confirmationText = "Continue",
            continueEnabled = false,
            booksRatingsMap = emptyMap(),
            onGuideMessageShown = {},
            onRateBook = { _, _, _ -> },
            onMoreBooks = {},
            onContinue = {},
            onClearRating = { _, _ -> },
            onViewBook = {}
        )
    }
}
