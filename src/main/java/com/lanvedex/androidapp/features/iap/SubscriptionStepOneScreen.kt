/*
 * Renders the first step of a subscription sign-up flow as a scrolling pitch: a colored header
 * with a logo and headline, a promotional image whose upper half is backed by the header color,
 * and body text that changes with whether a free trial is offered. The public composable receives
 * all copy inputs already formatted (price string, trial length, audiobook count) and only reports
 * user choices through two callbacks. It holds no state beyond the banner's measured size.
 * BottomContainer sits in the Scaffold's bottom bar, so both actions stay visible while the
 * content scrolls above it. isTablet and isFullScreen only change sizes, padding and alignment;
 * which texts appear depends solely on shouldShowFreeTrial.
 */
package com.lanvedex.androidapp.features.iap

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Both callbacks are passed straight to BottomContainer, and this function never calls them
 * itself. freeTrialDayValue is read only when shouldShowFreeTrial is true, so its default of 0
 * never reaches the no-trial string.
 */
@Composable
fun SubscriptionStepOneScreen(
  onTrialDismiss: () -> Unit,
  isFullScreen: Boolean,
  onNavigateNext: () -> Unit,
  formattedPrice: String,
  shouldShowFreeTrial: Boolean,
  freeTrialDayValue: Int = 0,
  isTablet: Boolean,
  audiobooksCount: String,
) {
  // Remembered state: updated on layout and read while drawing the banner background
  var bannerSize by remember { mutableStateOf(IntSize(0, 0)) }
  // The number is formatted into the template first and the whole result is then uppercased. For
  // example, a 7-day trial yields the trial string with 7 in it, all in capitals. Kotlin's
  // uppercase() uses the root locale, not the device locale.
  val signUpDescription = (if (shouldShowFreeTrial) {
    stringResource(R.string.sign_up_3_book_x_day_trial, freeTrialDayValue)
  } else {
    stringResource(R.string.sign_up_audiobooks_subscription)
  }).uppercase()

  // Read once here so the header background and the banner's drawBehind lambda below paint with
  // the very same color value.
  val primaryColor = Theme.colors.primaryNew

  // The padding the Scaffold hands to the content accounts for the bottom bar, so scrolled text
  // never ends up hidden under the buttons.
  Scaffold(
    bottomBar = {
      BottomContainer(onNavigateNext, onTrialDismiss, isTablet)
    },
  ) { padding ->

    Column(
      modifier = Modifier
        .padding(padding)
        .fillMaxSize()
        .verticalScroll(rememberScrollState()),
    ) {
      // On tablets the children are centered, but each one still carries its own 24.dp start
      // padding, so the centered content sits slightly right of the true middle.
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .background(primaryColor),
        horizontalAlignment = if (isTablet) Alignment.CenterHorizontally else Alignment.Start,
      ) {
        // The logo's top padding is the only space above the header content. It grows from
        // paddingRegular to paddingXXXLarge when isFullScreen is set.
        Image(
          painter = painterResource(R.drawable.logo_large_white),
          contentDescription = "",
          modifier = Modifier.padding(
            start = 24.dp,
            top = if (isFullScreen) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingRegular,
          ),
        )

        Text(
          text = stringResource(R.string.sign_up_start_listening).uppercase(),
          modifier = Modifier.padding(
            start = 24.dp,
            top = if (isTablet) Theme.dimensions.paddingXXLarge else Theme.dimensions.paddingXSmall,
          ),
          color = Theme.colors.textWhite,
          style = if (isTablet) Theme.typography.heading5.copy(fontSize = 24.sp) else Theme.typography.heading5,
        )

        // The background spans only this Column's children and their padding. The bottom padding
        // here therefore sets how far the colored header reaches before the banner begins.
        Text(
          text = signUpDescription,
          modifier = Modifier.padding(
            start = 24.dp,
            top = 4.dp,
            bottom = if (isFullScreen) Theme.dimensions.paddingXXLarge else Theme.dimensions.paddingXSmall,
          ),
          color = Theme.colors.textWhite,
          textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
          style = if (isTablet)
            Theme.typography.heading5.copy(fontSize = 24.sp, lineHeight = 36.sp)
          else
            Theme.typography.heading5.copy(
              lineHeight = 20.sp,
            ),
        )
      }

      // FillWidth scales the image to the full width, and wrapContentHeight takes the resulting
      // height. onSizeChanged stores the measured pixel size, and drawBehind uses it to paint a
      // primaryColor rectangle behind the top half of the image. The header color thus appears to
      // continue halfway down the picture wherever the image is transparent.
      Image(
        painter = painterResource(R.drawable.img_sign_up_books_sample),
        contentDescription = stringResource(R.string.sign_up_banner_description),
        modifier = Modifier
          .fillMaxWidth()
          .wrapContentHeight()
          .onSizeChanged { bannerSize = it }
          .drawBehind {
            // The rectangle starts at the image's top-left corner. A 1080x600 px banner gets a
            // 1080x300 px fill. Before the first size report the remembered size is 0x0, so
            // nothing is drawn.
            val halfHeight = bannerSize.height.toFloat() / 2
            drawRect(
              color = primaryColor,
              size = Size(bannerSize.width.toFloat(), halfHeight)
            )
          },
        contentScale = ContentScale.FillWidth,
      )

      // Tablets get paddingXXXLarge side margins instead of paddingLarge. The top gap shrinks to
      // paddingXSmall when the screen is not full screen.
      Column(
        modifier = Modifier
          .fillMaxHeight()
          .padding(
            start = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge,
            top = if (isFullScreen) Theme.dimensions.paddingLarge else Theme.dimensions.paddingXSmall,
            end = if (isTablet) Theme.dimensions.paddingXXXLarge else Theme.dimensions.paddingLarge,
            bottom = if (isTablet) Theme.dimensions.paddingRegular else Theme.dimensions.paddingXSmall,
          ),
      ) {

        // The trial branch leads with a fixed paragraph and then the price. The no-trial branch
        // leads with the audiobook count and then the price. The cancel line after the branch is
        // shown in both cases.
        if (shouldShowFreeTrial) {
          Text(
            text = stringResource(R.string.sign_up_bottom_text_1),
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.text,
            textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
            style = if (isTablet)
              Theme.typography.bold.copy(fontSize = 20.sp, lineHeight = 36.sp)
            else
              Theme.typography.bold.copy(
                lineHeight = 20.sp,
              ),
          )
          // Only the price phrase is bold. The lead-in text from sign_up_bottom_text_2 stays in
          // the base style. Because the base style is already typography.bold, the span is visible
          // only if that style's weight differs from FontWeight.Bold.
          Text(
            text = buildAnnotatedString {
              append(stringResource(R.string.sign_up_bottom_text_2))
              withStyle(
                style = SpanStyle(
                  fontWeight = FontWeight.Bold,
                ),
              ) {
                // formattedPrice is inserted unchanged into the price template. The spaces on both
                // sides keep the phrase apart from the lead-in and any following text, and they
                // fall inside the bold span.
                append(
                  " " + stringResource(
                    R.string.sign_up_bottom_text_price,
                    formattedPrice,
                  ) + " ",
                )
              }
            },
            modifier = Modifier.padding(top = if (isTablet) Theme.dimensions.paddingLarge else Theme.dimensions.paddingSmall),
            color = Theme.colors.text,
            textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
            style = if (isTablet)
              Theme.typography.bold.copy(fontSize = 20.sp, lineHeight = 36.sp)
            else
              Theme.typography.bold.copy(
                lineHeight = 20.sp,
              ),
          )
        } else {
          // audiobooksCount is a String, so the caller decides its number formatting. It is
          // substituted as-is.
          Text(
            text = stringResource(R.string.sign_up_bottom_text_2_no_trial, audiobooksCount),
            modifier = Modifier
              .fillMaxWidth()
              .padding(top = Theme.dimensions.paddingSmall),
            color = Theme.colors.text,
            textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
            style = if (isTablet)
              Theme.typography.bold.copy(fontSize = 20.sp, lineHeight = 36.sp)
            else
              Theme.typography.bold.copy(
                lineHeight = 20.sp,
              ),
          )
          // This uses the same bold-price pattern as the trial branch, but with the no-trial
          // lead-in and full width, so the tablet's centered alignment applies across the whole
          // row.
          Text(
            text = buildAnnotatedString {
              append(stringResource(R.string.sign_up_bottom_text_3_no_trial))
              withStyle(
                style = SpanStyle(
                  fontWeight = FontWeight.Bold,
                ),
              ) {
                append(
                  " " + stringResource(
                    R.string.sign_up_bottom_text_price,
                    formattedPrice,
                  ) + " ",
                )
              }
            },
            modifier = Modifier
              .fillMaxWidth()
              .padding(top = if (isTablet) Theme.dimensions.paddingRegular else Theme.dimensions.paddingSmall),
            color = Theme.colors.text,
            textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
            style = if (isTablet)
              Theme.typography.bold.copy(fontSize = 20.sp, lineHeight = 36.sp)
            else
              Theme.typography.bold.copy(
                lineHeight = 20.sp,
              ),
          )
        }
        // Unlike the paragraphs above, the tablet style here only raises the font size and keeps
        // the typography's own line height. Phones still get the 20.sp line height.
        Text(
          text = stringResource(R.string.sign_up_bottom_text_cancel),
          modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (isTablet) Theme.dimensions.paddingRegular else Theme.dimensions.paddingSmall),
          color = Theme.colors.text,
          textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
          style = if (isTablet)
            Theme.typography.bold.copy(fontSize = 20.sp)
          else
            Theme.typography.bold.copy(
              lineHeight = 20.sp,
            ),
        )
      }
    }
  }
}

