/*
 * Shows a promotional offer screen and routes the user's choice back to the caller through
 * callbacks. PromoOfferScreen gets a PromoOfferViewModel from Hilt, renders its state as an error,
 * loading or success screen, asks it to initialize once, and listens for a one-shot event that
 * closes the screen. On success, PromoOfferUI stacks a header with the title and prices, a body
 * with the description and terms, and a pinned button block. Accepting hands the state's promoId
 * to onPromotionAccept; "no thanks" and a stale-offer event both call onCancel.
 */
package com.lanvedex.androidapp.features.promos

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.CaliforniaTermsOfService
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.TopAppBarABC
import com.lanvedex.androidapp.compose.components.TopAppBarAction
import com.lanvedex.androidapp.compose.components.TopAppBarColor
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.config.FlavorConfig
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.utils.openInBrowser
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Stateful entry point: it owns the view model and maps its state and events onto the stateless
 * PromoOfferUI, so navigation stays with the caller's four callbacks.
 */
@Composable
fun PromoOfferScreen(
    onBackClick: () -> Unit,
    onProfileClick: () -> Unit,
    onPromotionAccept: (String) -> Unit,
    onCancel: () -> Unit
) {
    // hiltViewModel ties the instance to the nearest ViewModelStoreOwner, so recomposition reuses
    // the same view model and state survives.
    val model = hiltViewModel<PromoOfferViewModel>()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes made in the background are seen on return.
    val promoState by model.state.collectAsStateWithLifecycle()
    // receiveAsFlow reads a channel, so each event is consumed once and is not replayed on
    // recomposition or to a second collector.
    EventEffect(model.event.receiveAsFlow()) {
        when (it) {
            is PromoOfferUIEvent.StaleOffer -> {
                // A stale offer leaves the screen the same way as the "no thanks" button, through
                // onCancel.
                onCancel()
            }
        }
    }

    // The state is read into a local val so that smart casts work in each branch; only Success
    // renders the offer and its callbacks.
    when (val state = promoState) {
        is PromoOfferUIState.Error -> ErrorScreen(
            message = state.message
        )

        is PromoOfferUIState.Loading -> LoadingScreen()
        is PromoOfferUIState.Success -> PromoOfferUI(
            state = state,
            onBackClick = onBackClick,
            onProfileClick = onProfileClick,
            onPromotionAccept = { onPromotionAccept(state.promoId) },
            onCancel = onCancel
        )
    }
    // The Unit key makes onInitialize run once when the screen enters composition, not on every
    // recomposition; it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        model.onInitialize()
    }
}

/**
 * Stateless layout of the success state, which the previews also call directly; it decides the CTA
 * text and the tablet flag once and passes them down.
 */
@Composable
private fun PromoOfferUI(
    state: PromoOfferUIState.Success,
    onBackClick: () -> Unit,
    onProfileClick: () -> Unit,
    onPromotionAccept: () -> Unit,
    onCancel: () -> Unit
) {
    // The value comes from the resource qualifiers of the current configuration and drives all the
    // text sizes, padding and button shapes below.
    val isTablet = booleanResource(R.bool.isTablet)
    // Fallback label used when the offer carries no CTA text of its own.
    val ctaDefault = stringResource(id = R.string.purchase_now)
    Scaffold {
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
        ) {
            // weight(1f) gives this column the height left after ButtonsBlock and the spacer are
            // measured, so the buttons stay at the bottom while the header and body share the
            // rest.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {
                PromoOfferHeader(
                    title = state.promoTitle,
                    previousPrice = state.previousPrice,
                    price = state.promoPrice,
                    isPrepaid = state.isPrepaid,
                    isTablet = isTablet,
                    onBackClick = onBackClick,
                    onProfileClick = onProfileClick
                )
                PromoOfferBody(
                    description = state.promoDescription,
                    cta = state.cta ?: ctaDefault,
                    isTablet = isTablet,
                    californiaTerms = state.californiaTerms
                )
            }
            ButtonsBlock(
                isTablet = isTablet,
                cta = state.cta ?: ctaDefault,
                onPromotionAccept = onPromotionAccept,
                onCancel = onCancel,
                modifier = Modifier.padding(horizontal = 56.dp)
            )
            // Added after the buttons so that it is part of the bottom area the weighted column
            // leaves room for.
            SpacerMiniPlayer()
        }
    }
}

