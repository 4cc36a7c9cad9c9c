/*
 * Holds composable lambdas for the bookmarks screen: a spacer for lazy list items, a loading
 * screen and an empty-notes message for animated visibility content, and a sample
 * BookmarkListItem. The sample item is also wrapped in a Surface. Each is an object val, so the
 * same lambda instance is reused wherever it is passed.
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

// Shared composable lambdas for the bookmarks screen and its previews.
object `ComposableSingletons$BookmarksScreenKt` {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        SpacerMiniPlayer()
    }
    internal val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingScreen()
    }
    /**
     * The no-notes message reuses the ErrorScreen layout with its default text colour.
     */
    internal val lambda_3: @Composable AnimatedVisibilityScope.() -> Unit = {
        ErrorScreen(message = stringResource(R.string.you_dont_have_any_notes_yet))
    }
    /**
     * A fixed time string and text, with no-op callbacks, let the list item render without data.
     */
    internal val lambda_4: @Composable () -> Unit = {
        BookmarkListItem("00:08:25", "This is my favourite part of the entire book", {
        }, {
        }, {
        })
    }
    internal val lambda_5: @Composable () -> Unit = {
        Surface(content = lambda_4)
    }
}
