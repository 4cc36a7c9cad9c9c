/*
 * Draws up to four book covers in a two-by-two grid inside a square of side boxSize filled with
 * the theme's primary color. A cross of background-colored lines splits the square into quadrants,
 * and each quadrant shows one cover at half the box size. In previews, a bundled drawable fills
 * three quadrants instead of loading covers from their URLs.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookCover

/**
 * Only the first four entries of imagesURL are read, in order top-start, top-end, bottom-start,
 * bottom-end; any further entries are ignored.
 */
@Composable
fun BookListImageGrid(
    imagesURL: List<BookCover>,
    modifier: Modifier = Modifier,
    boxSize: Dp = 150.dp,
    borderWidth: Dp = 1.dp
) {
    // The primary background shows through any quadrant that has no image or whose image does not
    // fill its cell.
    Box(
        modifier = modifier
            .background(color = Theme.colors.primary)
            .size(boxSize),
        contentAlignment = Alignment.Center
    ) {
        // The two spacers form the horizontal and vertical dividers. They are centered by
        // contentAlignment and drawn before the images, so the images paint over them; with
        // boxSize 150 and borderWidth 1, each line spans 74.5 to 75.5 dp.
        Spacer(
            modifier = Modifier
                .background(color = Theme.colors.background)
                .height(borderWidth)
                .width(boxSize)
        )
        Spacer(
            modifier = Modifier
                .background(color = Theme.colors.background)
                .height(boxSize)
                .width(borderWidth)
        )
        // Inside inspection mode, such as a preview, no network load happens, so local tiles are
        // shown; the bottom-end cell is left empty there.
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(R.drawable.preview_book_tile),
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.TopStart)
            )
            Image(
                painter = painterResource(R.drawable.preview_book_tile),
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.TopEnd)
            )
            Image(
                painter = painterResource(R.drawable.preview_book_tile),
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.BottomStart)
            )
        } else {
            // getOrNull returns null past the end of the list, so a list of two covers leaves the
            // bottom two cells with a null model and nothing loaded, instead of throwing.
            AsyncImage(
                model = imagesURL.getOrNull(0)?.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.TopStart)
            )
            AsyncImage(
                model = imagesURL.getOrNull(1)?.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.TopEnd)
            )
            AsyncImage(
                model = imagesURL.getOrNull(2)?.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.BottomStart)
            )
            AsyncImage(
                model = imagesURL.getOrNull(3)?.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(boxSize / 2)
                    .align(Alignment.BottomEnd)
            )
        }


    }
}

@Composable
@PreviewLightDark
private fun BookListImageGridPreview() {
    AudiobooksAppTheme {
        // The covers passed here are not displayed, because the preview runs in inspection mode
        // and takes the drawable branch.
        com.lanvedex.androidapp.compose.components.BookListImageGrid(
            imagesURL = listOf(
                BookCover(
                    bookId = 1,
                    coverUrl = "",
                    iconBackgroundColor = ""
                ),
                BookCover(
                    bookId = 2,
                    coverUrl = "",
                    iconBackgroundColor = ""
                ),
                BookCover(
                    bookId = 3,
                    coverUrl = "",
                    iconBackgroundColor = ""
                ),
                BookCover(
                    bookId = 4,
                    coverUrl = "",
                    iconBackgroundColor = ""
                )
            )
        )
    }
}