/**
 * Draws the offer's title and pricing over a cropped background, with the top bar inside the same
 * box so the background also covers it.
 */
@Composable
private fun PromoOfferHeader(
    title: String,
    previousPrice: String,
    price: String,
    isPrepaid: Boolean,
    isTablet: Boolean,
    onBackClick: () -> Unit,
    onProfileClick: () -> Unit
) {
    Box {
        // matchParentSize sizes the image to the Box after the Column is measured, so the
        // background takes the header's height and does not change it.
        Image(
            modifier = Modifier.matchParentSize(),
            painter = painterResource(id = R.drawable.bg_polygon),
            contentScale = ContentScale.Crop,
            contentDescription = null,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopAppBarABC(
                actions = listOf(TopAppBarAction.Profile(onProfileClick)),
                onBackPressed = onBackClick,
                color = TopAppBarColor.Transparent
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
            // Title and prices are shown in upper case; uppercase() is locale-independent.
            Text(
                modifier = Modifier.padding(horizontal = Theme.dimensions.paddingLarge),
                text = title.uppercase(),
                style = Theme.typography.heading3,
                color = Theme.colors.textWhite,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
            // Prepaid offers hide the struck-through previous price and the "per month" label, but
            // the spacers around them stay, so the vertical rhythm is the same.
            if (!isPrepaid) {
                Text(
                    text = previousPrice.uppercase(),
                    style = if (isTablet) Theme.typography.listBold.copy(fontSize = 18.sp) else Theme.typography.listBold,
                    textDecoration = TextDecoration.LineThrough,
                    color = Theme.colors.textWhite
                )
            }
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXSmall))
            Text(
                text = price.uppercase(),
                style = Theme.typography.heading3,
                color = Theme.colors.textWhite
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXSmall))
            if (!isPrepaid) {
                Text(
                    text = stringResource(R.string.per_month),
                    style = Theme.typography.heading7,
                    color = Theme.colors.textWhite
                )
            }
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
        }
    }
}

/**
 * Shows the offer description and, below it, either the generic terms sentence or the
 * California-specific terms, depending on whether californiaTerms is blank.
 */
@Composable
fun PromoOfferBody(
    description: String,
    cta: String,
    isTablet: Boolean,
    californiaTerms: String
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 56.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Lifted by paddingXSmall, with only the top corners rounded, in the background
            // colour.
            Surface(
                modifier = Modifier.offset(y = -Theme.dimensions.paddingXSmall),
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                color = Theme.colors.background
            ) {

            }
        }
        // Description and terms share one scrollable column, so long California text scrolls
        // instead of pushing into the buttons.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = if (californiaTerms.isNotBlank()) Arrangement.Top else Arrangement.SpaceBetween
        ) {
            Column {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
                // On phones the horizontal inset is a fixed 56.dp, which matches the button block;
                // tablets use the theme's paddingXXXLarge.
                Text(
                    modifier = Modifier.padding(
                        horizontal = if (isTablet) Theme.dimensions.paddingXXXLarge else 56.dp
                    ),
                    text = description,
                    style = if (isTablet) Theme.typography.heading8.copy(
                        lineHeight = 30.sp,
                        fontSize = 20.sp
                    ) else Theme.typography.heading8.copy(
                        lineHeight = 20.sp
                    ),
                    color = Theme.colors.text
                )
                // A blank californiaTerms gets the larger gap (paddingXXLarge) before the terms
                // heading, and non-blank text gets paddingLarge.
                Spacer(
                    modifier = Modifier.height(
                        if (californiaTerms.isBlank()) Theme.dimensions.paddingXXLarge else Theme.dimensions.paddingLarge
                    )
                )
            }
            Column {
                Text(
                    text = stringResource(id = R.string.sign_up_terms_of_use).uppercase(),
                    style = if (isTablet) Theme.typography.heading7.copy(fontSize = 20.sp) else Theme.typography.heading7,
                    color = Theme.colors.textBlueToWhite,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(
                        horizontal = if (isTablet) Theme.dimensions.paddingXXXLarge else 56.dp
                    )
                )
                Spacer(
                    modifier = Modifier.height(
                        if (californiaTerms.isBlank()) Theme.dimensions.paddingXSmall else Theme.dimensions.paddingLarge
                    )
                )
                // isBlank is true for empty or whitespace-only text, so such values also show the
                // generic Terms sentence with a 48.dp bottom gap.
                if (californiaTerms.isBlank()) {
                    Terms(cta = cta, isTablet = isTablet)
                    Spacer(modifier = Modifier.height(48.dp))
                } else {
                    // Only reached for non-blank text; it uses a 48.dp inset rather than the 56.dp
                    // used by the other body text.
                    CaliforniaTermsOfService(
                        californiaTermsOfUse = californiaTerms,
                        isTablet = isTablet,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 48.dp)
                    )
                }
            }
        }
    }
}

