/*
 * Shows a full-screen popup that pages through one or more images, with an optional looping Lottie
 * animation over each page, a close icon, page dots and a Next / Got it button. The pager state
 * drives everything else: the dots, the button's colours and text, and whether a tap advances or
 * closes all read pagerState.currentPage and compare it with lastIndex. onClose is called from
 * both the close icon and the button on the last page; the popup does not hide itself. When
 * showConfetti is true, a confetti animation is drawn over the whole popup.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.SwipePopupPagerModel

import kotlinx.coroutines.launch

@Composable
fun InterstitialPopup(
    models: ArrayList<SwipePopupPagerModel>,
    showConfetti: Boolean,
    onClose: () -> Unit
) {
    AudiobooksAppTheme {
        // The scope is tied to this composition and is needed because animateScrollToPage is a
        // suspend call that can't run directly inside a click handler.
        val scope = rememberCoroutineScope()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            // Both values are fixed at first composition, so the pager, dots and last-page checks
            // all work from the size models had then.
            val pageCount = remember { models.size }
            val lastIndex = remember { pageCount - 1 }
            // The page count comes from a lambda, so the pager asks for it when needed rather than
            // holding a copy.
            val pagerState = rememberPagerState { pageCount }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .background(Theme.colors.background)
                    .testTag("interstitialPager")
            ) { page ->
                Box(
                    modifier = Modifier
                ) {
                    // Each page fills the pager with its image, and the page index is used as the
                    // content description.
                    Image(
                        painterResource(
                            id = models[page].imageId
                        ),
                        contentDescription = "Page: $page",
                        modifier = Modifier.fillMaxSize()
                    )
                    // A resource id of 0 means no resource on Android, so pages without an
                    // animation draw only their image.
                    if (models[page].LottieAnimRes != 0) {
                        Column(modifier = Modifier.align(Alignment.TopCenter)) {
                            // The spacer pushes the animation down by about 30% of the height
                            // available to the column, so it sits over the upper part of the
                            // image.
                            Spacer(Modifier.fillMaxHeight(.3f))
                            val composition by rememberLottieComposition(
                                spec = LottieCompositionSpec.RawRes(models[page].LottieAnimRes)
                            )
                            // The animation loops forever at 1.25 times normal speed for as long
                            // as its page stays composed.
                            val progress by animateLottieCompositionAsState(
                                composition,
                                speed = 1.25f,
                                iterations = LottieConstants.IterateForever,
                            )
                            // Progress is passed as a lambda so the state is read while drawing,
                            // which spares the page a recomposition on every frame.
                            LottieAnimation(composition, { progress })
                        }
                    }
                }
            }
            // Declared after the pager so it draws on top of it; clickable comes after padding, so
            // only the 16dp icon responds to taps.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.TopEnd)
                    .testTag(stringResource(R.string.close))
                    .clickable { onClose() },
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Image(
                    painterResource(
                        id = R.drawable.popup_x
                    ),
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier.size(16.dp)
                )
            }
            // Dots are shown only when there is more than one page.
            if (pageCount > 1) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(32.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each dot is filled blue with no border when it is the current page, and
                    // otherwise transparent with a 1dp outline. For 3 pages on page 1, dot 1 is
                    // filled, dots 0 and 2 are outlined, and spacers follow dots 0 and 1 but not
                    // dot 2.
                    repeat(pageCount) { i ->
                        val color =
                            if (pagerState.currentPage == i) Theme.colors.blue else Color.Transparent
                        // Keyed on currentPage, so the width is worked out again each time the
                        // page changes.
                        val borderWidth = remember(pagerState.currentPage) {
                            if (pagerState.currentPage == i) {
                                0.dp
                            } else {
                                1.dp
                            }
                        }
                        Box(
                            modifier = Modifier
                                .size(Theme.dimensions.paddingXSmall)
                                .clip(CircleShape)
                                .background(color)
                                .border(
                                    borderWidth,
                                    Theme.colors.textBlueToWhite,
                                    CircleShape
                                )
                        )
                        if (i != lastIndex) {
                            Spacer(modifier = Modifier.size(Theme.dimensions.paddingXSmall))
                        }
                    }
                }
            }
            // The same button either advances or finishes. For 3 pages (lastIndex 2), a tap on
            // page 0 animates to page 1, and a tap on page 2 calls onClose. Because padding comes
            // before clickable, the outer 16dp margin does not take taps.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp)
                    .clickable {
                        // Closes on the last page, otherwise moves to the next one
                        if (pagerState.currentPage == lastIndex) {
                            onClose()
                        } else {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }
            ) {
                // On the last page the button is filled blue with white text, and on earlier pages
                // it is transparent with blue-to-white text.
                val color =
                    if (pagerState.currentPage == lastIndex) Theme.colors.blue else Color.Transparent
                val textColor =
                    if (pagerState.currentPage == lastIndex) Theme.colors.textWhite else Theme.colors.textBlueToWhite
                val borderWidth = remember {
                    if (pagerState.currentPage == lastIndex) {
                        0.dp
                    } else {
                        1.dp
                    }
                }
                // The label switches between the got_it and next string resources, using the same
                // last-page test as the click handler.
                val text =
                    if (pagerState.currentPage == lastIndex) stringResource(R.string.got_it) else stringResource(
                        R.string.next
                    )
                // The shape is clipped before the background and border are applied, so the fill
                // and the outline both follow the 5dp rounded corners.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(color)
                        .border(
                            borderWidth,
                            Theme.colors.blue,
                            RoundedCornerShape(5.dp)
                        )
                        .padding(
                            horizontal = Theme.dimensions.paddingLarge,
                            vertical = Theme.dimensions.paddingXSmall
                        )
                ) {
                    Text(
                        text = text,
                        color = textColor,
                        style = Theme.typography.heading6
                    )
                }
            }
            // Drawn last in the outer Box, so the confetti covers the pager and the buttons; with
            // no progress or iteration settings given, it plays once.
            if (showConfetti) {
                val comp by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(com.lanvedex.androidapp.R.raw.animation_confetti)
                )
                LottieAnimation(comp)
            }
        }
    }
}

/**
 * Previews a two-page popup in which the first page has an animation, so the dots and the Next
 * button both appear.
 */
@Preview
@Composable
private fun InterstitialPopupMyInfoPreview() {
    val previewItems = arrayListOf(
        SwipePopupPagerModel(
            R.drawable.my_info_interstitial,
            R.raw.follow_button
        ),
        SwipePopupPagerModel(
            R.drawable.my_info_interstitial_2
        )
    )
    Surface {
        InterstitialPopup(
            previewItems,
            true
        ) {}
    }
}

@Preview
@Composable
private fun InterstitialPopupBookListPreview() {
    // A single page, so no dots are drawn and the button starts as Got it.
    val previewItems = arrayListOf(
        SwipePopupPagerModel(
            R.drawable.booklist_interstitial
        )
    )
    Surface {
        InterstitialPopup(
            previewItems,
            true
        ) {}
    }
}

@Preview
@Composable
private fun InterstitialPopupCommunityPreview() {
    // Another single-page case, shown with confetti enabled.
    val previewItems = arrayListOf(
        SwipePopupPagerModel(
            R.drawable.community_interstitial
        )
    )
    Surface {
        InterstitialPopup(
            previewItems,
            true
        ) {}
    }
}
