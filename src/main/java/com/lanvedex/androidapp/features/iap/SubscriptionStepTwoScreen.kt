/*
 * Renders the second subscription step as a scrolling page with a colored header that states the
 * trial or plain sign-up offer and price. Below the header it shows either a banner image and a
 * standard terms paragraph with a tappable link, or a California terms block when that text is
 * non-blank. A bottom bar stays pinned with a debounced start button and a cancel button.
 * SubscriptionStepTwoScreen chooses the branches and hands its flags to the private pieces:
 * shouldShowFreeTrial swaps each text resource between trial and no-trial versions, and isTablet
 * enlarges fonts, padding and button heights. The only state is local, namely the banner's
 * measured size and the start button's enabled flag and click toggle; user actions leave through
 * onStartFreeTrial, onCancel and the browser.
 */
package com.lanvedex.androidapp.features.iap

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.CaliforniaTermsOfService
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.config.FlavorConfig
import com.lanvedex.androidapp.utils.openInBrowser
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Builds the whole step from plain values and callbacks, so the caller owns pricing, trial
 * eligibility and the California text, and this function only lays them out.
 */
@Composable
fun SubscriptionStepTwoScreen(
    californiaTermsOfUse: String,
    onStartFreeTrial: () -> Unit,
    onCancel: () -> Unit,
    formattedPrice: String,
    shouldShowFreeTrial: Boolean,
    freeTrialDayValue: Int = 0,
    isTablet: Boolean,
) {
    // The buttons live in the Scaffold's bottomBar so they stay visible while the Column scrolls;
    // applying paddingValues keeps the last content from sliding under that bar.
    Scaffold(
        bottomBar = { BottomContainer(onStartFreeTrial, onCancel, shouldShowFreeTrial, isTablet) }
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
        ) {
            // Any non-blank californiaTermsOfUse switches to the California layout, so an empty or
            // whitespace-only string gives the banner and standard terms.
            val isCaliforniaTerms = remember(californiaTermsOfUse) { !californiaTermsOfUse.isBlank() }
            TopMessage(formattedPrice, shouldShowFreeTrial, freeTrialDayValue, isTablet, isCaliforniaTerms)

            // The banner only appears in the standard layout; with California terms the header is
            // followed directly by the terms heading.
            if (!isCaliforniaTerms) Banner()

            Text(
                text = stringResource(R.string.sign_up_terms_of_use).uppercase(),
                modifier = Modifier
                    .padding(
                        start = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge,
                        top = Theme.dimensions.paddingLarge,
                        end = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge
                    ),
                color = Theme.colors.textBlueToWhite,
                textAlign = TextAlign.Center,
                style = if(isTablet) Theme.typography.heading7.copy(fontSize = 20.sp) else Theme.typography.heading7
            )
            // The gap under the heading depends on the branch: paddingLarge before the California
            // block, paddingXSmall before the standard paragraph.
            Spacer(Modifier.height( if (isCaliforniaTerms) Theme.dimensions.paddingLarge else Theme.dimensions.paddingXSmall))
            if (isCaliforniaTerms) {
                CaliforniaTermsOfService(californiaTermsOfUse, isTablet, modifier = Modifier.fillMaxWidth().padding(horizontal = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge))
            } else {
                // Standard terms path; it needs only the trial flag because its wording and link
                // come from resources and FlavorConfig.
                TermsOfUse(shouldShowFreeTrial, isTablet)
            }
        }
    }
}

/**
 * Three stacked uppercase lines on the header color: an offer title, a line formatted with
 * freeTrialDayValue, and a line formatted with the price.
 */
@Composable
private fun TopMessage(price: String, shouldShowFreeTrial: Boolean, freeTrialDayValue: Int = 0, isTablet: Boolean, isCaliforniaHeader: Boolean) {
    // Extra top and bottom padding of 96 and 64 dp applies only on tablets without the California
    // header; every other case uses paddingLarge on both sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.primaryNew)
            .then(if (isTablet && !isCaliforniaHeader) Modifier.padding(top = 96.dp, bottom = 64.dp) else Modifier.padding(vertical = Theme.dimensions.paddingLarge)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(if (shouldShowFreeTrial) R.string.sign_up_tou_top_txt_1 else R.string.sign_up_tou_top_txt_1_no_trial).uppercase(),
            color = Theme.colors.textWhite,
            style = if(isTablet) Theme.typography.heading5.copy(fontSize = 20.sp) else Theme.typography.heading5
        )
        // freeTrialDayValue is passed as a format argument whether or not the trial string is
        // chosen, so with the preview's 7 the trial text receives 7 as its argument.
        Text(
            text = stringResource(if (shouldShowFreeTrial) R.string.sign_up_tou_top_txt_2 else R.string.sign_up_tou_top_txt_2_no_trial, freeTrialDayValue).uppercase(),
            color = Theme.colors.textWhite,
            textAlign = TextAlign.Center,
            style = if(isTablet) Theme.typography.heading5.copy(fontSize = 28.sp, lineHeight = 36.sp) else Theme.typography.heading5
        )
        Spacer(Modifier.size(Theme.dimensions.paddingRegular))
        // The price is formatted into the string before uppercase() runs, so any letters in
        // formattedPrice are uppercased too.
        Text(
            text = stringResource(if (shouldShowFreeTrial) R.string.sign_up_tou_top_txt_3 else R.string.sign_up_tou_top_txt_3_no_trial, price).uppercase(),
            color = Theme.colors.textWhite,
            textAlign = TextAlign.Center,
            style = if(isTablet) Theme.typography.heading7.copy(fontSize = 20.sp, lineHeight = 36.sp) else Theme.typography.heading7
        )
    }
}

