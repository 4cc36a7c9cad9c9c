/*
 * Keeps the fixed composable lambdas of the bookmarks screen as values of one object, so each
 * lambda is created once and reused. The scoped entries are slot content: lambda_1 runs inside a
 * lazy list item. lambda_2 and lambda_3 run inside an AnimatedVisibility block, one for the
 * loading state and one for the empty state. lambda_5 draws the sample list item from lambda_4 on
 * a Surface.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer

internal object `ComposableSingletons$BookmarksScreenKt` {
  val lambda_1: @Composable LazyItemScope.() -> Unit =
    @Composable {
      SpacerMiniPlayer()
    }
  val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
      LoadingScreen()
    }
  val lambda_3: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
      ErrorScreen(
        text = stringResource(
          R.string.you_dont_have_any_notes_yet
        )
      )
    }
  val lambda_4: @Composable () -> Unit =
    @Composable {
      BookmarkListItem(
        "00:08:25",
        "This is my favourite part of the entire book",
        {  },
        {  },
        {  }
      )
    }
  val lambda_5: @Composable () -> Unit =
    @Composable {
      Surface {
        lambda_4()
      }
    }
}
