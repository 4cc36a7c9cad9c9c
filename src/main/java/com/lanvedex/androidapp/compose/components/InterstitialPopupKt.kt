/*
 * Shows a full-screen popup of swipeable illustrated pages, each of which can carry a looping
 * Lottie animation, with an optional confetti overlay on top. One pager state drives everything:
 * the dot indicator and the bottom-right button both read its current page. The button steps
 * forward one page at a time through a coroutine, and on the last page it calls onClose, as the
 * top-right close icon always does. All elements are children of one Box, so later children draw
 * above earlier ones, and the confetti, drawn last, covers the whole popup.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.base.model.SwipePopupPagerModel

import kotlinx.coroutines.launch

/**
 * Each entry in models becomes one page, matched by pager page index. onClose is the only exit,
 * reached from the close icon or from the button on the last page.
 */
@Composable
fun InterstitialPopup(
    models: ArrayList<SwipePopupPagerModel>,
    showConfetti: Boolean,
    onClose: () -> Unit,
) {
    AudiobooksAppTheme {
        // The scope is tied to this composition and is needed because animateScrollToPage suspends
        // while the click handler does not.
        val coroutineScope = rememberCoroutineScope()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            // Both values are remembered without keys, so they are taken from the first
            // composition; for three models pageCount is 3 and lastIndex is 2.
            val pageCount = remember { models.count() }
            val lastIndex = remember { pageCount - 1 }
            // The dots and the button read currentPage from this state during composition, so both
            // recompose whenever the visible page changes.
            val pagerState = rememberPagerState(pageCount = { pageCount })

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .background(
                        colorResource(id = R.color.primary_fill_color_6),
                    )
                    .testTag("interstitialPager")
            ) { page ->
                BoxWithConstraints {
                    // The illustration fills the whole page, and any animation below is drawn over
                    // it in the same BoxWithConstraints.
                    Image(
                        painter = painterResource(id = models[page].imageId),
                        contentDescription = "Page: $page",
                        modifier = Modifier.fillMaxSize(),
                    )
                    // A resource id of 0 marks a page without animation, so only pages with a
                    // non-zero id load a Lottie composition.
                    if (models[page].lottieAnimRes != 0) {

                        // The column is aligned to the top centre, and its spacer takes 30% of the
                        // page height, which pushes the animation down about a third of the way.
                        Column(
                            modifier = Modifier.align(alignment = Alignment.TopCenter),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // space above the lottie animation
                            Spacer(modifier = Modifier.fillMaxHeight(.3f))
                            // The composition is parsed from the raw resource, and the delegated
                            // value stays null until loading finishes, during which nothing is
                            // drawn.
                            val lottieComposition by rememberLottieComposition(
                                LottieCompositionSpec.RawRes(models[page].lottieAnimRes),
                            )

                            // Progress loops forever at 1.25 times normal speed while this page
                            // stays composed.
                            val lottieAnimState by animateLottieCompositionAsState(
                                lottieComposition,
                                speed = 1.25f,
                                iterations = LottieConstants.IterateForever,
                            )
                            // Progress is passed as a lambda, so the animated value is read when
                            // drawing and not in this composition.
                            LottieAnimation(
                                composition = lottieComposition,
                                progress = { lottieAnimState },
                            )
                        }
                    }
                }
            }

            // Declared after the pager, the close control sits above it in the top-right corner
            // and takes taps there; its test tag and its content description both use the close
            // string.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .align(alignment = Alignment.TopEnd)
                    .testTag(stringResource(com.lanvedex.androidapp.app.R.string.close))
                    .clickable(
                        onClick = onClose
                    )
            ) {
                Image(
                    painter = painterResource(com.lanvedex.androidapp.app.R.drawable.popup_x),
                    contentDescription = stringResource(id = com.lanvedex.androidapp.app.R.string.close),
                    modifier = Modifier.size(16.dp),
                )
            }

            // Dot indicator
            if (pageCount > 1) {
                // The dot row is pinned to the bottom centre and appears only when there is more
                // than one page, because a single dot would show no position.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.BottomCenter)
                        .padding(32.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (i in 0 until pageCount) {
                        // The dot for the current page is filled with button blue, and every other
                        // dot is transparent with a blue outline.
                        val isCurrentPage = pagerState.currentPage == i
                        val circleColor =
                            if (isCurrentPage) colorResource(id = R.color.button_blue) else Color.Transparent
                        val circleBorder = remember(isCurrentPage) { if (isCurrentPage) 0.dp else 1.dp }
                        // The same theme dimension sets both the dot diameter and the gap between
                        // dots.
                        val circleSize = LocalDimensions.current.paddingXSmall
                        Box(
                            modifier = Modifier
                                .size(circleSize)
                                .clip(CircleShape)
                                .background(circleColor)
                                .border(
                                    circleBorder,
                                    colorResource(id = R.color.button_blue),
                                    CircleShape
                                )
                        )
                        // With three pages the row reads dot, gap, dot, gap, dot, so the dots stay
                        // centred without a trailing gap.
                        if (i != lastIndex) {
                            // don't add space after last dot
                            Spacer(modifier = Modifier.size(LocalDimensions.current.paddingXSmall))
                        }
                    }
                }
            }

            // The advance button is pinned to the bottom-right corner, and its click handler reads
            // the current page at click time, not at composition.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.BottomEnd)
                    .padding(16.dp)
                    .clickable {
                        // the last page closes the popup, the others move on to the next page
                        if (pagerState.currentPage == lastIndex) {
                            // On the last page the button closes the popup instead of scrolling.
                            onClose()
                        } else {
                            // The scroll runs in the remembered scope, so a recomposition does not
                            // cancel it partway through.
                            coroutineScope.launch {
                                // Starting on page 0 of two pages, the pager animates to page 1;
                                // currentPage then equals lastIndex, and the button changes to the
                                // got-it style.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }
            ) {
                // One flag switches the fill, the text colour and the label together, so the
                // button looks different on the final page.
                val isLastPage = pagerState.currentPage == lastIndex

                val backgroundColor =
                    if (isLastPage) colorResource(id = R.color.button_blue) else Color.Transparent
                val borderWidth = remember { if (isLastPage) 0.dp else 1.dp }

                // On the last page the text colour contrasts with the blue fill; on other pages it
                // is blue on a transparent background.
                val textColor = if (isLastPage) {
                    colorResource(id = R.color.secondary_text_color_6)
                } else {
                    colorResource(id = R.color.button_blue)
                }

                val label = if (isLastPage) {
                    stringResource(com.lanvedex.androidapp.app.R.string.got_it)
                } else {
                    stringResource(com.lanvedex.androidapp.app.R.string.next)
                }
                // The clip comes before background and border so that the fill follows the 5dp
                // rounded corners; the padding is applied last, so it sits inside the border
                // around the label.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .border(
                            borderWidth,
                            colorResource(id = R.color.button_blue),
                            RoundedCornerShape(5.dp)
                        )
                        .padding(
                            vertical = LocalDimensions.current.paddingXSmall,
                            horizontal = LocalDimensions.current.paddingLarge,
                        )
                ) {
                    // The label uses the theme's heading6 style, with its colour and text chosen
                    // above.
                    Text(
                        text = label,
                        color = textColor,
                        style = LocalTypography.current.heading6,
                    )
                }
            }

            // The confetti is composed last, so it draws above the pager and the buttons. This
            // overload plays the animation by itself, with no progress supplied.
            if (showConfetti) {
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_confetti))

                LottieAnimation(composition = composition)

            }
        }

    }
}