/**
 * Builds one paragraph of four styled spans, with the last span holding the terms link, and
 * renders it as clickable text inset like the heading above.
 */
@Composable
private fun TermsOfUse(shouldShowFreeTrial: Boolean, isTablet: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge,
                end = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge
            ),
    ) {
        // Spaces are added around the second span and after the third so the separately styled
        // pieces read as one sentence.
        val annotatedString = buildAnnotatedString {
            withStyle(style = if(isTablet) Theme.typography.bold.copy(fontSize = 20.sp).copy(color = Theme.colors.text).toSpanStyle() else Theme.typography.bold.copy(color = Theme.colors.text).toSpanStyle()) {
                append(stringResource(R.string.sign_up_tou_bottom_txt_1))
            }
            withStyle(style = if(isTablet) Theme.typography.heading8.copy(fontSize = 20.sp).copy(color = Theme.colors.text).toSpanStyle() else Theme.typography.heading8.copy(color = Theme.colors.text).toSpanStyle()) {
                append(" ${stringResource(if (shouldShowFreeTrial) R.string.sign_up_tou_bottom_txt_2 else R.string.sign_up_tou_bottom_txt_2_no_trial)} ")
            }
            withStyle(style = if(isTablet) Theme.typography.bold.copy(fontSize = 20.sp).copy(color = Theme.colors.text).toSpanStyle() else Theme.typography.bold.copy(color = Theme.colors.text).toSpanStyle()) {
                append("${stringResource(R.string.sign_up_tou_bottom_txt_3)} ")
            }
            // On a tablet this span uses 20 sp like the others, but it takes heading6 in the link
            // color with an underline so it reads as a link.
            withStyle(style = if(isTablet) Theme.typography.heading6.copy(color = Theme.colors.textBlueToWhite, textDecoration = TextDecoration.Underline, fontSize = 20.sp).toSpanStyle() else Theme.typography.heading6.copy(color = Theme.colors.textBlueToWhite, textDecoration = TextDecoration.Underline).toSpanStyle()) {
                // The link text carries the terms URL as an annotation for the click handler
                pushStringAnnotation(tag = "terms", annotation = FlavorConfig.termsOfUseLink)
                append(stringResource(R.string.sign_up_tou_bottom_txt_4))
                // pop() closes only the string annotation; the surrounding withStyle closes the
                // span style, so just the link text carries the "terms" tag.
                pop()
            }
        }
        val context = LocalContext.current
        // Each tap gives a character offset. Only offsets inside the annotated link text return a
        // "terms" annotation, so taps elsewhere in the paragraph do nothing.
        ClickableText(
            text = annotatedString,
            style = TextStyle(lineHeight = 20.sp),
            onClick = { offset ->
                annotatedString.getStringAnnotations(tag = "terms", start = offset, end = offset).firstOrNull()?.let { annotation ->
                    context.openInBrowser(Uri.parse(annotation.item))
                }
            }
        )
    }
}

/**
 * Shows a full-width image scaled to fit the width. The top half is backed by the header color so
 * the header appears to flow into the image.
 */
