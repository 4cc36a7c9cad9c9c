/*
 * Holds composable lambdas as fields of singleton objects, one object per component, each
 * rendering that component with fixed sample arguments. Only the card lambda keeps state,
 * remembering a checked flag across recompositions. The others pass constants, an empty list or
 * callbacks that do nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.Theme

object `ComposableSingletons$BookItemCardKt` {
    internal val lambda_1: @Composable () -> Unit = { BookItemCardLambda1() }

    /**
     * The content slot receives the card's onClick and wraps it, so one tap both forwards to the
     * card and flips the local isChecked flag.
     */
    internal val lambda_2: @Composable () -> Unit = {
        var isChecked by remember { mutableStateOf(false) }

        BookItemCard(
            book = ComposePreviewBook().book,
            modifier = Modifier.padding(20.dp),
            content = { onClick ->
                Box(Modifier.align(Alignment.CenterVertically)) {
                    // The drawable follows isChecked: false shows search_add_v_2 and true shows
                    // search_added_v_2. With contentDescription null, the image has no
                    // accessibility label.
                    Image(
                        painter = painterResource(id = if (isChecked) R.drawable.search_added_v_2 else R.drawable.search_add_v_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(30.dp)
                            .clickable(onClick = remember(onClick) {
                                {
                                    // The safe call skips forwarding when onClick is null, but the
                                    // toggle on the next line still runs.
                                    onClick?.invoke()
                                    isChecked = !isChecked
                                }
                            })
                    )
                }
            },
        )
    }
}

object `ComposableSingletons$BookListImageGridKt` {
    /**
     * The grid gets an empty book list and a 150 dp box size.
     */
    internal val lambda_1: @Composable () -> Unit = { BookListImageGrid(emptyList(), boxSize = 150.dp) }
}

object `ComposableSingletons$BookTileBadgeKt` {
    /**
     * Each of the three lambdas renders one BookTileBadgeType with the same 30 dp padding.
     */
    internal val lambda_1: @Composable () -> Unit = {
        BookTileBadge(BookTileBadgeType.Free, Modifier.padding(30.dp))
    }

    internal val lambda_2: @Composable () -> Unit = {
        BookTileBadge(BookTileBadgeType.Plus, Modifier.padding(30.dp))
    }

    internal val lambda_3: @Composable () -> Unit = {
        BookTileBadge(BookTileBadgeType.Series, Modifier.padding(30.dp))
    }
}

object `ComposableSingletons$BookTileKt` {
    /**
     * The RowScope receiver means this text can only be passed to a Row-based slot. It shows a
     * single line, cut with an ellipsis.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.preorder_cancel_button),
            color = Theme.colors.textWhite,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.heading6,
        )
    }
}

object `ComposableSingletons$BookmarksDialogKt` {
    /**
     * The callbacks do nothing, so saving, selecting, deleting or dismissing changes no state
     * here.
     */
    internal val lambda_1: @Composable () -> Unit = {
        BookmarksDialog(
            defaultBookmarkName = "12:13:14",
            withCallback = false,
            withCancel = true,
            onDismissRequest = {},
            onSelectBookmark = {},
            onSaveBookmark = {},
            onDeleteBookmark = {}
        )
    }
}
