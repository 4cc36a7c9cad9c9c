/*
 * Shows a full-screen confirmation that a referral was sent to the given email. It slides and
 * fades in and out according to a transition state that the caller owns. The screen never changes
 * animationState itself. A downward swipe, the centre button and the bottom Done bar all call
 * onDismiss, so the caller must react there, for example by setting the state's target to false.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun ReferAFriendConfirmationScreen(
  email: String,
  animationState: MutableTransitionState<Boolean>,
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The enter and exit specs are combined with plus, so the fade and the slide both run over the
  // same 300 ms. The offset lambda receives the content's full height, so with a height of 800 px
  // the screen starts 1600 px below its final place and leaves by moving the same distance down.
  AnimatedVisibility(
    visibleState = animationState,
    enter = fadeIn(animationSpec = tween(300), initialAlpha = 0f) +
      slideInVertically(
        animationSpec = tween(300),
        initialOffsetY = { it * 2 },
      ),
    exit = fadeOut(animationSpec = tween(300), targetAlpha = 0f) +
      slideOutVertically(
        animationSpec = tween(300),
        targetOffsetY = { it * 2 },
      ),
  ) {
    Column(
      modifier = modifier
        .fillMaxSize()
        .background(Theme.colors.primary)
        .pointerInput(Unit) {
          // dragAmount is the vertical change since the previous pointer event, and positive means
          // downward. The 30 px threshold applies to each single event rather than to the total
          // drag, so a slow swipe may never trigger it. Because pointerInput is keyed on Unit, the
          // detector is not restarted on recomposition.
          detectVerticalDragGestures { _, dragAmount ->
            if (dragAmount > 30f) {
              onDismiss()
            }
          }
        },
    ) {
      // weight(1f) gives this column all the height left over after the 48 dp Done bar, so the
      // content is centred in the area above the bar.
      Column(
        modifier = Modifier
          .weight(1f)
          .padding(horizontal = Theme.dimensions.paddingXLarge, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
      ) {
        // A null content description marks the icon as decorative for accessibility services.
        Image(
          painter = painterResource(R.drawable.refer_a_friend_success_icon),
          contentDescription = null,
          modifier = Modifier.size(85.dp),
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

        // The email is passed as a format argument into the string resource.
        Text(
          text = stringResource(R.string.refer_a_friend_sent_to, email),
          color = Theme.colors.textWhite,
          textAlign = TextAlign.Center,
          style = Theme.typography.bold,
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        Text(
          text = stringResource(R.string.refer_a_friend_sent),
          color = Theme.colors.textWhite,
          textAlign = TextAlign.Center,
          style = Theme.typography.bold,
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

        // This button uses the same callback as the swipe and the Done bar, so all three exits
        // behave the same way.
        Button(
          onClick = onDismiss,
          shape = RoundedCornerShape(4.dp),
          colors = ButtonDefaults.buttonColors(
            containerColor = Theme.colors.blue,
          ),
        ) {
          Text("Refer another friend")
        }
      }

      // Done button
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .height(48.dp)
          .background(Theme.colors.backgroundDark)
          .clickable(onClick = onDismiss),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The whole 48 dp bar responds to taps, not only this label.
        Text(
          text = stringResource(R.string.done),
          color = Theme.colors.textWhite,
          style = Theme.typography.heading6,
        )
      }
    }
  }
}

@Preview
@Composable
private fun ReferAFriendConfirmationScreenPreview() {
  AudiobooksAppTheme {
    // The state starts at true, so the preview shows the screen already visible and does not play
    // the enter animation.
    ReferAFriendConfirmationScreen(
      email = "friend@example.com",
      animationState = MutableTransitionState(true),
      onDismiss = {},
    )
  }
}
