/*
 * Renders the placeholder shown when a list has nothing in it, choosing one of four layouts from
 * the list kind and the isFree flag. EmptyListScreen is the only public entry point: Wishlist and
 * CurrentListens go to the animated layouts, and MyLibrary goes to the layouts that can show
 * spotlight items. Each layout receives only the callbacks it uses. Both free-account layouts end
 * with SubBenefitsBlock, where isPremium picks between a contact-us link and a button. Nothing
 * here holds state beyond remembered resources and animations, so every recomposition routes again
 * from the current arguments.
 */
package com.lanvedex.androidapp.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.EmptyListPreviewParameterProvider
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.spotlight.SpotlightViewer
import com.lanvedex.androidapp.model.EmptyListType
import com.lanvedex.base.model.SpotlightItem

/**
 * Stateless dispatcher: audiobooksCount arrives already formatted and is only inserted into string
 * resources. onBrowseVIP reaches only DefaultEmptyList, and onContactUs reaches only the two free
 * layouts. For example, type = MyLibrary with isFree = false goes to MyLibraryEmptyList, and
 * onContactUs and onBrowseVIP are never called.
 */
@Composable
fun EmptyListScreen(
    type: EmptyListType,
    isFree: Boolean,
    audiobooksCount: String,
    isPremium: Boolean,
    spotlightContent: List<SpotlightItem>,
    onBrowseBooks: () -> Unit = {},
    onBrowseVIP: () -> Unit = {},
    onContactUs: () -> Unit = {},
    onSpotlightItemClicked: (SpotlightItem) -> Unit = {},
    onSpotlightItemDisplayed: (SpotlightItem) -> Unit = {}
) {
    // This is a when statement, not an expression, so a type matching neither branch emits nothing
    // at all.
    when (type) {
        is EmptyListType.Wishlist, is EmptyListType.CurrentListens -> {
            if (isFree) {
                DefaultFreeEmptyList(
                    isPremium = isPremium,
                    audiobooksCount = audiobooksCount,
                    type = type,
                    onContactUs = onContactUs
                )
            } else {
                DefaultEmptyList(
                    type = type,
                    onBrowseBooks = onBrowseBooks,
                    onBrowseVIP = onBrowseVIP,
                    audiobooksCount = audiobooksCount
                )
            }
        }

        is EmptyListType.MyLibrary -> {
            if (isFree) {
                MyLibraryFreeEmptyList(
                    isPremium = isPremium,
                    audiobooksCount = audiobooksCount,
                    spotlightContent = spotlightContent,
                    onContactUs = onContactUs,
                    onSpotlightItemClicked = onSpotlightItemClicked,
                    onSpotlightItemDisplayed = onSpotlightItemDisplayed
                )
            } else {
                MyLibraryEmptyList(
                    audiobooksCount = audiobooksCount,
                    spotlightContent = spotlightContent,
                    onBrowseBooks = onBrowseBooks,
                    onSpotlightItemClicked = onSpotlightItemClicked,
                    onSpotlightItemDisplayed = onSpotlightItemDisplayed
                )
            }
        }
    }
}

/**
 * Paid Wishlist or CurrentListens layout: a looping animation, two messages and underlined browse
 * links, shown only after the animation has loaded.
 */