@Composable
private fun Banner() {
    val themeColor = Theme.colors.primaryNew
    // This holds the last size reported by onSizeChanged; drawBehind reads it to size the colored
    // rectangle.
    var bannerSize by remember { mutableStateOf(IntSize(0, 0)) }
    Image(
        painter = painterResource(R.drawable.img_sign_up_books_sample),
        contentDescription = stringResource(R.string.sign_up_banner_description),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onSizeChanged { bannerSize = it }
            .drawBehind {
                // Fill the upper half behind the image with the header color
                drawRect(
                    themeColor,
                    size = Size(bannerSize.width.toFloat(), bannerSize.height.toFloat() / 2)
                )
            },
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Column of the start button, a small spacer, the cancel button and a mini-player spacer, all
 * inside the Scaffold's bottom bar.
 */
@Composable
private fun BottomContainer(onStartFreeTrial: () -> Unit, onCancel: () -> Unit, shouldShowFreeTrial: Boolean, isTablet: Boolean) {
    Column(Modifier
        .fillMaxWidth()
        .padding(horizontal = Theme.dimensions.paddingLarge, vertical = Theme.dimensions.paddingXSmall)
    ) {
        // Minimum gap between accepted taps on the start button.
        val debounceTime = remember { 300.milliseconds }
        var buttonEnabled by remember { mutableStateOf(true) }
        // Only the changes of this value matter: each accepted tap flips it, which restarts the
        // LaunchedEffect below; its first value is arbitrary.
        var buttonClicked by remember { mutableStateOf(true) }

        // Re-enables the button after the debounce time following each click
        LaunchedEffect(buttonClicked) {
            // On first composition buttonEnabled is true, so the effect returns at once. After a
            // tap it waits 300 ms and then accepts taps again, and any taps in that window are
            // ignored.
            if (!buttonEnabled) {
                delay(debounceTime)
                buttonEnabled = true
            }
        }
        Button(
            onClick = {
                if (buttonEnabled) {
                    // Disabling before the callback means a second tap during the same 300 ms
                    // window cannot call onStartFreeTrial again.
                    buttonEnabled = false
                    buttonClicked = !buttonClicked
                    onStartFreeTrial()
                }
            },
            modifier = Modifier
            .then(if (isTablet) Modifier.wrapContentWidth().height(72.dp) else Modifier.fillMaxWidth().height(48.dp))
            .align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(8f.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Theme.colors.primaryNew)
        ) {
            Text(
                text = stringResource(if (shouldShowFreeTrial) R.string.start_free_trial else R.string.sign_up),
                modifier = Modifier.then(if (isTablet) Modifier.padding(horizontal = Theme.dimensions.paddingLarge) else Modifier),
                color = Theme.colors.textWhite,
                textAlign = TextAlign.Center,
                style = if(isTablet) Theme.typography.heading6.copy(fontSize = 24.sp) else Theme.typography.heading6
            )
        }
        Spacer(Modifier.size(Theme.dimensions.paddingXSmall))
        // Cancel calls onCancel directly on each tap, without the debounce used by the start
        // button.
        TextButton(
            onClick = onCancel,
            modifier = Modifier
                .then(if (isTablet) Modifier.wrapContentWidth().height(72.dp) else Modifier.fillMaxWidth().height(48.dp))
                .align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(8f.dp)
        ) {
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier.then(if (isTablet) Modifier.padding(horizontal = Theme.dimensions.paddingXXXLarge) else Modifier),
                color = Theme.colors.text,
                style = if(isTablet) Theme.typography.listBold.copy(fontSize = 20.sp) else Theme.typography.listBold
            )
        }
        SpacerMiniPlayer()
    }
}

/**
 * Phone layout with a 7-day trial, price "500" and blank California terms, so the banner and the
 * standard terms paragraph are shown.
 */
@Composable
private fun SignUpStartTrialScreenPreview() {
    AudiobooksAppTheme {
        SubscriptionStepTwoScreen(
            shouldShowFreeTrial = true,
            californiaTermsOfUse = "",
            onStartFreeTrial = {},
            onCancel = {},
            formattedPrice = "500",
            freeTrialDayValue = 7,
            isTablet = false
        )
    }
}

/**
 * Same sample values as the phone preview with isTablet set, showing the larger fonts, the 96/64
 * dp header padding and the 72 dp buttons.
 */
@Composable
private fun SignUpStartTrialScreenTabletPreview() {
    AudiobooksAppTheme {
        SubscriptionStepTwoScreen(
            shouldShowFreeTrial = true,
            californiaTermsOfUse = "",
            onStartFreeTrial = {},
            onCancel = {},
            formattedPrice = "500",
            freeTrialDayValue = 7,
            isTablet = true
        )
    }
}

/**
 * Tablet layout with shouldShowFreeTrial false, so every text uses its no-trial resource and the
 * start button reads as sign-up.
 */
@Composable
private fun SignUpStartTrialScreenTabletNoTrialPreview() {
    AudiobooksAppTheme {
        SubscriptionStepTwoScreen(
            shouldShowFreeTrial = false,
            californiaTermsOfUse = "",
            onStartFreeTrial = {},
            onCancel = {},
            formattedPrice = "500",
            freeTrialDayValue = 7,
            isTablet = true
        )
    }
}
