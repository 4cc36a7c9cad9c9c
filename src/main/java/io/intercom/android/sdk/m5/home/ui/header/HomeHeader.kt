/*
 * Draws the top of the home screen in two forms: a content header with an optional logo, an avatar
 * group, a greeting and an intro text, and an error header that holds only a close button.
 * HomeContentHeader keeps two remembered values, a shared text style and a wrapped flag. Both
 * WrapReportingText calls read these values and write them through their onTextWrapped callbacks,
 * so a wrap in either text shrinks both texts. HomeErrorHeader passes the tap straight to the
 * caller's onCloseClick. The preview functions draw fixed sample headers inside IntercomTheme.
 */
package io.intercom.android.sdk.m5.home.ui.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import io.intercom.android.sdk.m5.components.AvatarGroup
import io.intercom.android.sdk.m5.home.states.HomeUiState
import io.intercom.android.sdk.m5.home.ui.components.WrapReportingText
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.getImageLoader
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.toComposeColor

@Composable
internal fun HomeContentHeader(
    modifier: Modifier = Modifier,
    header: HomeUiState.Content.ContentHeader,
    topPadding: Dp,
) {
    // This is rebuilt on every composition and serves as the reference style whenever the
    // callbacks set textStyle back to the full size.
    val baseTextStyle = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.Bold)
    // remember keeps only the style from the first composition, so a later change to the theme's
    // h4 reaches this value only when a callback sets it again.
    val textStyle = remember { mutableStateOf(baseTextStyle) }
    // The flag is only ever ORed with new reports, so once it is true it never turns false while
    // this header stays in composition.
    val hasEitherTextWrapped = remember { mutableStateOf(false) }
    // The top padding adds 10dp to the caller's value, so a topPadding of 24dp gives 34dp above
    // the row.
    Column(
        modifier = modifier
            .padding(top = topPadding + 10.dp, bottom = 16.dp)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a logo, its weight(1f) takes all free width in the row and pushes the avatars
            // to the right. FillHeight scales the image to the 32dp height, and the image sits at
            // the start.
            if (header.showLogo) {
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(header.logoUrl)
                    .crossfade(true)
                    .build()
                val painter = rememberAsyncImagePainter(
                    request,
                    getImageLoader(LocalContext.current),
                )

                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp)
                        .height(32.dp),
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.FillHeight,
                )
            }
            if (header.showAvatars) {
                AvatarGroup(avatars = header.adminsAvatars)
            }
            // Without a logo, this weighted spacer comes after the avatars, which keeps them at
            // the start of the row.
            if (!header.showLogo) {
                Spacer(
                    modifier = Modifier.weight(1f),
                )
            }
            // The row always ends with a fixed 24dp gap, whichever branches ran.
            Spacer(modifier = Modifier.size(24.dp))
        }
        Spacer(modifier = Modifier.height(48.dp))
        // Once either text wraps, both texts switch to the smaller font size.
        if (header.greeting.text.isNotBlank()) {
            // Blank text is never drawn, so it never reports a wrap and never changes the shared
            // style.
            WrapReportingText(
                text = header.greeting.text,
                textStyle = textStyle.value,
                color = header.greeting.color.toComposeColor(header.greeting.opacity),
                onTextWrapped = { hasTextWrapped ->
                    hasEitherTextWrapped.value = hasTextWrapped || hasEitherTextWrapped.value
                    if (hasEitherTextWrapped.value) {
                        // For example, the greeting reports that it wrapped, the flag becomes
                        // true, and both texts recompose at 24sp. If the intro then reports no
                        // wrap, the flag stays true and the size stays at 24sp.
                        textStyle.value = baseTextStyle.copy(fontSize = 24.sp)
                    } else {
                        textStyle.value = baseTextStyle
                    }
                },
            )
        }
        if (header.intro.text.isNotBlank()) {
            // This callback is the same as the greeting's, so the two texts shrink together
            // whichever one reports a wrap first.
            WrapReportingText(
                text = header.intro.text,
                textStyle = textStyle.value,
                color = header.intro.color.toComposeColor(header.intro.opacity),
                onTextWrapped = { hasTextWrapped ->
                    hasEitherTextWrapped.value = hasTextWrapped || hasEitherTextWrapped.value
                    if (hasEitherTextWrapped.value) {
                        textStyle.value = baseTextStyle.copy(fontSize = 24.sp)
                    } else {
                        textStyle.value = baseTextStyle
                    }
                },
            )
        }
    }
}

@Composable
internal fun HomeErrorHeader(
    modifier: Modifier = Modifier,
    header: HomeUiState.Error.ErrorHeader,
    topPadding: Dp,
    onCloseClick: () -> Unit,
) {
    // The background comes before the padding, so the color also fills the topPadding area. The
    // height comes after the padding, so the row is topPadding plus 56dp tall, for example 80dp
    // when topPadding is 24dp.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(header.backgroundColor.toComposeColor())
            .padding(top = topPadding)
            .padding(horizontal = 16.dp)
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Only this Box is clickable, so the touch target is just the size of the icon.
        Box(
            modifier = Modifier.clickable { onCloseClick() },
        ) {
            // The icon's tint comes from the header's foregroundColor, and its contentDescription
            // comes from a string resource so screen readers can announce the button.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(id = io.intercom.android.sdk.R.string.intercom_close),
                modifier = Modifier.align(Alignment.Center),
                tint = header.foregroundColor.toComposeColor(),
            )
        }
    }
}

@IntercomPreviews
@Composable
private fun HomeContentHeaderPreview() {
    IntercomTheme {
        Column {
            HomeContentHeader(header = previewContentHeader, topPadding = 0.dp)
            HomeContentHeader(header = previewContentHeaderNoAvatar, topPadding = 0.dp)
            HomeContentHeader(header = previewContentHeaderWithLogo, topPadding = 0.dp)
            HomeContentHeader(
                header = previewContentHeaderWithLogoAndTransparency,
                topPadding = 0.dp,
            )
            // These longer texts exercise the path where a wrap shrinks both the greeting and the
            // intro to 24sp.
            HomeContentHeader(
                header = previewContentHeaderNoLogo.copy(
                    greeting = previewContentHeaderNoLogo.greeting.copy(text = "Longer Text Greeting for testing"),
                    intro = previewContentHeaderNoLogo.intro.copy(text = "Longer Text Intro for testing"),
                ),
                topPadding = 0.dp,
            )
            // Only the greeting is longer here, which checks that its wrap also shrinks the short
            // intro.
            HomeContentHeader(
                header = previewContentHeaderNoLogo.copy(
                    greeting = previewContentHeaderNoLogo.greeting.copy(text = "Extra Large Text Greeting for testing"),
                ),
                topPadding = 0.dp,
            )
        }
    }
}

@Composable
private fun HomeErrorHeaderPreview() {
    IntercomTheme {
        // The empty trailing lambda is onCloseClick, so tapping does nothing in this preview.
        HomeErrorHeader(header = previewErrorHeader, topPadding = 0.dp) {}
    }
}