@Composable
private fun InterstitialPopupBookListPreview() {
    // A single page shows no dots, and the button reads got-it from the start because page 0 is
    // also lastIndex.
    val previewItems = arrayListOf(
        SwipePopupPagerModel(com.lanvedex.androidapp.app.R.drawable.booklist_interstitial),
    )
    Surface {
        InterstitialPopup(
            models = previewItems,
            showConfetti = true,
            onClose = {},
        )
    }
}


@Composable
private fun InterstitialPopupMyInfoPreview() {
    // The first page plays an animation over its image, and the second has none, so both branches
    // of the id check are shown.
    val previewItems = arrayListOf(
        SwipePopupPagerModel(
            com.lanvedex.androidapp.app.R.drawable.my_info_interstitial,
            com.lanvedex.androidapp.app.R.raw.follow_button,
        ),
        SwipePopupPagerModel(com.lanvedex.androidapp.app.R.drawable.my_info_interstitial_2),
    )
    Surface {
        InterstitialPopup(
            models = previewItems,
            showConfetti = true,
            onClose = {},
        )
    }
}

@Composable
private fun InterstitialPopupCommunityPreview() {
    val previewItems = arrayListOf(
        SwipePopupPagerModel(com.lanvedex.androidapp.app.R.drawable.community_interstitial),
    )
    Surface {
        InterstitialPopup(
            models = previewItems,
            showConfetti = true,
            onClose = {},
        )
    }
}

@Composable
private fun InterstitialPopupVIPPreview() {
    // Two pages without animations show two dots, and the button reads next on the first page and
    // got-it on the second.
    val previewItems = arrayListOf(
        SwipePopupPagerModel(com.lanvedex.androidapp.app.R.drawable.vip_interstitial_1),
        SwipePopupPagerModel(com.lanvedex.androidapp.app.R.drawable.vip_interstitial_2),
    )
    Surface {
        InterstitialPopup(
            models = previewItems,
            showConfetti = true,
            onClose = {},
        )
    }
}