/**
 * Primary accept button and secondary "no thanks" text button, stacked and centred.
 */
@Composable
private fun ButtonsBlock(
    isTablet: Boolean,
    cta: String,
    onPromotionAccept: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(Theme.dimensions.paddingXSmall))
        // One modifier is shared by both buttons, so they always have the same size. Tablets get
        // wrap-content width at 72.dp tall and phones get full width at 48.dp. align centres them
        // in the Column.
        val buttonModifier =
            (if (isTablet) Modifier
                .wrapContentWidth()
                .height(72.dp) else Modifier
                .fillMaxWidth()
                .height(48.dp)).align(Alignment.CenterHorizontally)
        // Accepting calls onPromotionAccept, which PromoOfferScreen binds to the current promoId.
        Button(
            shape = RoundedCornerShape(8.dp),
            modifier = buttonModifier,
            onClick = onPromotionAccept,
            colors = ButtonDefaults.buttonColors(
                containerColor = Theme.colors.primaryNew
            )
        ) {
            // On tablets the width wraps the text, so the horizontal padding here sets how wide
            // the button is.
            Text(
                modifier = if (isTablet) Modifier.padding(horizontal = Theme.dimensions.paddingLarge) else Modifier,
                text = cta,
                style = if (isTablet) Theme.typography.heading6.copy(fontSize = 24.sp) else Theme.typography.heading6,
                color = Theme.colors.textWhite,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.size(Theme.dimensions.paddingXSmall))
        // Dismissal runs onCancel, the same callback the stale-offer event uses.
        TextButton(
            shape = RoundedCornerShape(8.dp),
            modifier = buttonModifier,
            onClick = onCancel
        ) {
            Text(
                modifier = if (isTablet) Modifier.padding(horizontal = Theme.dimensions.paddingXXXLarge) else Modifier,
                text = stringResource(id = R.string.sign_up_no_thanks),
                style = if (isTablet) Theme.typography.listBold.copy(fontSize = 20.sp) else Theme.typography.listBold,
                color = Theme.colors.text
            )
        }
        Spacer(modifier = Modifier.size(Theme.dimensions.paddingXXSmall))
    }
}

/**
 * Builds the sentence that quotes the CTA label and ends in a tappable terms-of-use link, then
 * opens that link in a browser.
 */
