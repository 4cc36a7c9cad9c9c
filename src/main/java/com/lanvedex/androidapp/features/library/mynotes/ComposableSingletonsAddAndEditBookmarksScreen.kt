/*
 * Holds composable lambdas that draw parts of the add and edit bookmark screen with fixed sample
 * arguments. Four pairs follow one pattern: one lambda draws a component, and the next wraps that
 * lambda in a Material Surface so it gets a themed background. Two further lambdas render white
 * heading6 text labels read from string resources. Keeping them as object vals means callers reuse
 * the same lambda instances.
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

// Shared composable lambdas for the add/edit bookmark screen and its previews.
object `ComposableSingletons$AddAndEditBookmarksScreenKt` {
    /**
     * Every callback is an empty lambda and every value is fixed, so the full content renders
     * without a view model or real state.
     */
    internal val lambda_1: @Composable () -> Unit = {
        AddAndEditBookmarksContent(
            "", "1:00:00", 0.8f, "This is the bookmark text", {
        }, {
        }, {
        }, true, {
        }, {
        }, true, {
        }, "Example Press", "", true
        )
    }
    internal val lambda_2: @Composable () -> Unit = {
        Surface(content = lambda_1)
    }
    /**
     * The RowScope receiver lets this be passed to Row-based content slots, such as a Material
     * button's content; stringResource resolves the label at composition time.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.cancel)
        val heading6 = Theme.typography.heading6
        Text(
            text = text,
            color = Theme.colors.textWhite,
            style = heading6
        )
    }
    /**
     * Uses the same white heading6 styling as lambda_3, with the save_note string.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.save_note)
        val heading6 = Theme.typography.heading6
        Text(
            text = text,
            color = Theme.colors.textWhite,
            style = heading6
        )
    }
    internal val lambda_5: @Composable () -> Unit = {
        PlaybackRow("03:10:04", 0.5f, Modifier.width(500.dp))
    }
    internal val lambda_6: @Composable () -> Unit = {
        Surface(content = lambda_5)
    }
    /**
     * The 500.dp width gives the block a fixed size when it is drawn on its own.
     */
    internal val lambda_7: @Composable () -> Unit = {
        val modifier: Modifier = Modifier.width(500.dp)
        EditBookmarkBlock("Hello this is a bookmark", {
        }, {
        }, {
        }, modifier)
    }
    internal val lambda_8: @Composable () -> Unit = {
        Surface(content = lambda_7)
    }
    internal val lambda_9: @Composable () -> Unit = {
        BookmarkPublicityBlock(true, {
        }, {
        }, "", true, {
        })
    }
    internal val lambda_10: @Composable () -> Unit = {
        Surface(content = lambda_9)
    }
}