/**
 * Stacks the primary "next" action above a text-only decline action. Each button calls its
 * callback with no arguments and holds no state of its own.
 */
@Composable
private fun BottomContainer(
  onNavigateNext: () -> Unit,
  onTrialDismiss: () -> Unit,
  isTablet: Boolean,
) {
  // The horizontal padding is applied to the Column. On phones, fillMaxWidth buttons therefore
  // span the width minus paddingLarge on each side.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        horizontal = Theme.dimensions.paddingLarge,
        vertical = Theme.dimensions.paddingXSmall,
      ),
  ) {
    // On phones the button fills the width at 48.dp. On tablets it is 72.dp tall, its width wraps
    // its label, and align centers it in the Column.
    Button(
      onClick = { onNavigateNext() },
      modifier = Modifier
        .then(
          if (isTablet)
            Modifier
              .wrapContentWidth()
              .height(72.dp)
          else
            Modifier
              .fillMaxWidth()
              .height(48.dp),
        )
        .align(Alignment.CenterHorizontally),
      shape = RoundedCornerShape(8.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = Theme.colors.primaryNew,
      ),
    ) {
      // On tablets the button's width comes from its content, so this horizontal padding is what
      // makes the button wider.
      Text(
        text = stringResource(R.string.next),
        modifier = Modifier.then(
          if (isTablet)
            Modifier
              .padding(horizontal = Theme.dimensions.paddingLarge)
          else
            Modifier,
        ),
        color = Theme.colors.textWhite,
        textAlign = TextAlign.Center,
        style = if (isTablet)
          Theme.typography.heading6.copy(fontSize = 24.sp)
        else
          Theme.typography.heading6,
      )
    }

    // This spacer is the only gap between the two buttons. It is paddingXSmall in both dimensions,
    // but only its height matters in a Column.
    Spacer(Modifier.size(Theme.dimensions.paddingXSmall))

    // Sizing and alignment match the Next button, so the two actions line up. A TextButton has no
    // container color, so only the label shows.
    TextButton(
      onClick = { onTrialDismiss() },
      modifier = Modifier
        .then(
          if (isTablet)
            Modifier
              .wrapContentWidth()
              .height(72.dp)
          else
            Modifier
              .fillMaxWidth()
              .height(48.dp),
        )
        .align(Alignment.CenterHorizontally),
      shape = RoundedCornerShape(8.dp),
    ) {
      Text(
        text = stringResource(R.string.sign_up_no_thanks),
        modifier = Modifier.then(
          if (isTablet)
            Modifier
              .padding(horizontal = Theme.dimensions.paddingXXXLarge)
          else
            Modifier,
        ),
        color = Theme.colors.text,
        style = if (isTablet)
          Theme.typography.listBold.copy(fontSize = 20.sp)
        else
          Theme.typography.listBold,
      )
    }
    // Placed last, so any height it adds sits below both buttons inside the bottom bar.
    SpacerMiniPlayer()
  }
}

@Preview
@Composable
private fun SignUpScreenPreview() {
  AudiobooksAppTheme {
  }
}

@Preview(device = Devices.TABLET)
@Composable
private fun SignUpScreenPreviewTabletNoTrial() {
  AudiobooksAppTheme {
  }
}

@Preview(device = Devices.TABLET)
@Composable
private fun SignUpScreenPreviewTablet() {
  AudiobooksAppTheme {
  }
}
