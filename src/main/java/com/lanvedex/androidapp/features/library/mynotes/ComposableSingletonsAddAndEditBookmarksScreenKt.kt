/*
 * Holds fixed composable lambdas for the add-and-edit bookmark screen as values of one object, so
 * each is created once and every reader gets the same instance. Each odd-numbered entry calls one
 * part of the screen with fixed sample arguments and no-op callbacks. The even-numbered entry
 * after it draws that part inside a Surface. lambda_3 and lambda_4 take RowScope as receiver, so
 * they can only be invoked from a Row-scoped content slot.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

internal object `ComposableSingletons$AddAndEditBookmarksScreenKt` {
  val lambda_1: @Composable () -> Unit =
    @Composable {
      // Every callback here is an empty lambda, so interactions in this rendering do nothing. The
      // arguments are positional, so their order must follow AddAndEditBookmarksContent's
      // parameter list exactly.
      AddAndEditBookmarksContent(
        "",
        "1:00:00",
        0.8f,
        "This is the bookmark text",
        { },
        { },
        { },
        true,
        { },
        { },
        true,
        { },
        "Sample Studio",
        "",
        true)
    }
  val lambda_2: @Composable () -> Unit =
    @Composable {
      Surface {
        lambda_1()
      }
    }
  val lambda_3: @Composable RowScope.() -> Unit =
    @Composable {
      // Colour and style come from Theme, and the label comes from a string resource, so it
      // follows the active theme and locale.
      Text(
        text = stringResource(R.string.cancel),
        color = Theme.colors.textWhite,
        style = Theme.typography.heading6
      )
    }
  val lambda_4: @Composable RowScope.() -> Unit =
    @Composable {
      Text(
        text = stringResource(R.string.save_note),
        color = Theme.colors.textWhite,
        style = Theme.typography.heading6
      )
    }
  val lambda_5: @Composable () -> Unit =
    @Composable {
      // The fixed 500 dp width keeps the row's size independent of whatever hosts it.
      PlaybackRow(
        "03:10:04",
        0.5f,
        Modifier.width(500.dp)
      )
    }
  val lambda_6: @Composable () -> Unit =
    @Composable {
      Surface {
        lambda_5()
      }
    }
  val lambda_7: @Composable () -> Unit =
    @Composable {
      EditBookmarkBlock(
        "Hello this is a bookmark",
        { },
        { },
        { },
        Modifier.width(500.dp)
      )
    }
  val lambda_8: @Composable () -> Unit =
    @Composable {
      Surface {
        lambda_7()
      }
    }
  val lambda_9: @Composable () -> Unit =
    @Composable {
      BookmarkPublicityBlock(
        true,
        { },
        { },
        "",
        true,
        { })
    }
  val lambda_10: @Composable () -> Unit =
    @Composable {
      Surface {
        lambda_9()
      }
    }
}
