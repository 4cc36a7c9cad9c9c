/*
 * Holds two composable lambdas that draw BookItemCard with the ComposePreviewBook book and 20dp
 * padding: one with no selected icon, one with a tappable icon. The second keeps a remembered
 * boolean that picks between the search_add_v_2 and search_added_v_2 drawables. A tap runs the
 * card's onClick and then flips that boolean, so the next recomposition shows the other drawable.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook

object ComposableSingletonsBookItemCardKt {

    /**
     * Passes null as selectedIcon, so the card gets no icon content.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = {
        BookItemCard(
            book = ComposePreviewBook().book,
            modifier = Modifier.padding(20.dp),
            selectedIcon = null
        )
    }

    /**
     * The remembered state survives recompositions of this lambda, so the toggled value stays
     * after a redraw instead of going back to false.
     */
    @JvmField
    // lambda-2 shows the card with an add / added icon as its selected icon
    var lambda2: @Composable () -> Unit = {
        val isCheckedState = remember { mutableStateOf(false) }
        val selectedIcon: @Composable RowScope.(() -> Unit) -> Unit = { onClick ->
            val painter =
                if (!isCheckedState.value) painterResource(id = R.drawable.search_add_v_2)
                else painterResource(id = R.drawable.search_added_v_2)

            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.align(Alignment.CenterVertically)) {
                // The contentDescription is null, so the icon has no spoken label.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp).clickable {
                        // onClick is the callback that BookItemCard passes into the selectedIcon
                        // lambda, and it runs before the local toggle.
                        onClick()
                        // Flipping false to true swaps the painter to search_added_v_2, and a
                        // second tap switches it back.
                        isCheckedState.value = !isCheckedState.value
                    }
                )
            }
        }

        BookItemCard(
            book = ComposePreviewBook().book,
            modifier = Modifier.padding(20.dp),
            selectedIcon = selectedIcon
        )
    }
}
