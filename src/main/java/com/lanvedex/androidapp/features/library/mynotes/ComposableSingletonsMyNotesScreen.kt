/*
 * Holds composable lambdas for the my notes screen: a loading screen, an empty-notes message, a
 * spacer for lazy grid items, and a sample MyNotesItemCard. The sample card is also wrapped in a
 * Surface. Because they are object vals, each composable passed in is the same instance every
 * time.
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

// Shared composable lambdas for the my notes screen and its previews.
object `ComposableSingletons$MyNotesScreenKt` {
    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingScreen()
    }
    /**
     * Unlike the bookmarks screen's version, this one passes Theme.colors.text as the message
     * colour.
     */
    internal val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = {
        ErrorScreen(
            message = stringResource(R.string.you_dont_have_any_notes_yet),
            textColor = Theme.colors.text
        )
    }
    /**
     * The LazyGridItemScope receiver is what lets this spacer be placed as a grid item.
     */
    internal val lambda_3: @Composable LazyGridItemScope.() -> Unit = {
        SpacerMiniPlayer()
    }
    /**
     * Draws the card with the number 2, three empty strings and a no-op callback.
     */
    internal val lambda_4: @Composable () -> Unit = {
        MyNotesItemCard(2, "", "", "", {
        })
    }
    internal val lambda_5: @Composable () -> Unit = {
        Surface(content = lambda_4)
    }
}