@Composable
private fun DefaultEmptyList(
    type: EmptyListType,
    onBrowseBooks: () -> Unit,
    onBrowseVIP: () -> Unit,
    audiobooksCount: String
) {
    // remember has no key, so the resource picked on first composition stays for this call site.
    // Any type other than CurrentListens gets the wishlist animation.
    val animationRes = remember {
        if (type == EmptyListType.CurrentListens) {
            R.raw.library_animation_current_listens
        } else {
            R.raw.library_animation_wishlist
        }
    }

    // The composition loads asynchronously; value stays null while isLoading is true.
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    // Progress loops forever. It is read through a lambda at the LottieAnimation call, so the read
    // is deferred to the animation instead of happening in this function's body.
    val progress by animateLottieCompositionAsState(compositionResult.value, iterations = LottieConstants.IterateForever)

    // Returning early emits no UI, so the area stays blank until loading ends; the change in
    // isLoading then triggers the recomposition that draws the column.
    if (compositionResult.isLoading) return // wait until animation is ready

    // Padding comes after verticalScroll, so it is part of the scrolled content and scrolls with
    // it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LottieAnimation(composition = compositionResult.value, progress = { progress })

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // For CurrentListens the heading says nothing is being listened to; otherwise it uses the
        // wishlist heading.
        Text(
            text = stringResource(
                id = if (type == EmptyListType.CurrentListens) {
                    R.string.not_listening_to_any_books
                } else {
                    R.string.emptystate_wishlist_textview_1
                }
            ),
            color = Theme.colors.text,
            style = Theme.typography.heading6,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // audiobooksCount fills the format argument; with the preview's "100" that number appears
        // in the sentence.
        Text(
            text = stringResource(
                id = if (type == EmptyListType.CurrentListens) {
                    R.string.we_have_thousands_of_audiobooks_for_you_to_choose_from
                } else {
                    R.string.emptystate_wishlist_textview_2
                },
                audiobooksCount
            ),
            color = Theme.colors.text,
            style = Theme.typography.bold,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // A plain Text made clickable; the whole text bounds are the tap target.
        Text(
            text = stringResource(id = R.string.browse_audiobooks),
            modifier = Modifier.clickable { onBrowseBooks() },
            color = Theme.colors.primary,
            style = Theme.typography.heading4,
            textDecoration = TextDecoration.Underline
        )

        // Only CurrentListens gets the second link to VIP titles, with its own spacer so the gap
        // appears only with it.
        if (type == EmptyListType.CurrentListens) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            Text(
                text = stringResource(id = R.string.browse_vip_audiobooks),
                modifier = Modifier.clickable { onBrowseVIP() },
                color = Theme.colors.primary,
                style = Theme.typography.heading4,
                textDecoration = TextDecoration.Underline
            )
        }

        // Placed last inside the scrolling column so it scrolls with the content below the last
        // link.
        SpacerMiniPlayer()
    }
}

/**
 * Free MyLibrary layout. It has no animation, so there is no loading gate and it draws on first
 * composition.
 */
