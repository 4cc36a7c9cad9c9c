/*
 * Keeps the fixed composable lambdas of the my-notes screen as values of one object, so each is
 * created once and reused. lambda_1 and lambda_2 are AnimatedVisibility content that shows a
 * loading indicator or the no-notes message. lambda_3 is a spacer cell inside a lazy grid.
 * lambda_5 shows the sample card from lambda_4 on a Surface.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme

internal object `ComposableSingletons$MyNotesScreenKt` {
  val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
      LoadingScreen()
    }
  val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
      // Unlike the bookmarks screen's message, this one sets textColor explicitly from
      // Theme.colors.text.
      ErrorScreen(
        text = stringResource(
          R.string.you_dont_have_any_notes_yet
        ),
        textColor = Theme.colors.text
      )
    }
  val lambda_3: @Composable LazyGridItemScope.() -> Unit =
    @Composable {
      SpacerMiniPlayer()
    }
  val lambda_4: @Composable () -> Unit =
    @Composable {
      MyNotesItemCard(
        2,
        "",
        "",
        "",
        { },
      )
    }
  val lambda_5: @Composable () -> Unit =
    @Composable {
      Surface {
        lambda_4()
      }
    }
}
