/*
 * Holds the player screen's reusable composable lambdas as fields of one object. Each lambda is
 * created once, when the object is first used, and shared by every caller. Two of them draw 24 dp
 * previous-track and next-track icons. The third renders MediaPlayerUI with a fixed sample state,
 * an Int flow that emits nothing, and fourteen empty callbacks.
 */
package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.SeekOption
import com.lanvedex.base.model.Track
import com.lanvedex.mediaplayer.R

import kotlinx.coroutines.flow.flowOf

/**
 * Fields are initialized on first access to the object, so callers get the same lambda instances
 * each time.
 */
internal object `ComposableSingletons$MediaPlayerScreenKt` {
    /**
     * The icon is tinted with Theme.colors.text, so it follows the current theme's text color. Its
     * description comes from a string resource for accessibility.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
          Image(
              painter = painterResource(R.drawable.track_back),
              contentDescription = stringResource(R.string.image_desc_previous_track),
              modifier = Modifier.size(size = 24.dp),
              colorFilter = ColorFilter.tint(Theme.colors.text),
          )
    }
    /**
     * Mirrors the previous-track icon's size and tint, so the two buttons match.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
          Image(
              painter = painterResource(R.drawable.track_forward),
              contentDescription = stringResource(R.string.image_desc_next_track),
              modifier = Modifier.size(size = 24.dp),
              colorFilter = ColorFilter.tint(Theme.colors.text),
          )
    }
    // Sample player state with no-op callbacks
    internal val `lambda-3`: @Composable () -> Unit = {
          MediaPlayerUI(MediaPlayerUIState(ComposePreviewBook().book,
              5000,
              2000000,
              true,
              false,
              listOf(Track(null, 0, 0, 0)),
              null, SeekOption.Seek45, SeekOption.Seek10,
              1.3F, 5000, false,
              PlayerScreenState.Playing, true), flowOf<Int>(),
              { }, { }, {}, { }, { }, { }, { }, { }, { }, { }, { }, { }, {}, { })
    }
}