@Composable
private fun Terms(
    cta: String,
    isTablet: Boolean,
) {
    val context = LocalContext.current
    // The sentence is built from four styled spans: plain text, the CTA in heading8, more plain
    // text, and the link in underlined heading6. Tablets raise every span to 20.sp.
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = (if (isTablet) Theme.typography.bold.copy(fontSize = 20.sp) else Theme.typography.bold)
                .copy(
                    color = Theme.colors.text
                ).toSpanStyle()
        ) {
            append("By tapping on ")
        }
        withStyle(
            style = (if (isTablet) Theme.typography.heading8.copy(fontSize = 20.sp) else Theme.typography.heading8)
                .copy(
                    color = Theme.colors.text
                )
                .toSpanStyle()
        ) {
            append(cta)
        }
        withStyle(
            style = (if (isTablet) Theme.typography.bold.copy(fontSize = 20.sp) else Theme.typography.bold)
                .copy(
                    color = Theme.colors.text
                )
                .toSpanStyle()
        ) {
            append(" and taking advantage of this special offer, you accept the Taletrack.example ")
        }
        withStyle(
            style = (if (isTablet) Theme.typography.heading6.copy(fontSize = 20.sp) else Theme.typography.heading6).copy(
                color = Theme.colors.textBlueToWhite,
                textDecoration = TextDecoration.Underline
            ).toSpanStyle()
        ) {
            // Only the text appended between push and pop carries the "terms" annotation, so only
            // the link text opens the URL from FlavorConfig.termsOfUseLink.
            pushStringAnnotation(
                tag = "terms",
                annotation = FlavorConfig.termsOfUseLink
            )
            append(stringResource(id = R.string.sign_up_tou_bottom_txt_4))
            pop()
        }
    }
    // The click offset is a character index. With start and end both set to it,
    // getStringAnnotations returns only annotations covering that character, so taps outside the
    // link return an empty list and do nothing.
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(tag = "terms", start = offset, end = offset)
                .firstOrNull()
                ?.let {
                    // The annotation item holds the link string, which is parsed into a Uri for
                    // openInBrowser.
                    context.openInBrowser(Uri.parse(it.item))
                }
        },
        style = TextStyle(
            lineHeight = 20.sp
        ),
        modifier = Modifier.padding(
            horizontal = if (isTablet) Theme.dimensions.paddingXXXLarge else 56.dp
        )
    )
}

/**
 * Preview of the generic-terms branch: californiaTerms is empty, so Terms is shown, and isPrepaid
 * false shows both prices and the "per month" label.
 */
@Preview
@Composable
private fun PromoOfferScreenPreview() {
    AudiobooksAppTheme() {
        PromoOfferUI(
            state = PromoOfferUIState.Success(
                promoId = "",
                promoTitle = "1 Audiobook \n" + " (and 1 bonus vip book at month)",
                promoDescription = "Reactivate your account to receive a special rate of #dollars off for the first three months, then at #dollars per month until cancelled.",
                promoPrice = "$14.95 (usd)",
                previousPrice = "$11.95 (usd)",
                isPrepaid = false,
                cta = "Purchase Now",
                californiaTerms = ""
            ),
            onBackClick = { },
            onProfileClick = { },
            onPromotionAccept = { },
            onCancel = { }
        )
    }
}

/**
 * Preview of the California branch with non-blank terms text.
 */
@Preview
@Composable
private fun PromoOfferScreenCaliforniaPreview() {
    // 30 copies of a 21-character phrase give 630 characters, enough to show wrapping inside the
    // scrollable body.
    val californiaText = "California terms 123 ".repeat(30)
    AudiobooksAppTheme {
        PromoOfferUI(
            state = PromoOfferUIState.Success(
                promoId = "",
                promoTitle = "1 Audiobook \n" + " (and 1 bonus vip book at month)",
                promoDescription = "Reactivate your account to receive a special rate of #dollars off for the first three months, then at #dollars per month until cancelled.",
                promoPrice = "$14.95 (usd)",
                previousPrice = "$11.95 (usd)",
                isPrepaid = false,
                cta = "Purchase Now",
                californiaTerms = californiaText
            ),
            onBackClick = { },
            onProfileClick = { },
            onPromotionAccept = { },
            onCancel = { }
        )
    }
}

/**
 * Preview with much longer terms text; the layout still follows the isTablet resource of the
 * preview's configuration.
 */
@Preview
@Composable
private fun PromoOfferScreenTabletPreview() {
    var californiaText = "California text 123 "
    // Each pass doubles the string, so 8 passes turn the 20-character phrase into 256 copies
    // (5,120 characters), which tests scrolling.
    repeat(8) { californiaText += californiaText }
    AudiobooksAppTheme() {
        PromoOfferUI(
            state = PromoOfferUIState.Success(
                promoId = "",
                promoTitle = "1 Audiobook \n" + " (and 1 bonus vip book at month)",
                promoDescription = "Reactivate your account to receive a special rate of #dollars off for the first three months, then at #dollars per month until cancelled.",
                promoPrice = "$14.95 (usd)",
                previousPrice = "$11.95 (usd)",
                isPrepaid = false,
                cta = "Purchase Now",
                californiaTerms = californiaText
            ),
            onBackClick = { },
            onProfileClick = { },
            onPromotionAccept = { },
            onCancel = { }
        )
    }
}