@Composable
private fun MyLibraryFreeEmptyList(
    isPremium: Boolean,
    audiobooksCount: String,
    spotlightContent: List<SpotlightItem>,
    onContactUs: () -> Unit,
    onSpotlightItemClicked: (SpotlightItem) -> Unit,
    onSpotlightItemDisplayed: (SpotlightItem) -> Unit
) {
    // The outer column has no padding, so SpotlightViewer spans the full width; only the inner
    // text block is padded.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.padding(Theme.dimensions.paddingRegular),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // uppercase() here is Kotlin's locale-independent conversion, applied after the
            // resource is resolved.
            Text(
                text = stringResource(id = R.string.you_have_a_free_account).uppercase(),
                color = Theme.colors.primary,
                style = Theme.typography.heading4
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            Text(
                text = stringResource(id = R.string.free_account_sample_text),
                color = Theme.colors.text,
                style = Theme.typography.heading4,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            Text(
                text = stringResource(id = R.string.start_free_trial_desc),
                color = Theme.colors.primary,
                style = Theme.typography.heading4
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            // The contact-us callback becomes the primary action of the benefits block, whichever
            // branch it shows.
            SubBenefitsBlock(
                isPremium = isPremium,
                audiobooksCount = audiobooksCount,
                onPrimaryButtonClicked = onContactUs
            )
        }

        // When the list is empty the viewer and its spacer are both skipped, so no gap is left
        // above SpacerMiniPlayer.
        if (spotlightContent.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            // isTablet is read from a boolean resource, so it follows the current configuration's
            // resource qualifiers.
            SpotlightViewer(
                items = spotlightContent,
                isTablet = booleanResource(R.bool.isTablet),
                onItemDisplayed = onSpotlightItemDisplayed,
                onItemClicked = onSpotlightItemClicked
            )
        }

        SpacerMiniPlayer()
    }
}

/**
 * Free Wishlist or CurrentListens layout. It uses the same remembered animation choice and loading
 * gate as DefaultEmptyList, but places the animation between the account messages.
 */
@Composable
private fun DefaultFreeEmptyList(
    isPremium: Boolean,
    audiobooksCount: String,
    type: EmptyListType,
    onContactUs: () -> Unit,
) {
    val animationRes = remember {
        if (type == EmptyListType.CurrentListens) {
            R.raw.library_animation_current_listens
        } else {
            R.raw.library_animation_wishlist
        }
    }

    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    val progress by animateLottieCompositionAsState(compositionResult.value, iterations = LottieConstants.IterateForever)

    // As in DefaultEmptyList, nothing is drawn until the animation has loaded.
    if (compositionResult.isLoading) return // wait until animation is ready

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.you_have_a_free_account).uppercase(),
            color = Theme.colors.primary,
            style = Theme.typography.heading4
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        Text(
            text = stringResource(id = R.string.free_account_sample_text),
            color = Theme.colors.primary,
            style = Theme.typography.heading4,
            textAlign = TextAlign.Center
        )
        // The fixed 200 dp height bounds the animation so the messages and benefits below stay
        // near the top of the scroll area.
        LottieAnimation(
            composition = compositionResult.value,
            progress = { progress },
            modifier = Modifier.height(200.dp)
        )
        Text(
            text = stringResource(id = R.string.start_free_trial_desc),
            color = Theme.colors.primary,
            style = Theme.typography.heading4
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // Same contact-us wiring as the free MyLibrary layout.
        SubBenefitsBlock(
            isPremium = isPremium,
            audiobooksCount = audiobooksCount,
            onPrimaryButtonClicked = onContactUs
        )

        SpacerMiniPlayer()
    }
}

/**
 * Paid MyLibrary layout: messages, an inline link in which only the first word is clickable, and
 * optional spotlight items.
 */
@Composable
private fun MyLibraryEmptyList(
    audiobooksCount: String,
    spotlightContent: List<SpotlightItem>,
    onBrowseBooks: () -> Unit,
    onSpotlightItemClicked: (SpotlightItem) -> Unit,
    onSpotlightItemDisplayed: (SpotlightItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.padding(Theme.dimensions.paddingRegular),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.empty_library_message),
                color = Theme.colors.primary,
                style = Theme.typography.heading4,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))
            Text(
                text = stringResource(id = R.string.start_browsing_for_first_listen),
                color = Theme.colors.primary,
                style = Theme.typography.heading8,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

            // The string is built in three parts: the "browse" word inside a span tagged "click",
            // an untagged space, and the count sentence in the text colour. Only the first part
            // carries the annotation that the click handler looks for.
            val annotatedText = buildAnnotatedString {
                // Every annotation pushed must be closed by pop(); the pop below ends the tagged
                // range right after the link word.
                pushStringAnnotation(tag = "click", annotation = "click")
                withStyle(
                    style = SpanStyle(
                        color = Theme.colors.primary,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(id = R.string.browse))
                }
                pop()
                append(" ")
                withStyle(style = SpanStyle(color = Theme.colors.text)) {
                    // stringResource can be called here because buildAnnotatedString's builder
                    // lambda is inline and runs inside this composable.
                    append(stringResource(id = R.string.paid_emptystate_browse_wishlist_text, audiobooksCount))
                }
            }
            // onClick is remembered with onBrowseBooks and annotatedText as keys. AnnotatedString
            // compares by content, so the rebuilt string does not replace the handler unless its
            // text or styles change.
            ClickableText(
                text = annotatedText,
                style = Theme.typography.heading8.copy(textAlign = TextAlign.Center),
                onClick = remember(onBrowseBooks, annotatedText) {
                    { offset ->
                        val annotation = annotatedText.getStringAnnotations(tag = "click", start = offset, end = offset).firstOrNull()
                        // Querying the single offset yields the "click" annotation only when the
                        // tap lands on the link word. A tap on the space or the sentence gives an
                        // empty list, firstOrNull returns null, and nothing is called.
                        annotation?.let { onBrowseBooks() }
                    }
                }
            )
        }

        if (spotlightContent.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
            SpotlightViewer(
                items = spotlightContent,
                isTablet = booleanResource(R.bool.isTablet),
                onItemDisplayed = onSpotlightItemDisplayed,
                onItemClicked = onSpotlightItemClicked
            )
        }

        SpacerMiniPlayer()
    }
}

/**
 * Shows four fixed benefit rows, then one call to action chosen by isPremium. Both options call
 * onPrimaryButtonClicked.
 */
@Composable
private fun SubBenefitsBlock(
    isPremium: Boolean,
    audiobooksCount: String,
    onPrimaryButtonClicked: () -> Unit,
) {
    // Icons come from the com.lanvedex.androidapp R class and texts from the app R. Only the first
    // row takes audiobooksCount as a format argument, and all four are resolved again on every
    // composition.
    val list = listOf(
        Pair(painterResource(id = com.lanvedex.androidapp.R.drawable.icon_bullet_premiumaudiobooks), stringResource(id = R.string.premium_banner_2, audiobooksCount)),
        Pair(painterResource(id = com.lanvedex.androidapp.R.drawable.icon_bullet_vip), stringResource(id = R.string.subscribe_for_more_2)),
        Pair(painterResource(id = com.lanvedex.androidapp.R.drawable.icon_bullet_deals), stringResource(id = R.string.subscribe_for_more_3)),
        Pair(painterResource(id = com.lanvedex.androidapp.R.drawable.icon_bullet_memberperks), stringResource(id = R.string.subscribe_for_more_4))
    )

    Column(
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row is followed by its own small spacer, so the last row also gets one before the
        // larger gap below.
        list.forEach {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null because the text beside each icon carries the
                // meaning. The height is fixed at 20 dp and the colour comes from a theme tint.
                Icon(
                    painter = it.first,
                    contentDescription = null,
                    modifier = Modifier.height(20.dp),
                    tint = Theme.colors.textBlueToWhite
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
                Text(text = it.second, color = Theme.colors.text, style = Theme.typography.heading8)
            }
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXSmall))
        }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // When isPremium is false, only the underlined "contact us" text is clickable; the "to get
        // started" text next to it has no handler.
        if (!isPremium) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.contact_us),
                    modifier = Modifier.clickable { onPrimaryButtonClicked() },
                    color = Theme.colors.primary,
                    style = Theme.typography.heading8,
                    textDecoration = TextDecoration.Underline
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = stringResource(id = R.string.to_get_started),
                    style = Theme.typography.heading6
                )
            }
        } else {
            // When isPremium is true, a full-width rounded button with an hourglass icon is shown
            // instead. It stays clickable and calls the same callback.
            Button(
                onClick = onPrimaryButtonClicked,
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingXXLarge)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Theme.colors.primaryNew)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_hourglass),
                    contentDescription = null
                )
                Text(text = "Waiting for confirmation")
            }
        }
    }
}

/**
 * Rendered twice, in light and night mode, once for each pair of type and isFree that the provider
 * supplies.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun EmptyListScreenPreview(
    @PreviewParameter(EmptyListPreviewParameterProvider::class) previewParameter: Pair<EmptyListType, Boolean>
) {
    AudiobooksAppTheme {
        // Arguments are positional: type, isFree, a count of "100", isPremium = false so the
        // contact-us link shows, and an empty spotlight list so no viewer is drawn.
        EmptyListScreen(
            previewParameter.first,
            previewParameter.second,
            "100",
            false,
            emptyList()
        )
    }
}
